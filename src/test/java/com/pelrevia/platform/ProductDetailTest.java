/*
 * Drives the product detail screen as a user would under Robolectric: each test logs in against
 * the stub server, opens a category's list and taps a product, then clicks views and idles the
 * main looper until texts, toasts or dialog rows appear. Lookups walk only shown views, so hidden
 * tabs and pages never match, and the last match is taken as the one on top. To act as the back
 * office or another agent between the user's steps, tests edit the stub server's catalogue by
 * reflection or send requests of their own through Host.execute.
 */
package com.pelrevia.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.pelrevia.platform.activity.MainActivity;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.model.pojo.Number;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.service.MusicServices;
import com.pelrevia.platform.ui.GalleryView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The product detail screen and what it leads to, driven from the product list as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ProductDetailTest {

    /**
     * Set to the activity returned by the last login; find, row and waitForText search only its
     * window, so every test calls openProduct first.
     */
    private MainActivity main;
    /**
     * Holds the galleries of each opened screen; openProduct adds them so that endProcess can stop
     * their flings.
     */
    private final List<GalleryView> galleries = new ArrayList<GalleryView>();

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    /** Ends the fling threads of the galleries, which the end of the process would end. */
    @After
    public void endProcess() {
        for (GalleryView gallery : galleries) {
            gallery.stopFling();
        }
    }

    @Test
    public void theDetailShowsTheProductInThreeTabsAndAnOffSaleProductSaysSo() throws Exception {
        openProduct("移动", "4G畅享59元套餐");
        // With View.NO_ID every shown TextView under the tab strip counts, so the list holds
        // exactly the three tab titles in screen order.
        assertEquals(Arrays.asList("产品详情", "套餐详情", "产品参数"), texts(find(R.id.viewpager_tab), View.NO_ID));
        assertEquals("￥59", text(R.id.detail_info_price_tv));
        assertEquals(Arrays.asList("通话300分钟", "流量2GB"), texts(find(R.id.detail_info_description_layout), View.NO_ID));
        // A later server reply fills in the plan choice, so the test waits for it rather than
        // asserting at once.
        waitForText(R.id.detail_info_plans_choose_tv, "59元普通号");
        find(R.id.main_top_back_iv).performClick();
        // The back office takes the next product off sale while the list still shows it.
        int at = indexOf("YD1450000000005");
        Map<String, String> product = products().remove(at);
        try {
            clickProduct("4G畅享99元套餐");
            // Tapping the stale row makes the app fetch a product the server no longer has, and
            // the app answers with the off-sale toast.
            waitForToast("该产品已下架");
        } finally {
            products().add(at, product);
        }
        // find returns null when nothing shown has the id, so these lines prove that neither a
        // loader nor a detail screen was left on top of the list.
        assertEquals(null, find(R.id.loading_view));
        assertEquals(null, find(R.id.detail_info_name_tv));
    }

    @Test
    public void theTotalFollowsTheChosenOptionAndTheCompanyComesFromItsDialog() throws Exception {
        openProduct("增值", "炫铃精选");
        find(R.id.detail_info_company_choose_tv).performClick();
        assertEquals(Arrays.asList("示例通信城东营业厅", "示例通信城西营业厅", "示例通信高新区营业厅"), dialogRows());
        chooseInDialog("示例通信城西营业厅");
        assertEquals("示例通信城西营业厅", text(R.id.detail_info_company_choose_tv));
        // The one-year option is found by its text inside the option layout, and the order form
        // then shows the total for that duration.
        click(find(R.id.detail_info_pro_option_layout), "一年");
        find(R.id.detail_info_make_phone_order_btn).performClick();
        waitForText(R.id.top_title_tv, "创建订单");
        List<String> summary = texts(find(R.id.order_pro_infos_items_layout), View.NO_ID);
        // Only the last four summary texts are compared, so the rows before them may vary.
        assertEquals(Arrays.asList("订单费用:", "15元", "时长:", "一年"), summary.subList(summary.size() - 4, summary.size()));
    }

    @Test
    public void aNumberTakenAfterTheListWasShownIsRefused() throws Exception {
        openProduct("移动", "4G畅享99元套餐");
        waitForText(R.id.detail_info_plans_choose_tv, "99元普通号");
        find(R.id.detail_info_number_choose_tv).performClick();
        List<String> first = dialogRows();
        // The refresh button in the number dialog loads another set of numbers, which must differ
        // from the first.
        ShadowDialog.getLatestDialog().findViewById(R.id.change_data_tv).performClick();
        final List<String> next = dialogRows();
        assertTrue(!next.equals(first));
        // Another agent takes the last number of this page before the user picks it.
        String phone = next.get(next.size() - 1);
        // Fetches page 2 of the number list directly and reserves the entry whose phone matches
        // the last shown row, as another agent would before the user taps it.
        for (Number number : Host.execute(RequestFactory.createGetNumberListRequest("1", 2)).data
                .<Number>getParcelableArrayList("number_list_data")) {
            if (number.phoneNumber.equals(phone)) {
                Host.execute(RequestFactory.createCheckNumberOccupyRequest(number.id));
            }
        }
        // The app's own check then finds the number taken, so it shows the toast and the field
        // keeps its placeholder text.
        chooseInDialog(phone);
        waitForToast("号码已经被预占");
        assertEquals("选择号码", text(R.id.detail_info_number_choose_tv));
    }

    @Test
    public void aRefusedOrFailedNumberCheckClearsOnlyTheNumberItChecked() throws Exception {
        openProduct("融合", "融合主副卡套餐");
        waitForText(R.id.detail_info_plans_choose_tv, "主副卡199元");
        find(R.id.detail_info_number_choose_tv).performClick();
        // This local shadows the field main inside this method, but find and waitForText still use
        // the field.
        String main = dialogRows().get(0);
        chooseInDialog(main);
        waitForText(R.id.detail_info_number_choose_tv, main);
        // another agent takes the secondary number before it is checked
        find(R.id.detail_info_number_choose_tv1).performClick();
        String taken = dialogRows().get(0);
        // Pages 1 to 3 are searched, so the shown number is reserved on whichever page holds it.
        for (int page = 1; page <= 3; page++) {
            for (Number number : Host.execute(RequestFactory.createGetNumberListRequest("1", page)).data
                    .<Number>getParcelableArrayList("number_list_data")) {
                if (number.phoneNumber.equals(taken)) {
                    Host.execute(RequestFactory.createCheckNumberOccupyRequest(number.id));
                }
            }
        }
        chooseInDialog(taken);
        waitForToast("号码已经被预占");
        find(R.id.detail_info_make_phone_order_btn).performClick();
        // The refused secondary number was cleared, so ordering is blocked on it while the main
        // number stays set.
        assertEquals("请选择副卡号码", ShadowToast.getTextOfLatestToast());
        // the main number's check fails for want of a network, then a secondary one's succeeds
        find(R.id.detail_info_number_choose_tv).performClick();
        String lost = dialogRows().get(0);
        // With no server, the main number's check fails and gives the same toast as a refusal.
        Host.noServer();
        chooseInDialog(lost);
        waitForToast("号码已经被预占");
        Host.server();
        find(R.id.detail_info_number_choose_tv1).performClick();
        String second = dialogRows().get(0);
        chooseInDialog(second);
        // Once the server is back, the secondary number passes its check and is shown in its own
        // field.
        waitForText(R.id.detail_info_number_choose_tv1, second);
    }

    @Test
    public void theOrderButtonAsksForANumberThenOpensTheOrderForm() throws Exception {
        openProduct("移动", "4G畅享59元套餐");
        waitForText(R.id.detail_info_plans_choose_tv, "59元普通号");
        find(R.id.detail_info_make_phone_order_btn).performClick();
        assertEquals("请选择号码", ShadowToast.getTextOfLatestToast());
        find(R.id.detail_info_number_choose_tv).performClick();
        String phone = dialogRows().get(0);
        chooseInDialog(phone);
        // Right after the tap, a progress dialog shows the checking message while the occupancy
        // request is pending.
        assertEquals("检查号码", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_tv)).getText().toString());
        waitForText(R.id.detail_info_number_choose_tv, phone);
        find(R.id.detail_info_make_phone_order_btn).performClick();
        waitForText(R.id.top_title_tv, "创建订单");
        // The first eight summary texts pair labels with values: product, plan, fee and chosen
        // number.
        assertEquals(Arrays.asList("所选产品:", "4G畅享59元套餐", "所选套餐:", "59元普通号", "订单费用:", "59元", "所选号码:", phone),
                texts(find(R.id.order_pro_infos_items_layout), View.NO_ID).subList(0, 8));
    }

    @Test
    public void aRingtoneTapPlaysItsSampleAnotherTapTheOtherAndItsToggleStopsIt() throws Exception {
        // Both sample URLs are registered with ShadowMediaPlayer as 3000 ms long with no
        // preparation delay, so the service's player can prepare them.
        List<DataSource> samples = Arrays.asList(DataSource.toDataSource("http://www.music.example/ring1.wav"),
                DataSource.toDataSource("http://www.music.example/ring2.wav"));
        for (DataSource sample : samples) {
            ShadowMediaPlayer.addMediaInfo(sample, new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        openProduct("增值", "彩铃包月");
        click(find(R.id.viewpager_tab), "铃声试听");
        ListView list = (ListView) find(R.id.plans_music_listview);
        assertEquals(Arrays.asList("晨曲", "溪流"), texts(list, R.id.plans_music_item));
        // Row 1 is tapped before row 0, so the second tap must switch the playing sample rather
        // than leave the first one going.
        for (int row : new int[] {1, 0}) {
            list.performItemClick(list.getChildAt(row), row, 0);
            final DataSource sample = samples.get(row);
            Host.idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    // mp is read on every check and may still be null at first; the wait ends once
                    // it is playing the tapped row's sample.
                    return MusicServices.mp != null && MusicServices.mp.isPlaying() && sample.equals(shadowOf(MusicServices.mp).getDataSource());
                }
            });
        }
        find(R.id.play_toggleButton).performClick();
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !MusicServices.mp.isPlaying();
            }
        });
    }

    @Test
    public void thePlanPicturesAreShownOnceAfterComingBackFromTheOrderForm() throws Exception {
        openProduct("宽带", "光宽带100M包年");
        click(find(R.id.viewpager_tab), "套餐详情");
        // The plan tab holds one picture view the first time it is shown.
        assertEquals(1, ((ViewGroup) find(R.id.plans_container_view)).getChildCount());
        click(find(R.id.viewpager_tab), "产品详情");
        find(R.id.detail_info_make_phone_order_btn).performClick();
        waitForText(R.id.top_title_tv, "创建订单");
        main.onBackPressed();
        waitForText(R.id.detail_info_name_tv, "光宽带100M包年");
        click(find(R.id.viewpager_tab), "套餐详情");
        // The count must still be one here; two would mean the pictures were added again when the
        // detail came back.
        assertEquals(1, ((ViewGroup) find(R.id.plans_container_view)).getChildCount());
    }

    @Test
    public void repliesThatArriveAfterTheDetailWasLeftAreDropped() throws Exception {
        openProduct("增值", "彩铃包月");
        // Records how many toasts have been shown so far, because replies that arrive after each
        // exit must add none.
        int toasts = ShadowToast.shownToastCount();
        // a ringtone is tapped and the product collected, then the user leaves before the answers
        click(find(R.id.viewpager_tab), "铃声试听");
        final List<Runnable> checks = new ArrayList<Runnable>();
        // AsyncTask work started from now on is held in checks instead of run, so it can be run
        // after the screen is left.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable check) {
                checks.add(check);
            }
        });
        ListView list = (ListView) find(R.id.plans_music_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Collecting sends a request; its progress dialog is cancelled and back leaves the detail
        // before the reply is handled.
        menu(1);
        ShadowDialog.getLatestDialog().cancel();
        find(R.id.main_top_back_iv).performClick();
        // Only now is the first held task run, after the detail was left; get(0) fails if nothing
        // was held.
        checks.get(0).run();
        waitForReplies();
        // the back office takes a product off sale; the user opens it and leaves at once
        click(find(R.id.viewpager_tab), "移动");
        int at = indexOf("YD1450000000005");
        Map<String, String> product = products().remove(at);
        try {
            clickProduct("4G畅享99元套餐");
            // Idling once lets the tap's work start before back is pressed, so any reply comes
            // after the exit.
            shadowOf(Looper.getMainLooper()).idle();
            main.onBackPressed();
            waitForReplies();
        } finally {
            products().add(at, product);
        }
        // a number's check fails for want of a network after the user has left
        clickProduct("4G畅享59元套餐");
        waitForText(R.id.detail_info_plans_choose_tv, "59元普通号");
        find(R.id.detail_info_number_choose_tv).performClick();
        String phone = dialogRows().get(0);
        // Without a server the number check fails; the dialog is cancelled and the detail left
        // before that failure arrives.
        Host.noServer();
        chooseInDialog(phone);
        ShadowDialog.getLatestDialog().cancel();
        find(R.id.main_top_back_iv).performClick();
        waitForReplies();
        Host.server();
        // Equal counts show that none of the late replies put up a toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theParametersTabShowsTheDescriptionPictures() throws Exception {
        openProduct("移动", "4G畅享59元套餐");
        click(find(R.id.viewpager_tab), "产品参数");
        final ViewGroup pictures = (ViewGroup) find(R.id.params_container_view);
        assertEquals(1, pictures.getChildCount());
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                Object picture = ((ImageView) pictures.getChildAt(0)).getDrawable();
                // Native graphics decode the real picture, and the wait ends once pixel (8, 8) of
                // the first picture's bitmap has the expected colour.
                return picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap().getPixel(8, 8) == 0xFF5B89E5;
            }
        });
    }

    @Test
    public void shareSavesTheQrImageAndHandsItOnWithTheProductLink() throws Exception {
        openProduct("移动", "4G畅享59元套餐");
        waitForText(R.id.detail_info_plans_choose_tv, "59元普通号");
        // The previous share is kept so that the wait can tell, by identity, when a new one has
        // been made.
        final Platform.ShareParams before = ShareSDK.getLastShared();
        menu(0);
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShareSDK.getLastShared() != before;
            }
        });
        Platform.ShareParams shared = ShareSDK.getLastShared();
        assertEquals("http://www.product-share.example/html5/product.html?productNumber=YD1450000000004&agentId=1", shared.getUrl());
        // The QR image is saved as share_pic.jpg and then reread from that path, which must give a
        // bitmap 300 pixels wide.
        assertTrue(shared.getImagePath().endsWith("/share_pic.jpg"));
        Bitmap qr = BitmapFactory.decodeFile(shared.getImagePath());
        assertEquals(300, qr.getWidth());
        waitForToast("分享成功");
    }

    @Test
    public void addingToFavouritesSaysItWorkedThenThatItIsAlreadyThere() throws Exception {
        openProduct("光改", "光改提速200M");
        menu(1);
        assertEquals("添加到收藏夹", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_tv)).getText().toString());
        waitForToast("收藏成功");
        menu(1);
        // Collecting the same product a second time is answered with the already-collected toast.
        waitForToast("已收藏该产品");
    }

    // ---- helpers ----

    /** Runs the app until every request it sent has been answered. */
    private static void waitForReplies() throws Exception {
        // Reads the request manager's private mRequestReceiverMap by reflection on every check,
        // from the application's manager; the wait ends when the map is empty.
        final Field map = RequestManager.class.getDeclaredField("mRequestReceiverMap");
        map.setAccessible(true);
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Map<?, ?>) map.get(PlatformApplication.getInstance().getPlatformRequestManager())).isEmpty();
            }
        });
    }

    /** Opens the top bar's menu and taps an item (0 share, 1 collect). */
    private void menu(int item) {
        find(R.id.main_top_pop_menu_iv).performClick();
        // The popup's content view is taken to be a ListView, and the item index is passed as both
        // position and id.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(items.getChildAt(item), item, item);
    }

    /** The rows of the shown choice dialog, once it has them. */
    private static List<String> dialogRows() throws Exception {
        // The dialog's list is fetched once; the wait ends when it shows at least one phoneNumber
        // text, and the texts are then read again.
        final View list = ShadowDialog.getLatestDialog().findViewById(R.id.data_list_view);
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !texts(list, R.id.phoneNumber).isEmpty();
            }
        });
        return texts(list, R.id.phoneNumber);
    }

    private static void chooseInDialog(String row) {
        // Only the rows currently laid out as children are searched, so a row scrolled off the
        // list is not found and the test fails with an AssertionError.
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.data_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), R.id.phoneNumber).contains(row)) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    /** Logs in through the login screen, opens a category's list and taps a product in it. */
    private void openProduct(String category, String name) throws Exception {
        Host.server();
        main = (MainActivity) Host.logIn(Host.startLogin(), "123456");
        galleries.add((GalleryView) main.findViewById(R.id.promotion_gallery));
        main.findViewById(R.id.nav_product_iv).performClick();
        waitForText(R.id.main_top_title_tv, main.getString(R.string.product));
        click(find(R.id.viewpager_tab), category);
        clickProduct(name);
        waitForText(R.id.main_top_title_tv, name);
        waitForText(R.id.detail_info_name_tv, name);
        // The detail gallery is recorded only after the detail screen is shown, so find picks the
        // gallery from that screen.
        galleries.add((GalleryView) find(R.id.detail_info_gallery));
    }

    /** Taps the row of a product in the shown product list. */
    private void clickProduct(final String name) throws Exception {
        // The list fills from a server reply, so the row is looked up again and again until it
        // exists.
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return row(name) != null;
            }
        });
        View row = row(name);
        ListView list = (ListView) row.getParent();
        // The position comes from the list, so it matches the adapter item behind this row; the id
        // is passed as 0.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    private View row(String name) {
        for (View tv : shown(main.getWindow().getDecorView(), R.id.product_item_name_tv, new ArrayList<View>())) {
            if (name.equals(((TextView) tv).getText().toString())) {
                // Climbs from the name view to the ancestor whose parent is the ListView, which is
                // the row that performItemClick needs; null is returned when no shown name
                // matches.
                for (View v = tv; v.getParent() != null; v = (View) v.getParent()) {
                    if (v.getParent() instanceof ListView) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    private static int indexOf(String code) throws Exception {
        // Scans the server's catalogue by productCode, and a missing code fails the test.
        for (int i = 0; i < products().size(); i++) {
            if (code.equals(products().get(i).get("productCode"))) {
                return i;
            }
        }
        throw new AssertionError("no product " + code);
    }

    /** The server's catalogue. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> products() throws Exception {
        // Reads the stub server's private backend field and then its products field by reflection;
        // the returned list is the server's own object, so removing or adding entries changes its
        // catalogue.
        Field backend = Host.server().getClass().getDeclaredField("backend");
        backend.setAccessible(true);
        Object b = backend.get(Host.server());
        Field products = b.getClass().getDeclaredField("products");
        products.setAccessible(true);
        return (List<Map<String, String>>) products.get(b);
    }

    private void waitForText(final int id, final String text) throws Exception {
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Only views under main_container are searched, and any shown view with the id may
                // carry the text.
                return texts(main.findViewById(R.id.main_container), id).contains(text);
            }
        });
    }

    private static void waitForToast(final String text) throws Exception {
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is compared: an earlier toast with this text does not end
                // the wait, and a newer, different toast keeps it going.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The shown view with an id: the last one in screen order, i.e. the one on top. */
    private View find(int id) {
        List<View> views = shown(main.getWindow().getDecorView(), id, new ArrayList<View>());
        // Returns null when nothing with the id is shown, which the tests use to assert that a
        // screen is gone.
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private static void click(View root, String text) {
        // Taps the first shown TextView, in tree order, whose text equals the given one; if none
        // matches, the test fails.
        for (View view : shown(root, View.NO_ID, new ArrayList<View>())) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    /** The texts of the shown TextViews with an id (any for NO_ID) under root, in screen order. */
    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<String>();
        for (View view : shown(root, id, new ArrayList<View>())) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    private static List<View> shown(View view, int id, List<View> found) {
        // A hidden view ends the search of its whole subtree, since isShown is false for all of
        // its children too.
        if (view == null || !view.isShown()) {
            return found;
        }
        // With NO_ID any TextView matches; otherwise any view with that id matches, whatever its
        // type.
        if (id == View.NO_ID ? view instanceof TextView : view.getId() == id) {
            found.add(view);
        }
        // Visits the parent before its children, depth first, so found lists views in tree order,
        // which the tests treat as screen order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }
}
