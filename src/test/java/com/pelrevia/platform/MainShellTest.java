/*
 * Robolectric tests that log in through the login screen with Host, reach MainActivity, and then
 * use clicks, finger drags and menu taps on its navigation, promotion banner, hot-product gallery
 * and product category pages. What is shown is checked against the stub server's data. Views are
 * found by their visible text: shown walks the tree for visible TextViews, names reads their
 * texts, click taps the one with a given text, and waitForNames and waitForTitle poll through
 * Host.idleUntil. The tall screen qualifier gives lists room for many rows, and the banner is kept
 * so its fling thread can be stopped after each test.
 */
package com.pelrevia.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrevia.platform.activity.MainActivity;
import com.pelrevia.platform.activity.MyWebViewActivity;
import com.pelrevia.platform.activity.OrderSubmitActivity;
import com.pelrevia.platform.model.pojo.ProductListBean;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.module.net.operation.GetHotSellingOperation;
import com.pelrevia.platform.ui.GalleryView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main shell, the home screen and the product lists, driven from the login screen as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MainShellTest {

    /**
     * The background colour of the selected navigation item; an unselected item reads 0.
     */
    private static final int SELECTED = 0xFF38B8EC;
    /**
     * The first page of the 移动 category, in the order the list shows it.
     */
    private static final List<String> MOBILE = Arrays.asList("4G流量卡", "4G上网卡", "购机送费合约", "4G畅享59元套餐", "4G畅享99元套餐");

    private MainActivity main;
    private GalleryView banner;

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    /** Ends the banner's fling thread, which the end of the process would end. */
    @After
    public void endProcess() {
        // banner is null when a test ends before openMain got as far as finding it.
        if (banner != null) {
            banner.stopFling();
        }
    }

    @Test
    public void theNavigationMovesBetweenSectionsAndBackGoesHomeThenAsksToExit() throws Exception {
        openMain();
        assertEquals(SELECTED, colorOf(R.id.nav_recommend_layout));
        // Tapping the first hot product opens it, so its name becomes the title and the product
        // item of the navigation bar is selected.
        final String first = waitForNames(main.findViewById(R.id.recommend_gallery), R.id.recommend_item_name_tv).get(0);
        click(main.findViewById(R.id.recommend_gallery), first);
        waitForTitle(first);
        assertEquals(SELECTED, colorOf(R.id.nav_product_layout));
        // Back from a product opened on the home screen returns to the home screen and reselects
        // its navigation item.
        main.onBackPressed();
        waitForTitle(main.getString(R.string.recommend_product));
        assertEquals(SELECTED, colorOf(R.id.nav_recommend_layout));
        main.findViewById(R.id.nav_product_iv).performClick();
        waitForTitle(main.getString(R.string.product));
        assertEquals(SELECTED, colorOf(R.id.nav_product_layout));
        assertEquals(0, colorOf(R.id.nav_recommend_layout));
        // Back from the product section reached through the navigation bar shows the exit dialog
        // instead.
        main.onBackPressed();
        assertEquals("是否确定退出?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void theHomeShowsThePromotionBannerAndTheHotProducts() throws Exception {
        openMain();
        List<String> shown = waitForNames(main.findViewById(R.id.recommend_gallery), R.id.recommend_item_name_tv);
        List<String> hot = new ArrayList<String>();
        // The hot-selling request is run directly so the gallery's names can be compared in order
        // with the server's list.
        for (ProductListBean product : Host.execute(RequestFactory.createGetHotSellingRequest()).data
                .<ProductListBean>getParcelableArrayList(GetHotSellingOperation.RETURN_BUNDLE_KEY)) {
            hot.add(product.name);
        }
        assertEquals(hot, shown);
        // Three indicator dots, one for each of the three banner pages that tapBanner opens at
        // positions 0 to 2.
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.gallery_indicator)).getChildCount());
        assertTrue(main.findViewById(R.id.gallery_indicator).isShown());
        ViewPager pager = (ViewPager) main.findViewById(R.id.gallery_viewpager);
        assertTrue(pageAt(pager, 0).isShown());
        // swiping on through the endless banner keeps only the pages beside the shown one
        for (int page = 1; page <= 5; page++) {
            // Without smooth scrolling each call jumps straight to the page; with the default
            // off-screen limit of one page per side, three children remain after five moves.
            pager.setCurrentItem(page, false);
        }
        assertEquals(3, pager.getChildCount());
        // a short drag of the hot products springs back to the centred one
        View content = main.findViewById(R.id.gallery_content);
        // A 50-pixel leftward drag is too short to move to the next product, so the scroll
        // position must come back to where it was.
        int centred = content.getScrollX();
        drag(main.findViewById(R.id.recommend_gallery), -50, 0);
        assertEquals(centred, content.getScrollX());
    }

    @Test
    public void aBannerTapOpensTheWebPageTheRenewalFormOrTheProduct() throws Exception {
        openMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.gallery_viewpager);
        tapBanner(pager, 0);
        Activity web = Host.nextActivity();
        assertTrue(web instanceof MyWebViewActivity);
        assertEquals("http://www.shop.example/activity/spring.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        tapBanner(pager, 1);
        // The renewal page is checked through the started Intent's target class rather than
        // through a running activity.
        Intent renewal = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderSubmitActivity.class.getName(), renewal.getComponent().getClassName());
        tapBanner(pager, 2);
        waitForTitle("4G畅享59元套餐");
        assertEquals(SELECTED, colorOf(R.id.nav_product_layout));
    }

    @Test
    public void aCategoryShowsItsOwnProductsAndPullingUpAddsTheSecondPage() throws Exception {
        View page = openCategory("移动");
        assertEquals(MOBILE, waitForNames(page, R.id.product_item_name_tv));
        final View list = page.findViewById(R.id.product_list);
        // Dragging up by 600 pixels pulls the list's footer, which loads the second page and
        // brings the count from 5 to 7.
        drag(list, 0, -600);
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return names(list, R.id.product_item_name_tv).size() == 7;
            }
        });
        assertEquals(Arrays.asList("4G畅享129元套餐", "校园卡"), names(list, R.id.product_item_name_tv).subList(5, 7));
        assertEquals("数据加载完成，共7条记录", ShadowToast.getTextOfLatestToast());
        // Further pulls find no more pages; the toast count is watched because the text stays the
        // same each time.
        for (int pull = 0; pull < 2; pull++) {
            final int toasts = ShadowToast.shownToastCount();
            drag(list, 0, -600);
            Host.idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.shownToastCount() > toasts;
                }
            });
            assertEquals("数据加载完成，共7条记录", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void searchAsksForAKeywordThenShowsTheMatchingProducts() throws Exception {
        final View page = openCategory("移动");
        waitForNames(page, R.id.product_item_name_tv);
        page.findViewById(R.id.search_bt).performClick();
        // An empty keyword is refused with a toast before any request is sent.
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.search_et)).setText("畅享");
        page.findViewById(R.id.search_bt).performClick();
        // While the search runs, a dialog shows the keyword.
        assertEquals("搜索产品畅享", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_tv)).getText().toString());
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return names(page, R.id.product_item_name_tv).equals(Arrays.asList("4G畅享59元套餐", "4G畅享99元套餐", "4G畅享129元套餐"));
            }
        });
    }

    @Test
    public void theNextPageOfASearchKeepsItsKeywordAndEveryPullEndsEvenEmptyOrFailed() throws Exception {
        final View page = openCategory("移动");
        waitForNames(page, R.id.product_item_name_tv);
        final PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.product_list);
        search(page, "畅享");
        List<String> found = Arrays.asList("4G畅享59元套餐", "4G畅享99元套餐", "4G畅享129元套餐");
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return names(page, R.id.product_item_name_tv).size() == 3;
            }
        });
        // Pulling up after a search asks for the next page of that search, which adds nothing, so
        // the same three names remain.
        pull(list, -600);
        assertEquals("数据加载完成，共3条记录", ShadowToast.getTextOfLatestToast());
        assertEquals(found, names(page, R.id.product_item_name_tv));
        // a search that finds nothing leaves the list; a pull on it ends, as does one that fails
        search(page, "无此产品");
        // Pull checks that each refresh ends, both for the search that finds nothing and for the
        // one that fails without a server.
        pull(list, 600);
        Host.noServer();
        pull(list, 600);
        assertEquals(found, names(page, R.id.product_item_name_tv));
    }

    @Test
    public void theTopMenuSortsTheShownListByPrice() throws Exception {
        final View page = openCategory("移动");
        assertEquals(MOBILE, waitForNames(page, R.id.product_item_name_tv));
        main.findViewById(R.id.main_top_pop_menu_iv).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ListView items = (ListView) menu.getContentView();
        // Position 2 of the popup menu is the price-ascending entry, confirmed against the adapter
        // before it is tapped.
        int priceUp = 2;
        assertEquals(main.getString(R.string.priceup), items.getAdapter().getItem(priceUp));
        items.performItemClick(items.getChildAt(priceUp), priceUp, priceUp);
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                List<String> names = names(page, R.id.product_item_name_tv);
                return !names.isEmpty() && !names.equals(MOBILE);
            }
        });
        // The five names shown are expected reordered by rising price, and the menu closes after
        // the choice.
        assertEquals(Arrays.asList("校园卡", "4G流量卡", "4G畅享59元套餐", "4G畅享99元套餐", "4G上网卡"),
                names(page, R.id.product_item_name_tv));
        assertTrue(!menu.isShowing());
    }

    // ---- helpers ----

    private void openMain() throws Exception {
        Host.server();
        // Logs in through the login screen with the stub server running, and keeps the activity
        // that login ends on.
        main = (MainActivity) Host.logIn(Host.startLogin(), "123456");
        banner = (GalleryView) main.findViewById(R.id.promotion_gallery);
    }

    /** Opens the product section and the tab of a category; returns that tab's page. */
    private View openCategory(String category) throws Exception {
        openMain();
        main.findViewById(R.id.nav_product_iv).performClick();
        waitForTitle(main.getString(R.string.product));
        // NO_ID collects every visible text in the tab strip, which gives the tab labels in order.
        List<String> tabs = names(main.findViewById(R.id.viewpager_tab), View.NO_ID);
        assertEquals(Arrays.asList("续约", "光改", "移动", "宽带", "增值", "融合"), tabs);
        click(main.findViewById(R.id.viewpager_tab), category);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // Tapping a tab moves the pager to that tab's index, so the current page is the category's
        // page.
        assertEquals(tabs.indexOf(category), pager.getCurrentItem());
        return pageAt(pager, pager.getCurrentItem());
    }

    private static void search(View page, String key) throws Exception {
        ((EditText) page.findViewById(R.id.search_et)).setText(key);
        page.findViewById(R.id.search_bt).performClick();
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The search dialog closing is the sign that the search results have been applied.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** Pulls a list's header (dy > 0) or footer (dy < 0) and runs the app until the pull has ended. */
    static void pull(final PullToRefreshListView list, int dy) throws Exception {
        drag(list, 0, dy);
        // Checks that the drag really started a refresh before waiting for it to end.
        assertTrue(list.isRefreshing());
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !list.isRefreshing();
            }
        });
    }

    private void tapBanner(ViewPager pager, int index) throws Exception {
        // pageAt only finds pages that are laid out, so the pager is moved to the page first.
        pager.setCurrentItem(index, false);
        pageAt(pager, index).performClick();
    }

    /** The pager's page at a position (ViewPager keeps it in the child's layout params). */
    private static View pageAt(ViewPager pager, int position) throws Exception {
        // The page's position is a non-public field of ViewPager.LayoutParams, read by reflection.
        Field field = ViewPager.LayoutParams.class.getDeclaredField("position");
        field.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (field.getInt(child.getLayoutParams()) == position) {
                return child;
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** A finger drag over a view by dx, dy pixels. */
    static void drag(View view, int dx, int dy) {
        // Down at the view's centre, then ten equal moves 10 ms apart and up at 120 ms; with dy =
        // -600 each move goes 60 pixels further up.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private int colorOf(int id) {
        // The cast assumes the navigation item's background is a plain ColorDrawable.
        return ((ColorDrawable) main.findViewById(id).getBackground()).getColor();
    }

    private void waitForTitle(final String title) throws Exception {
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The title is looked for anywhere in the main container, so any visible title
                // TextView with that text ends the wait.
                return names(main.findViewById(R.id.main_container), R.id.main_top_title_tv).contains(title);
            }
        });
    }

    private static List<String> waitForNames(final View root, final int id) throws Exception {
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !names(root, id).isEmpty();
            }
        });
        return names(root, id);
    }

    private static void click(View root, String text) {
        for (View view : shown(root, View.NO_ID, new ArrayList<View>())) {
            // The first visible TextView whose text matches exactly is tapped; when none matches,
            // the AssertionError names the missing text.
            if (text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    /** The texts of the shown TextViews with an id (any id for NO_ID) under root, in screen order. */
    private static List<String> names(View root, int id) {
        List<String> texts = new ArrayList<String>();
        for (View view : shown(root, id, new ArrayList<View>())) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    private static List<View> shown(View view, int id, List<View> found) {
        // A view that is not shown hides its whole subtree, so hidden pages and rows are skipped.
        if (view == null || !view.isShown()) {
            return found;
        }
        if (view instanceof TextView && (id == View.NO_ID || view.getId() == id)) {
            found.add(view);
        }
        // Children are visited depth first in child order, which gives the texts in the order the
        // layout holds them.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }
}
