/*
 * Manages orders kept on the device and their photos on disk. The singleton saves and deletes
 * orders through the DAO on background tasks and builds per-order folders under external storage
 * when it is mounted, or under the app files dir otherwise. It also copies camera pictures from
 * failed uploads into those folders. checkUnuploadOrders, on one background task, resends every
 * stored order and then queues each photo file found under the order root, uploading them one at a
 * time. The queue mPhotoOders and the current entry mCurPhotoOder are written only while holding
 * the manager's monitor, and the photo response handler reads them.
 */
package com.pelrevia.platform.biz.order;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.biz.camera.CameraManager;
import com.pelrevia.platform.model.database.DAOFactory;
import com.pelrevia.platform.model.database.dao.OrderDAO;
import com.pelrevia.platform.model.pojo.MakeOrderData;
import com.pelrevia.platform.model.pojo.Order;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.manager.PlatformRequestManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.module.net.operation.UploadOrderOperation;
import com.pelrevia.platform.module.net.operation.UploadPicOperation;
import com.pelrevia.platform.module.task.TaskExecutor;
import com.pelrevia.platform.util.FileUtil;
import com.pelrevia.platform.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderManager {
    /**
     * Folder name directly under external storage. ORDER_DIR and VALIDATE_DIR sit inside it when
     * media is mounted, and directly under the app files dir when it is not.
     */
    public static final String SD_CARD_DIR = "wealthPlatform";
    public static final String ORDER_DIR = "order";
    public static final String VALIDATE_DIR = "validate";
    public static final String PIC_SUFFIX = ".jpeg";

    /**
     * Created on the first getInstance call and then returned to every later caller.
     */
    private static OrderManager sInstance;

    private OrderDAO mOrderDAO;
    /**
     * Kept in memory only and set and read by callers through the accessors below; nothing here
     * persists it.
     */
    private MakeOrderData makeOrderData;
    // Entries have the form "orderId#picName#picPath"
    private List<String> mPhotoOders = new ArrayList<String>();
    /**
     * The queue entry now being uploaded. The success handler splits it again to find the file to
     * delete, then removes it from the queue by string equality.
     */
    private String mCurPhotoOder;

    private OrderManager() {
        mOrderDAO = DAOFactory.getDAO(OrderDAO.class);
    }

    public static OrderManager getInstance() {
        if (sInstance == null) {
            sInstance = new OrderManager();
        }

        return sInstance;
    }

    public MakeOrderData getMakeOrderData() {
        return makeOrderData;
    }

    public void setMakeOrderData(MakeOrderData makeOrderData) {
        this.makeOrderData = makeOrderData;
    }

    /**
     * Returns at once and runs the database write on a TaskExecutor task, so the caller cannot
     * tell when the save finished.
     */
    public void saveOrder(final Order order) {
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                mOrderDAO.saveOrder(order);
            }
        });
    }

    /**
     * Deletes by id alone, so the order passed in must carry the stored id.
     */
    public void deleteOrder(final Order order) {
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                mOrderDAO.deleteOrderById(order.id);
            }
        });
    }

    /**
     * Unlike save and delete, this runs on the caller's thread; handlePhoneOders calls it from the
     * background task.
     */
    public List<Order> getAllOrders() {
        return mOrderDAO.getAllOrders();
    }

    /**
     * Example: when media is mounted this gives "<external>/wealthPlatform/order", otherwise
     * "<filesDir>/order". The folder is created if missing before the path is returned.
     */
    public String getOrderRootDir(Context context) {
        StringBuffer buffer = new StringBuffer();

        String sdcardStatus = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdcardStatus)) {
            buffer.append(Environment.getExternalStorageDirectory());
            buffer.append(File.separator);
            buffer.append(SD_CARD_DIR);
            buffer.append(File.separator);
            buffer.append(ORDER_DIR);
        } else {
            buffer.append(context.getFilesDir().getAbsolutePath());
            buffer.append(File.separator);
            buffer.append(ORDER_DIR);
        }

        String dir = buffer.toString();
        if (!FileUtil.fileExists(dir)) {
            FileUtil.createDir(dir);
        }

        return dir;
    }

    /**
     * Same layout as getOrderRootDir, with the validate folder in place of the order folder.
     */
    public String getValidateRootDir(Context context) {
        StringBuffer buffer = new StringBuffer();

        String sdcardStatus = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdcardStatus)) {
            buffer.append(Environment.getExternalStorageDirectory());
            buffer.append(File.separator);
            buffer.append(SD_CARD_DIR);
            buffer.append(File.separator);
            buffer.append(VALIDATE_DIR);
        } else {
            buffer.append(context.getFilesDir().getAbsolutePath());
            buffer.append(File.separator);
            buffer.append(VALIDATE_DIR);
        }

        String dir = buffer.toString();
        if (!FileUtil.fileExists(dir)) {
            FileUtil.createDir(dir);
        }

        return dir;
    }

    /**
     * Example: orderId "123" gives "<order root>/123", created on demand.
     */
    public String getPicDir(Context context, String orderId) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getOrderRootDir(context));
        buffer.append(File.separator);
        buffer.append(orderId);
        String dir = buffer.toString();
        if (!FileUtil.fileExists(dir)) {
            FileUtil.createDir(dir);
        }

        return dir;
    }

    /**
     * Example: typeFlag "ywd" gives "<order root>/123/ywd.jpeg". Only the folder is created, not
     * the file.
     */
    public String getPicPath(Context context, String orderId, String typeFlag) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getPicDir(context, orderId));
        buffer.append(File.separator);
        buffer.append(typeFlag);
        buffer.append(PIC_SUFFIX);

        return buffer.toString();
    }

    /**
     * Same path as getPicDir, so failed pictures land in the folder that handlePhotoOders later
     * scans.
     */
    public String getUploadFailedOrderDir(Context context, String orderId) {
        String dir = getOrderRootDir(context);
        dir = dir + File.separator + orderId;
        if (!FileUtil.fileExists(dir)) {
            FileUtil.createDir(dir);
        }

        return dir;
    }

    public void saveUploadFailedPicture(Context context, String orderId,
                                        String picName) {
        // A missing order id or picture name copies nothing and returns silently.
        if (StringUtil.isNullOrEmpty(orderId)
                || StringUtil.isNullOrEmpty(picName)) {
            return;
        }

        String srcPath = null;
        CameraManager cameraManager = CameraManager.getInstance();
        // The name prefix picks which of the four camera pictures to copy. A name with none of
        // these prefixes leaves srcPath null, so nothing is copied.
        if (picName.startsWith("sfzzm")) {
            srcPath = cameraManager.getPictureOne();
        } else if (picName.startsWith("sfzfm")) {
            srcPath = cameraManager.getPictureTwo();
        } else if (picName.startsWith("scsfz")) {
            srcPath = cameraManager.getPictureThree();
        } else if (picName.startsWith("ywd")) {
            srcPath = cameraManager.getPictureFour();
        }

        if (!StringUtil.isNullOrEmpty(srcPath)) {
            File source = new File(srcPath);
            String dir = getUploadFailedOrderDir(context, orderId);

            // The copy keeps picName as its file name, and uploadRequest later reads the type flag
            // back from that name's prefix.
            File destination = new File(dir + File.separator + picName);
            // copyFile takes the destination first and the source second.
            FileUtil.copyFile(destination, source);
        }

    }

    /**
     * Both steps run in one background task: stored orders are sent first, then the photo queue
     * starts.
     */
    public void checkUnuploadOrders(final Context context) {
        TaskExecutor.executeTask(new Runnable() {

            @Override
            public void run() {
                handlePhoneOders();

                handlePhotoOders(context);
            }
        });
    }

    /**
     * Every subdirectory of the order root is named by an order id, and every file in it is
     * queued. Plain files in the root are skipped. Only the first entry is sent here; later ones
     * are started from the success handler. While a chain is in progress its entries stay queued
     * and nothing is queued again.
     */
    private synchronized void handlePhotoOders(Context context) {
        if (!mPhotoOders.isEmpty()) {
            return;
        }
        String orderRootPath = getOrderRootDir(context);
        File orderRoot = new File(orderRootPath);

        // File.list returns null when the path is not a directory or cannot be read, and that case
        // ends the scan here.
        String[] oders = orderRoot.list();
        if (oders == null || oders.length == 0) {
            return;
        }

        for (int i = 0; i < oders.length; i++) {
            File orderDir = new File(orderRootPath + File.separator + oders[i]);
            if (orderDir.isDirectory()) {
                String[] pictures = orderDir.list();
                if (pictures != null && pictures.length > 0) {
                    for (int j = 0; j < pictures.length; j++) {
                        StringBuffer buffer = new StringBuffer();
                        // Example: folder "123" holding "ywd.jpeg" yields "123#ywd.jpeg#<order
                        // root>/123/ywd.jpeg".
                        buffer.append(oders[i]).append("#");
                        buffer.append(pictures[j]).append("#");
                        buffer.append(orderDir.getAbsolutePath())
                                .append(File.separator).append(pictures[j]);

                        mPhotoOders.add(buffer.toString());
                    }
                }
            }
        }

        if (mPhotoOders.size() > 0) {
            mCurPhotoOder = mPhotoOders.get(0);
            uploadPhotoOder();
        }
    }

    /**
     * The type flag comes from the file name's prefix, and a name with no known prefix sends an
     * empty flag. Each request gets a new handler, but every handler works on this manager's
     * shared queue.
     */
    private void uploadRequest(String orderId, String picName, String filePath) {
        String typeFlag = "";
        if (picName.startsWith("sfzzm")) {
            typeFlag = "sfzzm";
        } else if (picName.startsWith("sfzfm")) {
            typeFlag = "sfzfm";
        } else if (picName.startsWith("scsfz")) {
            typeFlag = "scsfz";
        } else if (picName.startsWith("ywd")) {
            typeFlag = "ywd";
        }

        Request request = RequestFactory.createUploadPictureRequest(orderId, typeFlag, filePath);
        PlatformApplication.getInstance().getPlatformRequestManager().execute(request, new UnuploadPhotoOrderRequestHandler());
    }

    private void uploadPhotoOder() {
        // Entries have three '#'-separated fields: order id, file name and absolute path.
        String[] infos = mCurPhotoOder.split("#");
        String orderId = infos[0];
        String picName = infos[1];
        String filePath = infos[2];
        uploadRequest(orderId, picName, filePath);
    }

    /**
     * Sends one update request per stored order, all at once, without waiting for earlier replies.
     * Each handler holds its own order so that reply deletes the right record.
     */
    private void handlePhoneOders() {
        List<Order> orders = OrderManager.getInstance().getAllOrders();
        if (orders != null && orders.size() > 0) {
            PlatformRequestManager requestManager = PlatformApplication.getInstance().getPlatformRequestManager();

            for (Order order : orders) {
                Request request = RequestFactory.createUpdateOrderRequest(order);
                requestManager.execute(request, new UnuploadPhoneOrderRequestHandler(order));
            }
        }
    }

    /**
     * Removes the stored order only when the reply carries the saved order's id. Any other reply
     * or an error keeps the order for the next check.
     */
    public class UnuploadPhoneOrderRequestHandler implements RequestManager.RequestListener {
        private Order mOrder;

        public UnuploadPhoneOrderRequestHandler(Order order) {
            mOrder = order;
        }

        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
            // Any non-null id in the reply counts as success; the returned value is not compared
            // with mOrder.id.
            String orderId = resultData.getString(UploadOrderOperation.RETURN_ORDER_ID);
            if (orderId != null) {
                OrderManager.getInstance().deleteOrder(mOrder);
            }
        }

        @Override
        public void onRequestError(Request request, Bundle resultData,
                                   int statusCode, int errorType) {
        }
    }

    /**
     * On success the uploaded file is deleted off the UI thread, then the queue advances on the UI
     * thread. An error ends the chain and empties the queue; the files stay in place for the next
     * check.
     */
    public class UnuploadPhotoOrderRequestHandler implements RequestManager.RequestListener {

        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
            // Only a non-null type flag counts as success. The file delete then runs on a
            // background task.
            String typeFlag = resultData.getString(UploadPicOperation.RETURN_SUCCESS_TYPE_FLAG);
            if (typeFlag != null) {
                TaskExecutor.executeTask(new Runnable() {

                    @Override
                    public void run() {
                        // mCurPhotoOder still names the uploaded entry here, because only the UI
                        // runnable below moves it on.
                        String[] infos = mCurPhotoOder.split("#");
                        String filePath = infos[2];
                        File file = new File(filePath);
                        FileUtil.delete(file);

                        // The queue advances on the UI thread, under the same monitor that
                        // handlePhotoOders holds while it fills the queue.
                        TaskExecutor.runTaskOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                synchronized (OrderManager.this) {
                                    // Removes the first equal entry, so get(0) is then the next
                                    // file in scan order. An empty queue ends the chain and lets
                                    // the next check rescan.
                                    mPhotoOders.remove(mCurPhotoOder);
                                    if (mPhotoOders.size() > 0) {
                                        mCurPhotoOder = mPhotoOders.get(0);
                                        uploadPhotoOder();
                                    }
                                }

                            }
                        });

                    }
                });
            }
        }

        @Override
        public void onRequestError(Request request, Bundle resultData,
                                   int statusCode, int errorType) {
            synchronized (OrderManager.this) {
                // Clearing lets the next handlePhotoOders call rescan the folders and queue the
                // remaining files again.
                mPhotoOders.clear();
            }
        }

    }

}
