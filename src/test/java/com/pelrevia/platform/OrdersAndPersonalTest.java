/*
 * Robolectric tests for the order tabs, the order detail and the personal centre screens, each
 * starting at the login screen with a fresh stub server. Orders, favourites and consultation
 * replies are mostly created by running the app's own requests directly through Host.execute, and
 * then checked through the screens. View lookups only see shown views, so pages and fragments that
 * are present but hidden never match. Reflection reaches into ViewPager's layout params to find
 * pages, into RequestManager's receiver map to tell when replies are done, and into StubServer's
 * backend to empty its lists.
 */
package com.pelrevia.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrevia.platform.activity.InformationActivity;
import com.pelrevia.platform.activity.LoginActivity;
import com.pelrevia.platform.activity.MainActivity;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.fragment.ProductDetailFragment;
import com.pelrevia.platform.model.pojo.Order;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/**
 * The order tabs, order detail and the personal centre (J7, J33-J43), reached from the login
 * screen as a user does. Each test has its own stub server, so the orders it saves are the only ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class OrdersAndPersonalTest {

    /**
     * Product 304's orders list under MOBILE59 and product 307's under CAMPUS, as the tab tests
     * show.
     */
    private static final String MOBILE59 = "4G畅享59元套餐", CAMPUS = "校园卡";

    private StubServer server;
    private MainActivity main;

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
        server = StubServer.start(0);
        Host.pointAt(server.getPort());
    }

    @After
    public void endServer() {
        server.stop();
    }

    @Test
    public void theOrderScreenListsASavedOrderUnderAllOrders() throws Exception {
        openMain(false);
        // A saved order that has not been handed on to the shop shows its status as 待提交, next to
        // its price of 59.
        saveOrder("304", false);
        main.findViewById(R.id.nav_order_iv).performClick();
        waitForTitle("我的订单");
        assertEquals(Arrays.asList("全部订单", "已完成订单", "待支付订单"), texts(main.findViewById(R.id.viewpager_tab), View.NO_ID));
        View all = page(0);
        assertEquals(Arrays.asList(MOBILE59), waitFor(all, R.id.order_item_ordername));
        assertEquals(Arrays.asList("待提交"), texts(all, R.id.order_item_status));
        assertEquals(Arrays.asList("59"), texts(all, R.id.order_item_price));
    }

    @Test
    public void theFinishedTabListsOnlyOrdersHandedOnToTheShop() throws Exception {
        // orderTab saves 304 handed on and 307 not, so only the handed-on one is expected on the
        // finished tab, with a shop number starting with WT.
        assertEquals(Arrays.asList(MOBILE59), orderTab("已完成订单", 1));
        assertTrue(texts(page(1), R.id.order_item_wtnumber).get(0).startsWith("WT"));
    }

    @Test
    public void theToBePaidTabListsOnlyOrdersNotHandedOn() throws Exception {
        // Only the order for product 307, which was not handed on, belongs on the to-be-paid tab.
        assertEquals(Arrays.asList(CAMPUS), orderTab("待支付订单", 2));
    }

    @Test
    public void anOrderOpensInItsDetailOrPhotoForm() throws Exception {
        openMain(false);
        saveOrder("304", false);
        // Creates a photo order directly; it is listed ahead of the order saved earlier, so the
        // expected names are the photo order then MOBILE59.
        Host.execute(RequestFactory.getCreateOrderRequest());
        main.findViewById(R.id.nav_order_iv).performClick();
        waitForTitle("我的订单");
        assertEquals(Arrays.asList("拍照订单", MOBILE59), waitFor(page(0), R.id.order_item_ordername));
        tapRow(page(0), MOBILE59);
        Host.idleUntil(() -> texts(main.findViewById(R.id.order_detail_layout), R.id.order_detail_product).contains(MOBILE59));
        View detail = main.findViewById(R.id.order_detail_layout);
        // texts gathers several ids in screen order, so the expected list follows the layout order
        // of product, price, plan, number and name.
        assertEquals(Arrays.asList(MOBILE59, "59", "59元普通号", "13310000001", "李四"), texts(detail, R.id.order_detail_product,
                R.id.order_detail_price, R.id.order_detail_plan, R.id.order_detail_number, R.id.order_detail_name));
        assertTrue(texts(detail, R.id.order_detail_lznumber).contains("LZ0001"));

        main.findViewById(R.id.top_back_iv).performClick();
        waitForTitle("我的订单");
        tapRow(page(0), "拍照订单");
        Host.idleUntil(() -> main.findViewById(R.id.order_file_layout) != null
                && ((ViewGroup) main.findViewById(R.id.order_file_layout)).getChildCount() == 3);
        ViewGroup files = (ViewGroup) main.findViewById(R.id.order_file_layout);
        assertTrue(files.isShown() && files.getChildAt(0) instanceof ImageView);
        assertFalse(main.findViewById(R.id.order_detail_layout).isShown());
    }

    @Test
    public void pullsThatFindNoOrdersOrNoServerEndTheirSpinnerAndAFailedDetailSaysSo() throws Exception {
        openMain(false);
        saveOrder("307", false);
        main.findViewById(R.id.nav_order_iv).performClick();
        waitForTitle("我的订单");
        click(main.findViewById(R.id.viewpager_tab), "待支付订单");
        waitFor(page(2), R.id.order_item_ordername);
        Host.execute(RequestFactory.createQrcodeOrderTo189("10001"));
        // Handing the only order on, after the to-be-paid page has loaded, leaves the next page of
        // that tab empty.
        pullUp(2); // the order was handed on: the tab's next page comes back empty
        Host.noServer();
        click(main.findViewById(R.id.viewpager_tab), "全部订单");
        pullUp(0);
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        // The earlier failure already showed the same text, so the toast count is what tells that
        // a new toast came from tapping the row.
        final int toasts = ShadowToast.shownToastCount();
        tapRow(page(0), CAMPUS);
        Host.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstOrderPagesTheServerCannotSendHideTheirLoadingView() throws Exception {
        openMain(false);
        Host.noServer();
        main.findViewById(R.id.nav_order_iv).performClick();
        waitForTitle("我的订单");
        // the all-orders, finished and to-be-paid pages
        Host.idleUntil(() -> page(0).findViewById(R.id.loading_view).getVisibility() == View.GONE
                && page(1).findViewById(R.id.loading_view).getVisibility() == View.GONE
                && page(2).findViewById(R.id.loading_view).getVisibility() == View.GONE);
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePersonalCentreShowsTheAgentsFiguresAndOpensTheOrders() throws Exception {
        openMain(false);
        saveOrder("304", true);
        saveOrder("307", false);
        openPersonal();
        assertEquals("城东渠道", text(R.id.main_top_title_tv));
        // Two saved orders in total, and one not completed, the 307 order that was not handed on.
        Host.idleUntil(() -> text(R.id.my_order_num).equals("2"));
        assertEquals("5.90", text(R.id.my_commission_num));
        assertEquals("1", text(R.id.my_notcompleted_num));
        assertTrue(main.findViewById(R.id.my_ranking).isShown());
        main.findViewById(R.id.my_layout_order_num).performClick();
        waitForTitle("我的订单");
        assertEquals(2, waitFor(page(0), R.id.order_item_ordername).size());
    }

    @Test
    public void theCommissionTabsShowThisMonthsAndAllCommission() throws Exception {
        openMain(false);
        saveOrder("304", true);
        openEntry(R.id.my_bonus, "我的佣金");
        assertEquals(Arrays.asList("本月佣金", "全部佣金"), texts(main.findViewById(R.id.viewpager_tab), View.NO_ID));
        for (int tab = 0; tab < 2; tab++) {
            click(main.findViewById(R.id.viewpager_tab), tab == 0 ? "本月佣金" : "全部佣金");
            View page = page(tab);
            assertEquals(Arrays.asList(MOBILE59), waitFor(page, R.id.bonus_product));
            // Each tab's first bonus row shows 5.90 both as my_bonus and as bonus_bonus for the
            // single handed-on 59 order.
            assertEquals(Arrays.asList("5.90", "5.90"), Arrays.asList(texts(page, R.id.my_bonus).get(0), texts(page, R.id.bonus_bonus).get(0)));
        }
    }

    @Test
    public void anEmptyShelfSaysSoACancelledFavouriteLeavesItAndAnotherOpensItsProduct() throws Exception {
        openMain(false);
        openEntry(R.id.my_favorite, "我的货架");
        // With no favourites yet, opening the shelf only shows a toast; the back button is found
        // among the shown views of main_container.
        Host.idleUntil(() -> "暂无收藏".equals(ShadowToast.getTextOfLatestToast()));
        shown(main.findViewById(R.id.main_container), R.id.main_top_back_iv, new ArrayList<View>()).get(0).performClick();
        Host.execute(RequestFactory.createSaveFavoriteRequest("ZZKDXY"));
        Host.execute(RequestFactory.createSaveFavoriteRequest("YD1450000000007"));
        openEntry(R.id.my_favorite, "我的货架");
        final View list = main.findViewById(R.id.my_storagerack_list);
        // The two favourites are saved by id, and the shelf lists them under their product names
        // in this order.
        assertEquals(Arrays.asList(CAMPUS, "宽带续约包年"), waitFor(list, R.id.product_item_name_tv));
        ((CheckBox) shown(list, R.id.favorite_select, new ArrayList<View>()).get(0)).setChecked(false);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定取消该收藏?", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // a second cancellation confirmed before the first is answered does not take its row
        ((CheckBox) shown(list, R.id.favorite_select, new ArrayList<View>()).get(1)).setChecked(false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once both replies have come, only the first cancelled row is gone, which is what the
        // note above describes.
        Host.idleUntil(() -> texts(list, R.id.product_item_name_tv).equals(Collections.singletonList("宽带续约包年")));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        tapRow(list, "宽带续约包年");
        // Tapping the remaining favourite opens its product detail, added under the fragment tag
        // 2001.
        Host.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("2001") instanceof ProductDetailFragment);
    }

    @Test
    public void hotSellersPutTheProductWithThisMonthsOrdersFirst() throws Exception {
        openMain(false);
        saveOrder("702", false);
        openEntry(R.id.my_hotselling, "本月热销");
        // The only order this month is for product 702, and its product is expected at the top of
        // the hot sellers list.
        assertEquals(Arrays.asList("光改提速200M", CAMPUS, MOBILE59, "4G畅享99元套餐", "4G流量卡"),
                waitFor(main.findViewById(R.id.my_hotselling_list), R.id.product_item_name_tv));
    }

    @Test
    public void theRankingCountsTheAgentsOrdersAndFinishedOnes() throws Exception {
        openMain(false);
        saveOrder("304", true);
        saveOrder("307", false);
        openEntry(R.id.my_ranking, "销售人员排行榜");
        // The ranking row shows the agent's name, all its orders (2) and the finished ones (1, the
        // handed-on 304).
        assertEquals(Arrays.asList("城东渠道", "2", "1"), waitFor(main.findViewById(R.id.my_sellranking_list), View.NO_ID));
    }

    @Test
    public void theFiguresAndTheRankingLoadAgainAfterAFailedRequest() throws Exception {
        openMain(false);
        saveOrder("304", true);
        saveOrder("307", false);
        Host.noServer();
        openEntry(R.id.my_ranking, "销售人员排行榜");
        final View loading = main.findViewById(R.id.loading_view);
        // Every request of the ranking screen fails; the test waits until its loading view is
        // hidden and no reply is pending, and only then brings the server back.
        Host.idleUntil(() -> !loading.isShown());
        waitForReplies();
        Host.pointAt(server.getPort());
        main.onBackPressed();
        // Going back reloads the personal figures, which must reach 2 now that the server answers
        // again.
        Host.idleUntil(() -> main.findViewById(R.id.my_order_num) != null && text(R.id.my_order_num).equals("2"));
        openEntry(R.id.my_ranking, "销售人员排行榜");
        assertEquals(Arrays.asList("城东渠道", "2", "1"), waitFor(main.findViewById(R.id.my_sellranking_list), View.NO_ID));
    }

    @Test
    public void aFailedCommissionListCanBePulledAgainAndItsPullsEnd() throws Exception {
        openMain(false);
        saveOrder("304", true);
        Host.noServer();
        openEntry(R.id.my_bonus, "我的佣金");
        // Counts down so that the all-commission tab is pulled first and the month tab last, each
        // pull failing without a server.
        for (int tab = 1; tab >= 0; tab--) {
            click(main.findViewById(R.id.viewpager_tab), tab == 0 ? "本月佣金" : "全部佣金");
            MainShellTest.pull((PullToRefreshListView) page(tab).findViewById(R.id.bonus_list), 600);
        }
        Host.pointAt(server.getPort());
        // With the server back, a pull on the month tab fills it again.
        MainShellTest.pull((PullToRefreshListView) page(0).findViewById(R.id.bonus_list), 600);
        assertEquals(Arrays.asList(MOBILE59), texts(page(0), R.id.bonus_product));
    }

    @Test
    public void everyPullOnTheShelfTheHotSellersAndTheRankingEndsEvenFailedOrEmpty() throws Exception {
        openMain(false);
        Host.execute(RequestFactory.createSaveFavoriteRequest("ZZKDXY"));
        int[][] screens = {{R.id.my_favorite, R.id.my_storagerack_list}, {R.id.my_hotselling, R.id.my_hotselling_list},
                {R.id.my_ranking, R.id.my_sellranking_list}};
        // Round 0 pulls each list while the server is gone; round 1 pulls them again with the
        // server back but with the shelf, catalogue and agent list emptied, so every pull either
        // fails or finds nothing and must still end.
        for (int round = 0; round < 2; round++) {
            for (int[] screen : screens) {
                openPersonal();
                main.findViewById(screen[0]).performClick();
                // The list is waited for because opening the entry replaces the screen's views
                // after the click.
                Host.idleUntil(() -> main.findViewById(screen[1]) != null);
                PullToRefreshListView list = (PullToRefreshListView) main.findViewById(screen[1]);
                waitFor(list, View.NO_ID);
                if (round == 0) {
                    Host.noServer();
                }
                MainShellTest.pull(list, 600);
                Host.pointAt(server.getPort());
                main.onBackPressed();
            }
            // the back office empties the shelf, the catalogue and the agent list
            Host.execute(RequestFactory.createFavoriteCancelRequest("1", "ZZKDXY"));
            records("products").clear();
            records("agents").clear();
        }
    }

    @Test
    public void repliesThatArriveAfterAPersonalScreenWasLeftAreDropped() throws Exception {
        // Remember-password is ticked, matching the password-change test, whose save ends in a
        // return to the login screen.
        openMain(true);
        openPersonal();
        // The personal screen's own requests are let finish first, so that only the entries'
        // replies can add toasts.
        waitForReplies();
        int toasts = ShadowToast.shownToastCount();
        Host.noServer();
        for (int entry : new int[] {R.id.my_bonus, R.id.my_favorite, R.id.my_hotselling}) {
            leaveBeforeTheReplies(entry);
        }
        Host.pointAt(server.getPort());
        openEntry(R.id.my_detail, "个人信息");
        type(main, R.id.msg_newpassword, "654321");
        type(main, R.id.msg_repassword, "654321");
        // The save is left too; main must not finish and no toast may appear, which is what
        // happens when a successful change is handled.
        leaveBeforeTheReplies(R.id.personal_msg_save);
        assertFalse(main.isFinishing());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void aChangedPasswordSendsBackToTheLoginAndLogsIn() throws Exception {
        openMain(true);
        openEntry(R.id.my_detail, "个人信息");
        assertEquals("城东渠道", text(R.id.msg_agentname));
        assertEquals("13800000000", text(R.id.msg_mobilephone));
        type(main, R.id.msg_newpassword, "654321");
        type(main, R.id.msg_repassword, "654321");
        main.findViewById(R.id.personal_msg_save).performClick();
        // A successful change finishes main and starts the login screen again.
        Host.idleUntil(() -> main.isFinishing());
        assertEquals("修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
        Activity again = Host.nextActivity();
        assertTrue(again instanceof LoginActivity);
        final Dialog waiting = ShadowDialog.getLatestDialog();
        // The new login screen shows a dialog first; the test waits for it to close before logging
        // in with the new password.
        Host.idleUntil(() -> !waiting.isShowing());
        assertTrue(Host.logIn(again, "654321") instanceof MainActivity);
        assertEquals("欢迎回来,城东渠道", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSentConsultationMessageShowsInTheThread() throws Exception {
        openMain(false);
        openPersonal();
        main.findViewById(R.id.my_information).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started activity is built from the recorded intent, since the app's startActivity
        // only records it here.
        ActivityController<InformationActivity> controller = Robolectric.buildActivity(InformationActivity.class, intent).setup();
        try {
            final InformationActivity chat = controller.get();
            assertEquals("业务咨询", ((TextView) chat.findViewById(R.id.main_top_title_tv)).getText().toString());
            Host.idleUntil(() -> "暂无订问答数据".equals(ShadowToast.getTextOfLatestToast()));
            type(chat, R.id.information_text, "宽带续约怎么办理?");
            chat.findViewById(R.id.information_send).performClick();
            final View list = chat.findViewById(R.id.my_information_list);
            Host.idleUntil(() -> !texts(list, R.id.message_text).isEmpty());
            assertEquals(Arrays.asList("城东渠道", "宽带续约怎么办理?"), texts(list, R.id.username_text, R.id.message_text));
            assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
            // After sending, the thread shows the agent's name and the message, and the input is
            // cleared.
            assertEquals("", ((TextView) chat.findViewById(R.id.information_text)).getText().toString());

            // a pull while the network is down ends; once it is back, a pull shows the back office's answer
            Host.noServer();
            // A drag of -600 on the thread list starts a pull; with no server it must still stop
            // refreshing.
            MainShellTest.drag(list, 0, -600);
            Host.idleUntil(() -> !((PullToRefreshListView) list).isRefreshing());
            Host.pointAt(server.getPort());
            Host.execute(RequestFactory.createConsultAddRequest(consultId(), "请到营业厅办理", "客服"));
            MainShellTest.drag(list, 0, -600);
            Host.idleUntil(() -> texts(list, R.id.message_text).size() == 2);
            // texts interleaves each row's name and message, for example [城东渠道, the question, 客服,
            // the answer], so elements 2 to 3 are the second row.
            assertEquals(Arrays.asList("客服", "请到营业厅办理"), texts(list, R.id.username_text, R.id.message_text).subList(2, 4));
        } finally {
            // The activity is torn down even when an assertion fails.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aConsultationLeftBeforeItsThreadArrivesAsksForNoMore() throws Exception {
        openMain(false);
        openPersonal();
        main.findViewById(R.id.my_information).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Built and destroyed at once, so the thread request it sent on opening is answered after
        // the screen is gone.
        Robolectric.buildActivity(InformationActivity.class, intent).setup().pause().stop().destroy();
        // consultId() joins the screen's opening request, which is answered after the screen is gone
        assertFalse(PlatformApplication.getInstance().getPlatformRequestManager()
                .isRequestInProgress(RequestFactory.createGetConsultShowRequest(consultId())));
    }

    // ---- helpers ----

    /** The agent's consultation thread, as the consultation screen opens it. */
    private static String consultId() throws Exception {
        // Runs the same thread request the consultation screen sends for the agent, reading
        // consult_id from the reply.
        return Host.execute(RequestFactory.createGetConsultRequest(PlatformApplication.getInstance().getAgentId()))
                .data.getString("consult_id");
    }

    /** Logs in through the login screen (ticking "remember password" if asked) and opens the main screen. */
    private void openMain(boolean remember) throws Exception {
        Activity login = Host.startLogin();
        if (remember) {
            // Clicking the remember-password box before logging in ticks it.
            login.findViewById(R.id.login_remmeber_pwd).performClick();
        }
        main = (MainActivity) Host.logIn(login, "123456");
    }

    /** Taps a view that sends requests, leaves the screen before they are answered, then lets them be answered. */
    private void leaveBeforeTheReplies(int view) throws Exception {
        Host.idleUntil(() -> main.findViewById(view) != null);
        main.findViewById(view).performClick();
        // Ten 20 ms steps of the main looper, 200 ms in all, so that the click's requests go out
        // before the screen is left.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        main.onBackPressed();
        waitForReplies();
    }

    /** Runs the app until every request it sent has been answered. */
    private static void waitForReplies() throws Exception {
        // Treats an empty mRequestReceiverMap in the app's request manager as meaning every
        // request sent has had its answer.
        Field map = RequestManager.class.getDeclaredField("mRequestReceiverMap");
        map.setAccessible(true);
        Host.idleUntil(() -> ((Map<?, ?>) map.get(PlatformApplication.getInstance().getPlatformRequestManager())).isEmpty());
    }



    /** A list of the stub server's records (agents, products), as its back office would change it. */
    @SuppressWarnings("unchecked")
    private List<Object> records(String name) throws Exception {
        Field backend = StubServer.class.getDeclaredField("backend");
        backend.setAccessible(true);
        // The backend object and then its named list field are read by reflection; the list itself
        // is returned, so clearing it changes what the server answers.
        Object records = backend.get(server);
        Field list = records.getClass().getDeclaredField(name);
        list.setAccessible(true);
        return (List<Object>) list.get(records);
    }

    /** Saves an order of the seed agent for a product (plan and number of product 304), handed on to the shop if asked. */
    private static void saveOrder(String productId, boolean handOn) throws Exception {
        Order order = new Order();
        order.productId = productId;
        order.agentId = "1";
        order.clientName = "李四";
        order.clientPhone = "13912345678";
        // Only product 304 gets the plan 4 and number 1001; other products are saved with neither.
        if ("304".equals(productId)) {
            order.feeId = "4";
            order.numberId = "1001";
        }
        // The server assigns the order id, which handing on needs.
        String id = Host.execute(RequestFactory.createUpdateOrderRequest(order)).data.getString("orderId");
        if (handOn) {
            Host.execute(RequestFactory.createQrcodeOrderTo189(id));
        }
    }

    /** Saves a handed-on order and one that is not, then shows an order tab's page; returns its order names. */
    private List<String> orderTab(String tab, int position) throws Exception {
        openMain(false);
        saveOrder("304", true);
        saveOrder("307", false);
        main.findViewById(R.id.nav_order_iv).performClick();
        waitForTitle("我的订单");
        click(main.findViewById(R.id.viewpager_tab), tab);
        // The tab click must also move the pager to the matching position.
        assertEquals(position, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        return waitFor(page(position), R.id.order_item_ordername);
    }

    private void openPersonal() throws Exception {
        main.findViewById(R.id.nav_personal_iv).performClick();
        // The personal centre counts as open once my_detail exists.
        Host.idleUntil(() -> main.findViewById(R.id.my_detail) != null);
    }

    private void openEntry(int entry, String title) throws Exception {
        openPersonal();
        main.findViewById(entry).performClick();
        waitForTitle(title);
    }

    /** The pager's page at a position (ViewPager keeps it in the child's layout params). */
    private View page(int position) throws Exception {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // ViewPager keeps a page's position in a private field of its layout params; a page that
        // has not been built throws AssertionError.
        Field field = ViewPager.LayoutParams.class.getDeclaredField("position");
        field.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (field.getInt(pager.getChildAt(i).getLayoutParams()) == position) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** Pulls a page's order list up as a finger does, then waits until its spinner has stopped. */
    private void pullUp(int position) throws Exception {
        final PullToRefreshListView list = (PullToRefreshListView) page(position).findViewById(R.id.order_list);
        // Waits for the list to be laid out, since a drag on a list of zero height has nothing to
        // pull; -600 pulls up.
        Host.idleUntil(() -> list.getHeight() > 0);
        MainShellTest.pull(list, -600);
    }


    /** Taps the list row that shows a text, as a finger does. */
    private static void tapRow(View root, String text) {
        View view = find(root, text);
        // view is the TextView itself and list the first shown ListView under root;
        // getPositionForView accepts any descendant of a row.
        ListView list = (ListView) find(root, null);
        list.performItemClick(view, list.getPositionForView(view), 0);
    }

    private static void click(View root, String text) {
        find(root, text).performClick();
    }

    /** The shown TextView with a text, or with text null the first ListView under root. */
    private static View find(View root, String text) {
        for (View view : shown(root, View.NO_ID, new ArrayList<View>())) {
            // With text null the first shown ListView matches; otherwise the first shown TextView
            // whose text is exactly equal to the given one.
            if (text == null ? view instanceof ListView : view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    private void waitForTitle(final String title) throws Exception {
        // Only titles inside main_container are looked at.
        Host.idleUntil(() -> texts(main.findViewById(R.id.main_container), R.id.main_top_title_tv).contains(title));
    }

    private static List<String> waitFor(final View root, final int id) throws Exception {
        // Returns the texts once at least one shown TextView with the id exists; View.NO_ID takes
        // every shown TextView.
        Host.idleUntil(() -> !texts(root, id).isEmpty());
        return texts(root, id);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The texts of the shown TextViews with one of the ids (any id for NO_ID) under root, in screen order. */
    private static List<String> texts(View root, int... ids) {
        List<String> texts = new ArrayList<String>();
        for (View view : shown(root, View.NO_ID, new ArrayList<View>())) {
            // binarySearch needs a sorted array, so the ids are sorted on each call; only ids[0]
            // is checked for NO_ID.
            if (view instanceof TextView && (ids[0] == View.NO_ID || Arrays.binarySearch(sorted(ids), view.getId()) >= 0)) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    private static int[] sorted(int[] ids) {
        int[] copy = ids.clone();
        Arrays.sort(copy);
        return copy;
    }

    /** The shown views with an id (any for NO_ID) under root, in screen order. */
    private static List<View> shown(View view, int id, List<View> found) {
        // Stops at a null or hidden view, so a hidden subtree is skipped with all of its children.
        if (view == null || !view.isShown()) {
            return found;
        }
        if (id == View.NO_ID || view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }
}
