/*
 * Robolectric tests that drive the order form through the app's own screens, then check toasts,
 * screen titles, the photo files written to disk and what the stub server holds afterwards. Before
 * each test, fresh process state is set up, a new stub server is started and the app is pointed at
 * its port, so the first order of every test is 10001. All view helpers read main, which
 * openProduct sets, so every test opens a product before it touches the form. Camera and gallery
 * picks are faked by answering the activity's startActivityForResult: a file is copied to the
 * requested output path, or a content Uri is answered by the Gallery provider.
 */
package com.pelrevia.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelrevia.platform.activity.ImgActivity;
import com.pelrevia.platform.activity.MainActivity;
import com.pelrevia.platform.biz.order.OrderManager;
import com.pelrevia.platform.model.pojo.Order;
import com.pelrevia.platform.model.pojo.OrderDetailBean;
import com.pelrevia.platform.module.net.HttpClientWrapper;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.ui.DragImageView;
import com.pelrevia.platform.ui.GalleryView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/**
 * The order form (J24-J28): filled in, given ID photos from the camera or the gallery, submitted with
 * its pictures and handed on to the shop, kept when the server cannot be reached, and the renewal
 * order. Each test has its own stub server, so its first order is 10001.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class OrderFormTest {

    /**
     * The first product's form has no ID photo slots and its expected price is 99; the second has
     * the two photo slots bottom_pic1 and bottom_pic2.
     */
    private static final String NO_PHOTOS = "4G畅享99元套餐", WITH_PHOTOS = "4G畅享59元套餐";

    /** The device's media store: each query answers one row under its columns; last is its latest cursor. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; give() sets these after
         * registering the provider and before delivering the result, which is when the app
         * queries.
         */
        static String[] columns;
        static Object[] row;
        static MatrixCursor last;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets a fresh one-row cursor, whatever the Uri, projection or selection,
            // so the row id used in the result Uri does not matter.
            last = new MatrixCursor(columns);
            last.addRow(row);
            return last;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        public Uri insert(Uri uri, ContentValues values) {
            // The app only reads from this provider, so the writing operations do nothing and
            // report zero rows.
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private StubServer server;
    private MainActivity main;
    /**
     * Every gallery view met while navigating, kept so that endProcess can call stopFling on each
     * before the server is stopped.
     */
    private final List<GalleryView> galleries = new ArrayList<GalleryView>();

    @Before
    public void newProcess() throws Exception {
        // Order matters: the new process state comes first, then the server, then the app is
        // pointed at the port the server actually bound, read back with getPort because 0 was
        // passed.
        Host.newProcess();
        server = StubServer.start(0);
        Host.pointAt(server.getPort());
    }

    @After
    public void endProcess() {
        for (GalleryView gallery : galleries) {
            gallery.stopFling();
        }
        server.stop();
    }

    @Test
    public void aGeneralOrderIsCheckedThenItsFieldsReachTheServersOrder() throws Exception {
        openForm(NO_PHOTOS);
        // The first ID number differs from the valid one only in its last digit, and the form
        // rejects it with a toast before leaving the page.
        fill("110101199001011234");
        next();
        assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
        type(R.id.customer_idnumber_et, "110101199001011237");
        // Pay type position 1 is the choice that shows the bank layout; the bank spinner, account
        // and account name only matter once that layout is shown.
        choose(R.id.customer_pay_type_spinner, 1);
        assertTrue(find(R.id.customer_yhhk_layout).isShown());
        choose(R.id.customer_bank_spinner, 1);
        type(R.id.customer_bank_account_et, "6222000000000000002");
        type(R.id.customer_bank_name_et, "李四");
        // The first next() moves to the confirmation screen, and the second one submits.
        next();
        assertEquals("确认订单", text(R.id.top_title_tv));
        next();
        waitForTitle("我的订单");
        // The order is read back through the app's own request, so every field is checked as the
        // server stored it, including the number 13310000001 that openForm picked.
        OrderDetailBean order = Host.execute(RequestFactory.createOrderDetailRequest("10001")).data.getParcelable("order_detail");
        assertEquals(Arrays.asList(NO_PHOTOS, "李四", "城东路1号", "13912345678", "110101199001011237", "020-12345678",
                "示例银行", "6222000000000000002", "99", "13310000001"), Arrays.asList(order.productName, order.customerName,
                order.contactAddress, order.contactPhone, order.idNumber, order.telephoneNumber, order.bankName,
                order.bankMumber, order.productPrice, order.phoneNumber));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anIdPhotoFromTheCameraOrTheGalleryIsShrunkAndOpensInTheViewer() throws Exception {
        // The same 1600x1200 shot is given to the front slot through the camera (item 0) and to
        // the back slot through the gallery (item 1), so both paths are checked to shrink it.
        File shot = shot();
        openForm(WITH_PHOTOS);
        File front = photo(R.id.bottom_pic1, 0, shot);
        File back = photo(R.id.bottom_pic2, 1, shot);
        for (File file : new File[] {front, back}) {
            // Both shrunk files must be in a directory named validate and be under 120 KB, which
            // is far below the noise JPEG's size.
            assertTrue(file.getParentFile().getName().equals("validate") && file.length() < 120 * 1024);
            assertTrue(BitmapFactory.decodeFile(file.getPath()).getWidth() < 800);
        }
        // Once the slot holds a picture, tapping it opens the image viewer instead of the
        // camera-or-gallery menu.
        find(R.id.bottom_pic1).performClick();
        Activity viewer = Host.nextActivity();
        assertTrue(viewer instanceof ImgActivity);
        assertTrue(((DragImageView) viewer.findViewById(R.id.img)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSubmittedOrderSendsItsPhotosInTurnThenShowsTheOrders() throws Exception {
        File shot = shot();
        openForm(WITH_PHOTOS);
        fill("110101199001011237");
        // The bytes are read before submitting because the whole validate directory is gone once
        // the order has been sent.
        byte[] front = Files.readAllBytes(photo(R.id.bottom_pic1, 0, shot).toPath());
        File backFile = photo(R.id.bottom_pic2, 0, shot);
        byte[] back = Files.readAllBytes(backFile.toPath());
        next();
        next();
        waitForTitle("我的订单");
        assertFalse(backFile.getParentFile().exists());
        // The server keeps each photo under the order id, with the id as a prefix on its name:
        // sfzzm for the front slot and sfzfm for the back.
        assertArrayEquals(front, served("10001/10001sfzzm.jpeg"));
        assertArrayEquals(back, served("10001/10001sfzfm.jpeg"));
    }

    @Test
    public void anOrderTheServerCannotTakeIsKeptForTheNextStart() throws Exception {
        openForm(NO_PHOTOS);
        fill("110101199001011237");
        next();
        // The server is cut only after the confirmation screen, so the form is valid and only the
        // create request fails.
        Host.noServer();
        next();
        // The failed order is kept locally by OrderManager; the test waits until it appears there.
        Host.idleUntil(() -> !OrderManager.getInstance().getAllOrders().isEmpty());
        assertEquals("订单创建失败", ShadowToast.getTextOfLatestToast());
        Order kept = OrderManager.getInstance().getAllOrders().get(0);
        // 305, 6 and 1001 are the product, plan and number ids that the form chose for this
        // product, and the name and phone come from fill.
        assertEquals(Arrays.asList("305", "6", "1001", "李四", "13912345678"),
                Arrays.asList(kept.productId, kept.feeId, kept.numberId, kept.clientName, kept.clientPhone));
    }

    @Test
    public void aDirectOrderTheServerCannotTakeSaysSoAndTheFormStartsAgain() throws Exception {
        openForm(NO_PHOTOS);
        fill("110101199001011237");
        // Here the creation toast marks the point at which the server is cut, so the later step of
        // handing the order on fails.
        submitThenLoseTheServer("上传完成", "下单到网厅失败");
        Host.pointAt(server.getPort());
        // After the failure the form is back on its creation title with empty fields, so the next
        // step complains that the customer name is missing.
        assertEquals("创建订单", text(R.id.top_title_tv));
        next();
        assertEquals("客户名称不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anIdPhotoTheServerCannotTakeSaysSo() throws Exception {
        File shot = shot();
        openForm(WITH_PHOTOS);
        fill("110101199001011237");
        photo(R.id.bottom_pic1, 0, shot);
        photo(R.id.bottom_pic2, 0, shot);
        // With photos, creation is reported first and the photo upload is the step that fails once
        // the server is gone.
        submitThenLoseTheServer("订单创建成功", "图片上传失败");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedFileThatIsNoPictureLeavesItsSlotEmpty() throws Exception {
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "not a picture".getBytes("UTF-8"));
        openForm(WITH_PHOTOS);
        ImageView slot = (ImageView) find(R.id.bottom_pic1);
        Drawable empty = slot.getDrawable();
        // A text file picked from the gallery: the test waits for the processing dialog to close,
        // then checks that the slot still holds the very same drawable object.
        give(slot, 1, notes);
        final Dialog processing = ShadowDialog.getLatestDialog();
        Host.idleUntil(() -> !processing.isShowing());
        assertSame(empty, slot.getDrawable());
    }

    @Test
    public void aValueAddedOrderWithoutItsBusinessFormIsStillHandedOn() throws Exception {
        // a server whose value-added product asks for its business form as a picture
        server.stop();
        // Copies the stub seed and marks product 402 with uploadIdentityCard=true; if the exact
        // text "productId=402 |" is not in the seed, the copy is unchanged.
        File seed = new File(RuntimeEnvironment.getApplication().getCacheDir(), "seed.txt");
        Files.write(seed.toPath(), new String(Files.readAllBytes(new File("stubs/seed.txt").toPath()), "UTF-8")
                .replace("productId=402 |", "productId=402 | uploadIdentityCard=true |").getBytes("UTF-8"));
        // The property is set only while this server starts and is cleared in finally, so servers
        // started later read the default seed.
        System.setProperty("stub.seed", seed.getPath());
        try {
            server = StubServer.start(0);
        } finally {
            System.clearProperty("stub.seed");
        }
        Host.pointAt(server.getPort());
        openProduct("增值", "炫铃精选");
        find(R.id.detail_info_make_phone_order_btn).performClick();
        // This product opens the photo-order layout, whose music fields take the name and both
        // phone numbers.
        Host.idleUntil(() -> shown(R.id.make_photo_order_layout) != null);
        type(R.id.customer_music_name_et, "王五");
        type(R.id.customer_music_phonenum_et, "13912345678");
        type(R.id.customer_music_payphonenum_et, "13912345678");
        next();
        // Confirm, then submit with no business-form picture, which brings up an alert asking
        // whether to submit anyway; its positive button carries the order on to the orders screen.
        next();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未上传业务单，确认提交？", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForTitle("我的订单");
    }

    @Test
    public void aRenewalOrderIsCheckedThenSentAndConfirmed() throws Exception {
        openProduct("续约", "宽带续约两年");
        find(R.id.detail_info_make_phone_order_btn).performClick();
        // The renewal form is a separate activity, so its views are reached through form rather
        // than main.
        final Activity form = Host.nextActivity();
        assertEquals("续约", ((TextView) form.findViewById(R.id.main_top_title_tv)).getText().toString());
        type(form, R.id.order_agentusername, "王");
        form.findViewById(R.id.order_submit).performClick();
        // A one-character contact name is rejected first, then the missing phone; each check stops
        // the submit before any request is sent.
        assertEquals("联系人姓名不合法", ShadowToast.getTextOfLatestToast());
        type(form, R.id.order_agentusername, "王五");
        form.findViewById(R.id.order_submit).performClick();
        assertEquals("联系号码不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.order_mobilephone, "13912345678");
        type(form, R.id.order_broadband, "KD0001");
        form.findViewById(R.id.order_submit).performClick();
        Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(done).getMessage().toString().startsWith("下单成功！"));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the success dialog finishes the form; the test waits for that before reading
        // order 10001 back from the server.
        Host.idleUntil(() -> form.isFinishing());
        OrderDetailBean order = Host.execute(RequestFactory.createOrderDetailRequest("10001")).data.getParcelable("order_detail");
        assertEquals(Arrays.asList("宽带续约两年", "王五", "13912345678"),
                Arrays.asList(order.productName, order.customerName, order.contactPhone));
    }

    // ---- helpers ----

    /** Logs in through the login screen, opens a category's list and taps a product in it. */
    private void openProduct(String category, final String name) throws Exception {
        // Sets main, which every view helper depends on, and records the home promotion gallery
        // for stopping in endProcess.
        main = (MainActivity) Host.logIn(Host.startLogin(), "123456");
        galleries.add((GalleryView) main.findViewById(R.id.promotion_gallery));
        main.findViewById(R.id.nav_product_iv).performClick();
        Host.idleUntil(() -> shown(R.id.viewpager_tab) != null);
        click(shown(R.id.viewpager_tab), category);
        Host.idleUntil(() -> row(name) != null);
        View row = row(name);
        // row() returns the direct child of the ListView, so its parent is the list and
        // getPositionForView gives its adapter position.
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        // The detail screen is ready once any shown detail_info_name_tv carries the product's
        // name.
        Host.idleUntil(() -> texts(main.getWindow().getDecorView(), R.id.detail_info_name_tv).contains(name));
        galleries.add((GalleryView) find(R.id.detail_info_gallery));
    }

    /** Opens a 移动 product with its first plan and first number, then its order form. */
    private void openForm(String name) throws Exception {
        openProduct("移动", name);
        // The app fills in the first plan by itself; an empty plan text means the detail has not
        // loaded yet.
        Host.idleUntil(() -> !text(R.id.detail_info_plans_choose_tv).isEmpty());
        find(R.id.detail_info_number_choose_tv).performClick();
        final ListView numbers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.data_list_view);
        Host.idleUntil(() -> numbers.getChildCount() > 0);
        // The first number in the chooser dialog is taken; 13310000001 is the number the tests
        // expect it to show afterwards.
        numbers.performItemClick(numbers.getChildAt(0), 0, 0);
        Host.idleUntil(() -> text(R.id.detail_info_number_choose_tv).equals("13310000001"));
        find(R.id.detail_info_make_phone_order_btn).performClick();
        Host.idleUntil(() -> shown(R.id.top_title_tv) != null);
    }

    /** Fills the general form's customer fields, with an ID number. */
    private void fill(String idNumber) {
        // Fixed customer values; the first test compares them with the fields of the order stored
        // on the server.
        type(R.id.customer_name_et, "李四");
        type(R.id.customer_address_et, "城东路1号");
        type(R.id.customer_phone_et, "13912345678");
        type(R.id.customer_idnumber_et, idNumber);
        type(R.id.customer_telephone_number, "020-12345678");
    }

    /** Confirms and submits the filled form; once the order is created the server goes, and the next step says so. */
    private void submitThenLoseTheServer(final String created, final String failed) throws Exception {
        next();
        // A plain click rather than next(), so the test waits only for the creation toast and can
        // cut the server before the follow-up request is sent.
        find(R.id.top_next_step_iv).performClick();
        Host.idleUntil(() -> created.equals(ShadowToast.getTextOfLatestToast()));
        Host.noServer();
        Host.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // Whatever step failed, its progress dialog must not be left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private void next() throws Exception {
        find(R.id.top_next_step_iv).performClick();
        // The always-true condition waits for no particular state; it only gives Host.idleUntil
        // one pass after the click.
        Host.idleUntil(() -> true);
    }

    /** A 1600x1200 camera picture: noise, so that its JPEG is far above 100 KB. */
    private static File shot() throws Exception {
        int[] pixels = new int[1600 * 1200];
        // Seed 1 makes the same picture on every run; the alpha byte is forced to opaque and the
        // 24 colour bits are random.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        // 1600 * 1200 = 1,920,000 random pixels; at JPEG quality 90 noise barely compresses, so
        // the source stays far above the size the app shrinks to.
        Bitmap picture = Bitmap.createBitmap(pixels, 1600, 1200, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /**
     * Taps a photo slot, picks 拍照 (0) or 从相册选择 (1) in the menu, and gives the result as the
     * camera (the shot written where the app asked) or the gallery (a picture row) does; returns the
     * slot's file once it shows the picture.
     */
    private File photo(int slot, int item, File shot) throws Exception {
        final ImageView view = (ImageView) find(slot);
        final Drawable empty = view.getDrawable();
        give(view, item, shot);
        // The slot counts as filled once its drawable is a different object from the empty one.
        Host.idleUntil(() -> view.getDrawable() != empty);
        File validate = new File(OrderManager.getInstance().getValidateRootDir(main));
        // The app names its files by slot: bottom_pic1 is saved as sfzzm.jpeg, and every other
        // slot as sfzfm.jpeg.
        return new File(validate, slot == R.id.bottom_pic1 ? "sfzzm.jpeg" : "sfzfm.jpeg");
    }

    /** Taps a photo slot, picks 拍照 (0) or 从相册选择 (1) and gives the file as the camera's or the gallery's result. */
    private void give(ImageView view, int item, File shot) throws Exception {
        view.performClick();
        // The slot's tap opens a popup window whose content is the menu list, so item 0 is the
        // camera and item 1 the gallery.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getChildAt(item), item, item);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        Intent result = null;
        if (item == 0) {
            Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // A camera result carries no data: the picture is expected at the EXTRA_OUTPUT path,
            // so the shot is copied there and result stays null.
            Files.copy(shot.toPath(), new File(output.getPath()).toPath());
        } else {
            // The provider is registered under the media authority, so the MediaStore Uri below
            // resolves to it; its DATA column gives the app the shot's path.
            Robolectric.setupContentProvider(Gallery.class, "media");
            Gallery.columns = new String[] {MediaStore.Images.Media.DATA};
            Gallery.row = new Object[] {shot.getPath()};
            result = new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"));
        }
        // Delivers RESULT_OK for the exact intent the activity started, as a camera or gallery app
        // would.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, result);
    }

    /** A file of the server's picture host, fetched with the app's image client. */
    private static byte[] served(String path) throws Exception {
        // Fetched with the app's own HttpClientWrapper client rather than a new one; any status
        // other than 200 fails the test before the body is read.
        HttpResponse response = HttpClientWrapper.getHttpClient().execute(new HttpGet("http://www.platform.example/file/" + path));
        assertEquals(200, response.getStatusLine().getStatusCode());
        return EntityUtils.toByteArray(response.getEntity());
    }

    private void choose(int spinner, int position) throws Exception {
        ((Spinner) find(spinner)).setSelection(position);
        // Lets the selection listener run before the test reads the layout it shows or hides.
        Host.idleUntil(() -> true);
    }

    private void type(int id, String text) {
        type(main, id, text);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.getWindow().getDecorView().findViewById(id)).setText(text);
    }

    private void waitForTitle(final String title) throws Exception {
        // Looks at every shown main_top_title_tv, because a title can be showing while an earlier
        // screen is still in the view tree.
        Host.idleUntil(() -> texts(main.getWindow().getDecorView(), R.id.main_top_title_tv).contains(title));
    }

    private View row(String name) {
        // Climbs from the matching name text to the ancestor whose parent is a ListView, which is
        // the row that performItemClick needs; returns null when no row shows the name.
        for (View tv : views(main.getWindow().getDecorView(), R.id.product_item_name_tv, new ArrayList<View>())) {
            if (name.equals(((TextView) tv).getText().toString())) {
                for (View v = tv; v.getParent() != null; v = (View) v.getParent()) {
                    if (v.getParent() instanceof ListView) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    /** The view with an id on top of the screen (shown or not), or null. */
    private View find(int id) {
        List<View> found = views(main.getWindow().getDecorView(), id, new ArrayList<View>());
        // views() walks depth-first, so the last match is the one added latest, which the helpers
        // take to be the one on top.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** The view with an id on top of the screen, when it is shown. */
    private View shown(int id) {
        View view = find(id);
        // Returns null both when the view is absent and when it or an ancestor is hidden.
        return view != null && view.isShown() ? view : null;
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private static void click(View root, String text) {
        // Clicks the first shown TextView in depth-first order with exactly this text; throws when
        // there is none, so a tab name that never appeared fails the test.
        for (View view : views(root, View.NO_ID, new ArrayList<View>())) {
            if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<String>();
        for (View view : views(root, id, new ArrayList<View>())) {
            if (view.isShown() && view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** The views with an id (any for NO_ID) under root, in screen order. */
    private static List<View> views(View view, int id, List<View> found) {
        // Depth-first walk that visits the parent before its children; View.NO_ID matches every
        // view, whatever its id.
        if (id == View.NO_ID || view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }
}
