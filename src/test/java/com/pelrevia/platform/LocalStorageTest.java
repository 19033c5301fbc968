package com.pelrevia.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.biz.camera.CameraManager;
import com.pelrevia.platform.biz.order.OrderManager;
import com.pelrevia.platform.model.pojo.Order;
import com.pelrevia.platform.model.pojo.OrderDetailBean;
import com.pelrevia.platform.model.pojo.OrderListBean;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.image.BitmapCacheManager;
import com.pelrevia.platform.module.image.RecyclingBitmapDrawable;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.module.net.operation.CreateOrderOperation;
import com.pelrevia.platform.module.net.operation.GetOrderDetailOperation;
import com.pelrevia.platform.module.net.operation.GetOrderListOperation;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The database, the offline order queue, the image loader and the request cache. */
@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    private static int closedPort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    @Test
    public void aFailedOrderIsKeptThenResentAndDeleted() throws Exception {
        Host.login();
        Order order = new Order();
        order.productId = "305";
        order.feeId = "6";
        order.agentId = PlatformApplication.getInstance().getAgentId();
        order.clientName = "王五";
        Host.pointAt(closedPort());
        Host.Result failed = Host.execute(RequestFactory.createUpdateOrderRequest(order));
        assertEquals(RequestManager.ERROR_TYPE_CONNECTION, failed.errorType);
        // as MakePhoneOrderFragment does when the order cannot be sent
        OrderManager.getInstance().saveOrder(order);
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return OrderManager.getInstance().getAllOrders().size() == 1;
            }
        });

        Host.server();
        OrderManager.getInstance().checkUnuploadOrders(PlatformApplication.getInstance());
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return OrderManager.getInstance().getAllOrders().isEmpty();
            }
        });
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
        String orderId = Host.execute(RequestFactory.getCreateOrderRequest()).data
                .getString(CreateOrderOperation.RETURN_ORDER_ID);
        File taken = new File(app.getFilesDir(), "ywd.jpeg");
        Files.copy(new File("stubs/files/shop/img/des2.png").toPath(), taken.toPath());
        CameraManager.getInstance().setPictureFour(taken.getPath());
        // as PhotographConfirmFragment does when an upload fails
        OrderManager.getInstance().saveUploadFailedPicture(app, orderId, "ywd.jpeg");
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
        assertTrue(detail.pic4.endsWith(".jpeg") || detail.pic4.endsWith(".png"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImageIsDownloadedShownAndThenServedFromTheCache() throws Exception {
        Host.server();
        final ImageView view = new ImageView(PlatformApplication.getInstance());
        String url = "http://www.shop.example/img/yd1.png";
        BitmapCacheManager.setImageDrawable(view, url, 64, 64, 0f, R.drawable.product_default_icon);
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return view.getDrawable() instanceof RecyclingBitmapDrawable;
            }
        });
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int seed = ImageIO.read(new File("stubs/files/shop/img/yd1.png")).getRGB(32, 32);
        assertEquals(seed, shown.getPixel(32, 32));

        ImageView second = new ImageView(PlatformApplication.getInstance());
        BitmapCacheManager.setImageDrawable(second, url, 64, 64, 0f, R.drawable.product_default_icon);
        assertSame(view.getDrawable(), second.getDrawable());
    }

    @Test
    public void theAgentIdOfAnEarlierLoginIsReadFromThePreferences() {
        PlatformApplication app = PlatformApplication.getInstance();
        // as LoginActivity stores it
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putLong("agentId", 7).commit();
        app.setUserInfo(null);
        assertEquals("7", app.getAgentId());
    }

    @Test
    public void aMemoryCachedRequestIsAnsweredWithoutTheServer() throws Exception {
        Host.login();
        String agentId = PlatformApplication.getInstance().getAgentId();
        Host.Result first = Host.execute(RequestFactory.createGetOrderListRequest(agentId, "0", "1"));
        Host.pointAt(closedPort());
        Host.Result second = Host.execute(RequestFactory.createGetOrderListRequest(agentId, "0", "1"));
        assertEquals(0, second.errorType);
        assertEquals(first.data.getParcelableArrayList(GetOrderListOperation.RETURN_BUNDLE_KEY).size(),
                second.data.getParcelableArrayList(GetOrderListOperation.RETURN_BUNDLE_KEY).size());
    }
}
