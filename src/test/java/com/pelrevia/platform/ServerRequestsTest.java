/*
 * Runs each family of the app's server operations against the stub server through Host.execute and
 * checks what each parser puts in the result bundle: paged product lists, number reservation,
 * orders with their uploaded pictures, the share image and phone names. The last test feeds JSON
 * straight to two parse methods, with no server.
 */
package com.pelrevia.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.model.pojo.Number;
import com.pelrevia.platform.model.pojo.Order;
import com.pelrevia.platform.model.pojo.OrderDetailBean;
import com.pelrevia.platform.model.pojo.OrderListBean;
import com.pelrevia.platform.model.pojo.Page;
import com.pelrevia.platform.model.pojo.PhoneNameBean;
import com.pelrevia.platform.model.pojo.ProductListBean;
import com.pelrevia.platform.module.net.HttpClientWrapper;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.module.net.operation.CheckNumberOccupyOperation;
import com.pelrevia.platform.module.net.operation.CreateOrderOperation;
import com.pelrevia.platform.module.net.operation.GetNumberListOperation;
import com.pelrevia.platform.module.net.operation.GetOrderDetailOperation;
import com.pelrevia.platform.module.net.operation.GetOrderListOperation;
import com.pelrevia.platform.module.net.operation.GetPhoneNameOperation;
import com.pelrevia.platform.module.net.operation.GetProductListOperation;
import com.pelrevia.platform.module.net.operation.UploadOrderOperation;
import com.pelrevia.platform.module.net.operation.UploadPicOperation;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's operations against the stub server, one for each family with a parsing rule of its own. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    @Test
    public void productListPagesUntilTheLastPage() throws Exception {
        Host.login();
        Host.Result first = Host.execute(RequestFactory.createGetProductListDataRequest("移动", "", 1, "SortFlag"));
        Page page = first.data.getParcelable(GetProductListOperation.RETURN_PAGE_KEY);
        assertFalse(page.isLastPage);
        // Page 1 of the mobile category is not the last, so the next page is currPage + 1, here 2,
        // which must be the last page and hold only mobile products.
        Host.Result second = Host.execute(RequestFactory.createGetProductListDataRequest("移动", "", page.currPage + 1, "SortFlag"));
        Page page2 = second.data.getParcelable(GetProductListOperation.RETURN_PAGE_KEY);
        assertEquals(2, page2.currPage);
        assertTrue(page2.isLastPage);
        ArrayList<ProductListBean> products = second.data.getParcelableArrayList(GetProductListOperation.RETURN_BUNDLE_KEY);
        for (ProductListBean product : products) {
            assertEquals("移动", product.category);
        }
    }

    @Test
    public void aTakenNumberIsRefused() throws Exception {
        Host.login();
        Host.Result list = Host.execute(RequestFactory.createGetNumberListRequest("2", 1));
        ArrayList<Number> numbers = list.data.getParcelableArrayList(GetNumberListOperation.RETURN_BUNDLE_KEY);
        // The first number of page 1 is checked twice: the first check reserves it and answers
        // success, and the second finds it taken.
        int id = numbers.get(0).id;
        Host.Result first = Host.execute(RequestFactory.createCheckNumberOccupyRequest(id));
        assertEquals("success", first.data.getString(CheckNumberOccupyOperation.RETURN_MGS_KEY));
        Host.Result second = Host.execute(RequestFactory.createCheckNumberOccupyRequest(id));
        assertNotEquals("success", second.data.getString(CheckNumberOccupyOperation.RETURN_MGS_KEY));
    }

    @Test
    public void ordersAreSavedListedDetailedAndTheirPicturesServedBack() throws Exception {
        Host.login();
        Order order = new Order();
        order.productId = "304";
        order.feeId = "4";
        // The agent id is read from the application after login, so the order is listed under that
        // same agent.
        order.agentId = PlatformApplication.getInstance().getAgentId();
        order.clientName = "李四";
        order.clientPhone = "13900000001";
        // Saving the order returns the new order id as a string.
        String orderId = Host.execute(RequestFactory.createUpdateOrderRequest(order)).data
                .getString(UploadOrderOperation.RETURN_ORDER_ID);
        Host.Result list = Host.execute(RequestFactory.createGetOrderListRequest(order.agentId, "0", "1"));
        ArrayList<OrderListBean> orders = list.data.getParcelableArrayList(GetOrderListOperation.RETURN_BUNDLE_KEY);
        boolean listed = false;
        for (OrderListBean bean : orders) {
            // Each row's orderId is turned into a string before comparing, and |= keeps listed
            // true once any row matches.
            listed |= String.valueOf(bean.orderId).equals(orderId);
        }
        assertTrue(listed);
        OrderDetailBean detail = Host.execute(RequestFactory.createOrderDetailRequest(orderId)).data
                .getParcelable(GetOrderDetailOperation.RETURN_BUNDLE_KEY);
        assertEquals("李四", detail.customerName);

        // A new order with no fields set is created to carry the picture, and the upload then
        // names its id.
        String photoOrderId = Host.execute(RequestFactory.getCreateOrderRequest()).data
                .getString(CreateOrderOperation.RETURN_ORDER_ID);
        File picture = new File("stubs/files/shop/img/des1.png");
        Host.Result upload = Host.execute(RequestFactory.createUploadPictureRequest(photoOrderId, "sfzzm", picture.getPath()));
        // The upload answers with the picture type it stored, here sfzzm.
        assertEquals("sfzzm", upload.data.getString(UploadPicOperation.RETURN_SUCCESS_TYPE_FLAG));
        OrderDetailBean photo = Host.execute(RequestFactory.createOrderDetailRequest(photoOrderId)).data
                .getParcelable(GetOrderDetailOperation.RETURN_BUNDLE_KEY);
        // The plain client fetches the detail's pic1 URL, which must return the uploaded file byte
        // for byte.
        byte[] served = EntityUtils.toByteArray(HttpClientWrapper.getHttpClient().execute(new HttpGet(photo.pic1)).getEntity());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), served);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theShareImageArrivesAsABitmap() throws Exception {
        Host.server();
        // The share image lands in the application's bitmap, not in the result bundle, and native
        // graphics let it decode for real.
        Host.execute(RequestFactory.createGetShareImageRequest("productNumber=YD1450000000004&agentId=1"));
        Bitmap bitmap = PlatformApplication.getInstance().getBitmap();
        assertTrue(bitmap.getWidth() > 0);
        // The image must be non-empty and square.
        assertEquals(bitmap.getWidth(), bitmap.getHeight());
    }

    @Test
    public void phoneNamesComeFromTheTopLevelArray() throws Exception {
        Host.server();
        Host.Result result = Host.execute(RequestFactory.createPhoneNameRequest("YD1470814297390"));
        // This parser reads the phone names from an array at the top level of the answer.
        ArrayList<PhoneNameBean> phones = result.data.getParcelableArrayList(GetPhoneNameOperation.RETURN_BUNDLE_KEY);
        assertFalse(phones.isEmpty());
        assertFalse(phones.get(0).phoneName.isEmpty());
    }

    @Test
    public void orderAnswersWithoutPicturesOrWithAProductImageAreRead() throws Exception {
        OrderDetailBean photo = OrderDetailBean.parse(new JSONObject("{\"orderType\":\"photo\",\"orderId\":\"9\"}"));
        // A photo order with no picture fields parses with a null pic1.
        assertNull(photo.pic1);
        ArrayList<OrderListBean> rows = OrderListBean.parse(new JSONArray("[{\"orderId\":9,\"productImage\":\"img/yd1.png\"}]"));
        // A relative productImage becomes an absolute URL, so img/yd1.png gets the platform host
        // in front of it.
        assertEquals("http://www.platform.example/img/yd1.png", rows.get(0).orderImage);
    }
}
