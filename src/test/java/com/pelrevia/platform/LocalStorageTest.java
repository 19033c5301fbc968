/*
 * Robolectric tests that run the app's own managers through the Host helper against a stub server,
 * then check what was kept on disk, in the preferences or in memory. Host.server and Host.noServer
 * switch that server on and off. Host.pointAt instead aims the app at a local socket server built
 * by serve and answer, which can cut a body short. Every test begins with Host.newProcess.
 * Host.idleUntil runs the app's pending work until a condition holds, so asynchronous saves,
 * uploads and downloads are awaited rather than timed.
 */
package com.pelrevia.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.biz.camera.CameraManager;
import com.pelrevia.platform.biz.order.OrderManager;
import com.pelrevia.platform.model.pojo.AgentRankingBean;
import com.pelrevia.platform.model.pojo.BonusListBean;
import com.pelrevia.platform.model.pojo.DataStatisticsBean;
import com.pelrevia.platform.model.pojo.Order;
import com.pelrevia.platform.model.pojo.OrderDetailBean;
import com.pelrevia.platform.model.pojo.OrderListBean;
import com.pelrevia.platform.model.pojo.ProductListBean;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.image.BitmapCacheManager;
import com.pelrevia.platform.module.image.RecyclingBitmapDrawable;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.module.net.operation.CreateOrderOperation;
import com.pelrevia.platform.module.net.operation.GetOrderDetailOperation;
import com.pelrevia.platform.module.net.operation.GetOrderListOperation;
import com.pelrevia.platform.module.task.TaskExecutor;
import com.pelrevia.platform.util.FileUtil;
import com.pelrevia.platform.util.GetMusic;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The database, the offline order queue, the image loader and the request cache. */
@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {

    @Before
    public void newProcess() throws Exception {
        // Runs before each test so that every test starts from the state Host.newProcess sets up,
        // not from whatever an earlier test left behind.
        Host.newProcess();
    }


    /** A server that answers each request for one of the paths with that path's answer, any other with 404. */
    static int serve(final Map<String, byte[]> answers) throws Exception {
        // Port 0 lets the system pick a free port, which is returned at the end so the caller can
        // pass it to Host.pointAt.
        final ServerSocket server = new ServerSocket(0);
        Thread thread = new Thread() {
            public void run() {
                // Connections are served one at a time in an endless loop; one answer is written
                // per connection and then the connection is closed.
                while (true) {
                    try {
                        Socket client = server.accept();
                        InputStream in = client.getInputStream();
                        String head = "";
                        // Reads single bytes until the blank line that ends the headers, or until
                        // end of stream; a cast per byte is enough for the ASCII request line and
                        // headers.
                        for (int c; !head.endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) {
                            head += (char) c;
                        }
                        // Any request body is read and discarded according to its Content-Length;
                        // with no such header n starts at 0 and nothing more is read.
                        Matcher length = Pattern.compile("(?i)content-length: *(\\d+)").matcher(head);
                        for (int n = length.find() ? Integer.parseInt(length.group(1)) : 0; n > 0; n--) {
                            in.read();
                        }
                        // The request line is "METHOD target VERSION", so the second
                        // space-separated token is the target, and getPath drops any query before
                        // the map lookup; a head with no space throws, is caught below, and that
                        // connection gets no answer.
                        byte[] answer = answers.get(URI.create(head.split(" ")[1]).getPath());
                        // Paths missing from the map get a 404 with an empty body and
                        // Content-Length 0.
                        client.getOutputStream().write(answer != null ? answer : answer("404 Not Found", new byte[0], 0));
                        client.close();
                    } catch (Exception e) {
                        // a client that went away gets no answer
                    }
                }
            }
        };
        // As a daemon the serving thread does not keep the JVM alive after the tests end.
        thread.setDaemon(true);
        thread.start();
        return server.getLocalPort();
    }

    /** An HTTP answer that announces the whole body but carries only its first sent bytes. */
    static byte[] answer(String status, byte[] body, int sent) {
        // Content-Length always states the whole body, so when sent is smaller the client expects
        // bytes that never come before the close; for example a 1000-byte body with sent 500
        // yields the head plus 500 bytes.
        byte[] head = ("HTTP/1.1 " + status + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes();
        // copyOf leaves room for the sent bytes after the head, and arraycopy then fills that
        // room; sent must lie between 0 and body.length or arraycopy throws.
        byte[] answer = Arrays.copyOf(head, head.length + sent);
        System.arraycopy(body, 0, answer, head.length, sent);
        return answer;
    }

    @Test
    public void aFailedOrderIsKeptThenResentAndDeleted() throws Exception {
        Host.login();
        Order order = new Order();
        order.productId = "305";
        order.feeId = "6";
        order.agentId = PlatformApplication.getInstance().getAgentId();
        order.clientName = "王五";
        // With no server the update request fails with a connection error, which is the case in
        // which an order is kept for later.
        Host.noServer();
        Host.Result failed = Host.execute(RequestFactory.createUpdateOrderRequest(order));
        assertEquals(RequestManager.ERROR_TYPE_CONNECTION, failed.errorType);
        // as MakePhoneOrderFragment does when the order cannot be sent
        OrderManager.getInstance().saveOrder(order);
        // The queue is polled through idleUntil, so the check holds whether the save finishes on
        // the calling thread or on a task.
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return OrderManager.getInstance().getAllOrders().size() == 1;
            }
        });

        Host.server();
        // With the server back, checkUnuploadOrders resends the kept orders; an empty queue
        // afterwards shows each one was sent and then deleted.
        OrderManager.getInstance().checkUnuploadOrders(PlatformApplication.getInstance());
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return OrderManager.getInstance().getAllOrders().isEmpty();
            }
        });
        // Asking the server for the agent's order list shows whether the resend arrived; an order
        // whose name contains "99" is expected there.
        ArrayList<OrderListBean> orders = Host.execute(RequestFactory.createGetOrderListRequest(order.agentId, "0", "1"))
                .data.getParcelableArrayList(GetOrderListOperation.RETURN_BUNDLE_KEY);
        boolean sent = false;
        for (OrderListBean bean : orders) {
            sent |= bean.orderName.contains("99");
        }
        assertTrue(sent);
    }

    @Test
    public void aPictureOfAFailedOrderIsResentAndDeleted() throws Exception {
        Host.login();
        Context app = PlatformApplication.getInstance();
        // A fresh order id from the server names the folder in which the failed picture is kept.
        String orderId = Host.execute(RequestFactory.getCreateOrderRequest()).data
                .getString(CreateOrderOperation.RETURN_ORDER_ID);
        File taken = new File(app.getFilesDir(), "ywd.jpeg");
        // The copied picture sits in the files dir under the name passed to
        // saveUploadFailedPicture, and the camera's fourth picture slot points at it.
        Files.copy(new File("stubs/files/shop/img/des2.png").toPath(), taken.toPath());
        CameraManager.getInstance().setPictureFour(taken.getPath());
        // as PhotographConfirmFragment does when an upload fails
        OrderManager.getInstance().saveUploadFailedPicture(app, orderId, "ywd.jpeg");
        // The kept copy lives in a folder per order, so the file disappearing after the resend is
        // the sign it was uploaded and deleted.
        final File kept = new File(OrderManager.getInstance().getUploadFailedOrderDir(app, orderId), "ywd.jpeg");
        assertTrue(kept.exists());

        OrderManager.getInstance().checkUnuploadOrders(app);
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !kept.exists();
            }
        });
        OrderDetailBean detail = Host.execute(RequestFactory.createOrderDetailRequest(orderId)).data
                .getParcelable(GetOrderDetailOperation.RETURN_BUNDLE_KEY);
        // The server's detail for the order must now carry a fourth picture; either extension is
        // accepted.
        assertTrue(detail.pic4.endsWith(".jpeg") || detail.pic4.endsWith(".png"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImageIsDownloadedShownAndThenServedFromTheCache() throws Exception {
        Host.server();
        final ImageView view = new ImageView(PlatformApplication.getInstance());
        String url = "http://www.shop.example/img/yd1.png";
        // The default icon is the placeholder, so the test waits until the drawable has become a
        // RecyclingBitmapDrawable, meaning the download was decoded and shown.
        BitmapCacheManager.setImageDrawable(view, url, 64, 64, 0f, R.drawable.product_default_icon);
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return view.getDrawable() instanceof RecyclingBitmapDrawable;
            }
        });
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // NATIVE graphics mode gives the Bitmap real pixels; ImageIO's getRGB and getPixel both
        // return ARGB ints, so the centre pixel of the source file can be compared directly.
        int seed = ImageIO.read(new File("stubs/files/shop/img/yd1.png")).getRGB(32, 32);
        assertEquals(seed, shown.getPixel(32, 32));

        ImageView second = new ImageView(PlatformApplication.getInstance());
        BitmapCacheManager.setImageDrawable(second, url, 64, 64, 0f, R.drawable.product_default_icon);
        // The second view gets the very same drawable object, with no waiting, so the image came
        // from the memory cache.
        assertSame(view.getDrawable(), second.getDrawable());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imagesOfOneFileNameInTwoFoldersAreEachShown() throws Exception {
        byte[] yd1 = Files.readAllBytes(new File("stubs/files/shop/img/yd1.png").toPath());
        byte[] yd2 = Files.readAllBytes(new File("stubs/files/shop/img/yd2.png").toPath());
        Map<String, byte[]> answers = new HashMap<String, byte[]>();
        // Both URLs end in icon.png, so the second image matches yd2 only if the loader tells them
        // apart by more than the file name.
        answers.put("/one/icon.png", answer("200 OK", yd1, yd1.length));
        answers.put("/two/icon.png", answer("200 OK", yd2, yd2.length));
        Host.pointAt(serve(answers));
        shown("http://www.shop.example/one/icon.png");
        Bitmap second = shown("http://www.shop.example/two/icon.png");
        assertEquals(ImageIO.read(new File("stubs/files/shop/img/yd2.png")).getRGB(32, 32), second.getPixel(32, 32));
    }

    /**
     * Loads a URL into a fresh 64×64 view, runs the app until the placeholder has been replaced,
     * and returns the bitmap shown.
     */
    private static Bitmap shown(String url) throws Exception {
        final ImageView view = new ImageView(PlatformApplication.getInstance());
        BitmapCacheManager.setImageDrawable(view, url, 64, 64, 0f, R.drawable.product_default_icon);
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return view.getDrawable() instanceof RecyclingBitmapDrawable;
            }
        });
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void failedDownloadsLeaveNoImageFileAndFreeTheirConnections() throws Exception {
        byte[] yd1 = Files.readAllBytes(new File("stubs/files/shop/img/yd1.png").toPath());
        byte[] yd2 = Files.readAllBytes(new File("stubs/files/shop/img/yd2.png").toPath());
        Map<String, byte[]> answers = new HashMap<String, byte[]>();
        // yd1 is announced whole but only half is sent, so its download ends short; yd2 is served
        // in full.
        answers.put("/img/yd1.png", answer("200 OK", yd1, yd1.length / 2));
        answers.put("/img/yd2.png", answer("200 OK", yd2, yd2.length));
        Host.pointAt(serve(answers));
        // The private static sExecutor pool is read by reflection; completed count equal to task
        // count means every submitted task has finished.
        Field executor = TaskExecutor.class.getDeclaredField("sExecutor");
        executor.setAccessible(true);
        final ThreadPoolExecutor tasks = (ThreadPoolExecutor) executor.get(null);
        Context app = PlatformApplication.getInstance();
        // cut off partway, then two the server has not got: more than the two connections of a route
        for (String url : new String[] {"img/yd1.png", "img/gone1.png", "img/gone2.png"}) {
            // Each URL is loaded and waited out in turn, so each download has ended before the
            // next one starts.
            BitmapCacheManager.setImageDrawable(new ImageView(app), "http://www.shop.example/" + url, 64, 64, 0f,
                    R.drawable.product_default_icon);
            Host.idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return tasks.getCompletedTaskCount() == tasks.getTaskCount();
                }
            });
        }
        // Neither the cut-off download nor the two 404s may leave a file in the image folder.
        assertEquals(0, FileUtil.getImageFilesDir(app).list().length);
        // The whole image must still load after three failures, which needs a connection of the
        // route to be free again.
        shown("http://www.shop.example/img/yd2.png");
    }

    @Test
    public void theAgentIdOfAnEarlierLoginIsReadFromThePreferences() {
        PlatformApplication app = PlatformApplication.getInstance();
        // as LoginActivity stores it
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putLong("agentId", 7).commit();
        // Clearing the in-memory user info makes getAgentId fall back to the preferences; the
        // stored long 7 comes back as the string "7".
        app.setUserInfo(null);
        assertEquals("7", app.getAgentId());
    }

    @Test
    public void aMemoryCachedRequestIsAnsweredWithoutTheServer() throws Exception {
        Host.login();
        String agentId = PlatformApplication.getInstance().getAgentId();
        Host.Result first = Host.execute(RequestFactory.createGetOrderListRequest(agentId, "0", "1"));
        Host.noServer();
        // With the server gone, the second identical request still ends with error type 0 and the
        // same number of orders as the first.
        Host.Result second = Host.execute(RequestFactory.createGetOrderListRequest(agentId, "0", "1"));
        assertEquals(0, second.errorType);
        assertEquals(first.data.getParcelableArrayList(GetOrderListOperation.RETURN_BUNDLE_KEY).size(),
                second.data.getParcelableArrayList(GetOrderListOperation.RETURN_BUNDLE_KEY).size());
    }

    @Test
    public void aFinishedMemoryCachedRequestAnswersCachedLookups() throws Exception {
        Host.login();
        Request request = RequestFactory.createGetOrderListRequest(PlatformApplication.getInstance().getAgentId(), "0", "1");
        Host.Result first = Host.execute(request);
        final Host.Result cached = new Host.Result();
        // Asks the request manager for its cached answer to the same request; assertSame below
        // shows the very Bundle of the first answer is handed over.
        PlatformApplication.getInstance().getPlatformRequestManager().callListenerWithCachedData(cached, request);
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return cached.done;
            }
        });
        assertSame(first.data, cached.data);
    }

    @Test
    public void beansPassedBetweenScreensComeBackWhole() throws Exception {
        // Each bean is parsed from minimal JSON and sent through a Parcel, and one field is
        // checked afterwards; the JSON key "orderNumber" comes back in orderCode.
        ProductListBean product = ProductListBean.parse(new JSONObject("{\"productId\":304,\"scIdentityCard\":true}"));
        assertTrue(throughParcel(product).scIdentityCard);
        OrderListBean order = OrderListBean.parse(new JSONArray("[{\"orderId\":7,\"orderName\":\"宽带\"}]")).get(0);
        assertEquals("宽带", throughParcel(order).orderName);
        AgentRankingBean ranking = AgentRankingBean.parse(new JSONArray("[{\"agentName\":\"张三\"}]")).get(0);
        assertEquals("张三", throughParcel(ranking).agentName);
        BonusListBean bonus = BonusListBean.parse(new JSONObject("{\"list\":[{\"orderNumber\":\"N1\"}]}")).get(0);
        assertEquals("N1", throughParcel(bonus).orderCode);
        OrderDetailBean detail = OrderDetailBean.parse(new JSONObject("{\"orderType\":\"detail\",\"customerName\":\"李四\"}"));
        assertEquals("李四", throughParcel(detail).customerName);
        DataStatisticsBean statistics = DataStatisticsBean.parse(new JSONObject("{\"orderNum\":\"3\"}"));
        assertEquals("3", throughParcel(statistics).orderNum);
    }

    /**
     * writeParcelable stores the class name and then the fields; the data position is rewound to 0
     * before reading, and the bean's class loader is given so readParcelable can find the class.
     */
    private static <T extends Parcelable> T throughParcel(T bean) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(bean, 0);
        parcel.setDataPosition(0);
        return parcel.readParcelable(bean.getClass().getClassLoader());
    }

    @Test
    public void theLocalMusicListClosesItsCursor() {
        // the device's media store, holding one ringtone
        Robolectric.setupContentProvider(OrderFormTest.Gallery.class, MediaStore.AUTHORITY);
        OrderFormTest.Gallery.columns = new String[] {"title", "_data"};
        OrderFormTest.Gallery.row = new Object[] {"铃声", "/sdcard/music/ring1.wav"};
        assertEquals("铃声", new GetMusic().getLocalMusicArray(PlatformApplication.getInstance()).get(0).getName());
        assertTrue(OrderFormTest.Gallery.last.isClosed());
    }
}
