/*
 * Drives the photo order flow end to end under Robolectric. Shots come from a shadow camera that
 * hands back a fixed 640x480 JPEG. The confirm screen creates the order and uploads the pictures,
 * and the full-screen viewer is driven with synthetic touch events. Each test polls UI state with
 * Host.idleUntil rather than waiting fixed times. Tests that race background work pin the
 * TaskExecutor workers with workersBusy, act on the screen, then release and drain them with
 * workersDone, so the interleaving is the same on every run.
 */
package com.pelrevia.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevia.platform.activity.ImgActivity;
import com.pelrevia.platform.activity.PhotographActivity;
import com.pelrevia.platform.biz.camera.CameraManager;
import com.pelrevia.platform.fragment.PhotographConfirmFragment;
import com.pelrevia.platform.model.pojo.OrderDetailBean;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.module.task.TaskExecutor;
import com.pelrevia.platform.ui.DragImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo order (J29-J31): the camera screen opened from the bottom bar, the confirm screen that
 * creates the order and uploads its pictures, and the full-screen viewer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoOrderTest.DeviceCamera.class)
public class PhotoOrderTest {

    /** Robolectric's camera, delivering a 640x480 JPEG on the main looper as a device does. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Robolectric injects the Camera behind this shadow, so the callback receives the same
         * instance the activity opened.
         */
        @RealObject
        private Camera mCamera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                final Camera.PictureCallback jpeg) {
            // A landscape frame in one flat colour; the first test relies on it being wider than
            // tall to see that thumbnails come out turned upright.
            Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.rgb(230, 160, 60));
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Posting instead of calling jpeg directly means the picture arrives only when the
            // main looper is next idled, after takePicture has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    jpeg.onPictureTaken(out.toByteArray(), mCamera);
                }
            });
        }
    }

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    @Test
    public void threeShotsFillTheThreeSlotsAndBackReleasesTheCamera() throws Exception {
        ActivityController<PhotographActivity> controller = open();
        PhotographActivity activity = controller.get();
        for (int n = 1; n <= 3; n++) {
            shoot(activity, n);
        }
        // The three shots fill the slots shown by iv1, iv2 and iv4, in that order.
        for (int id : new int[] {R.id.bottom_thumbnail_iv1, R.id.bottom_thumbnail_iv2, R.id.bottom_thumbnail_iv4}) {
            Drawable thumbnail = ((ImageView) activity.findViewById(id)).getDrawable();
            // the landscape shot is turned upright
            assertTrue(thumbnail.getIntrinsicHeight() > thumbnail.getIntrinsicWidth());
        }
        // With every slot filled, a fourth shutter tap is refused with a toast instead of taking
        // another picture.
        activity.findViewById(R.id.take_picture_btn).performClick();
        assertEquals("已完成所有拍摄，点击下一步进入订单确认", ShadowToast.getTextOfLatestToast());

        // Taken before leaving, so the released state can still be checked on this instance after
        // destroy.
        Camera camera = activity.getCamera();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Release is checked only after the full pause, stop and destroy sequence, so the test
        // does not tie it to one of those callbacks.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void aFailedUploadKeepsThePicturesAndTheRetryHandsThemToTheServer() throws Exception {
        final PhotographActivity activity = open().get();
        for (int n = 1; n <= 3; n++) {
            shoot(activity, n);
        }
        confirmScreen(activity);
        final Button confirm = (Button) activity.findViewById(R.id.cofirm_btn);
        confirm.performClick();
        // the order is created; the network goes before the pictures are sent
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "文件上传中".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_tv))
                        .getText().toString());
            }
        });
        // Switching the server off only at this point makes the failure hit the picture upload,
        // not order creation.
        Host.noServer();
        // The confirm button taking the retry label shows the failure has been handled on the main
        // thread.
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "重新上传".equals(confirm.getText().toString());
            }
        });
        assertEquals("无法连接服务器，请检查网络", ShadowToast.getTextOfLatestToast());
        // Order pictures sit in a subdirectory next to picture one, named by the order id; the
        // loop keeps the last directory it finds.
        File[] orders = new File(CameraManager.getInstance().getPictureOne()).getParentFile().listFiles();
        File orderDir = null;
        for (File file : orders) {
            if (file.isDirectory()) {
                orderDir = file;
            }
        }
        String[] kept = orderDir.list();
        // File.list has no fixed order, so the names are sorted before comparing; alphabetical
        // order puts sfzfm before sfzzm before ywd.
        Arrays.sort(kept);
        assertArrayEquals(new String[] {"sfzfm.jpeg", "sfzzm.jpeg", "ywd.jpeg"}, kept);

        Host.server();
        // The same button, now labelled for retry, resends the kept files with the server back.
        confirm.performClick();
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("上传完成", ShadowToast.getTextOfLatestToast());
        // The directory name is the order id, so it doubles as the key to fetch the order back.
        String orderId = orderDir.getName();
        OrderDetailBean order = Host.execute(RequestFactory.createOrderDetailRequest(orderId)).data
                .getParcelable("order_detail");
        // Each server path ends in the id, a slash, then the id again followed by the local file
        // name; for an id of 42, pic1 ends in 42/42sfzzm.jpeg.
        assertTrue(order.pic1.endsWith(orderId + "/" + orderId + "sfzzm.jpeg"));
        assertTrue(order.pic2.endsWith(orderId + "/" + orderId + "sfzfm.jpeg"));
        assertTrue(order.pic4.endsWith(orderId + "/" + orderId + "ywd.jpeg"));
    }

    @Test
    public void anUploadThatFailsAfterTheUserLeftTheConfirmScreenStillKeepsThePictures() throws Exception {
        final PhotographActivity activity = open().get();
        shoot(activity, 1);
        confirmScreen(activity);
        activity.findViewById(R.id.cofirm_btn).performClick();
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "文件上传中".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_tv))
                        .getText().toString());
            }
        });
        Host.noServer();
        // the device is slow: the failure arrives, and the pictures are kept only after the user has gone back
        CountDownLatch busy = workersBusy();
        // The fragment's failure handling is caught while it waits in the executor's queue behind
        // the three blockers; matching on the enclosing class finds the anonymous task the
        // fragment submitted.
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                for (Runnable task : waitingTasks()) {
                    if (task.getClass().getEnclosingClass() == PhotographConfirmFragment.class) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Closing the dialog and going back now means the queued failure handling runs only after
        // the user has left the confirm screen.
        ShadowDialog.getLatestDialog().cancel();
        activity.onBackPressed();
        // Freeing the blockers lets the queued task run; workersDone then waits for it and runs
        // what it posted to the main thread.
        busy.countDown();
        workersDone();
        // Back returned to the camera screen with its one shot still counted.
        assertEquals("1/3", ((TextView) activity.findViewById(R.id.bottom_thumbnail_number_tv)).getText().toString());
        File[] orders = new File(CameraManager.getInstance().getPictureOne()).getParentFile().listFiles();
        for (File file : orders) {
            if (file.isDirectory()) {
                // Only the one shot taken is kept in the order directory.
                assertArrayEquals(new String[] {"sfzzm.jpeg"}, file.list());
                return;
            }
        }
        // Reached only when no order directory exists.
        throw new AssertionError("no pictures kept");
    }

    @Test
    public void leavingTheCameraScreenWhileAShotIsSavedKeepsTheShot() throws Exception {
        ActivityController<PhotographActivity> controller = open();
        PhotographActivity activity = controller.get();
        activity.findViewById(R.id.take_picture_btn).performClick();
        // The workers are pinned after the shutter tap but before focus succeeds, so whatever the
        // picture callback hands to a worker waits in the queue.
        CountDownLatch busy = workersBusy();
        Camera camera = activity.getCamera();
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // Runs the JPEG callback that DeviceCamera posted.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().cancel();
        activity.onBackPressed();
        // The whole screen is torn down while any save handed to a worker is still queued.
        controller.pause().stop().destroy();
        busy.countDown();
        workersDone();
        // The file only has to exist at picture one's path once the workers have drained.
        assertTrue(new File(CameraManager.getInstance().getPictureOne()).isFile());
    }

    @Test
    public void theViewerZoomsAndDragsThePhotoWithinTheScreen() throws Exception {
        PhotographActivity activity = open().get();
        shoot(activity, 1);
        confirmScreen(activity);
        activity.findViewById(R.id.thumbnail_iv_1).performClick();
        Activity viewer = Host.nextActivity();
        assertTrue(viewer instanceof ImgActivity);
        DragImageView image = (DragImageView) viewer.findViewById(R.id.img);
        int width = image.getWidth(), height = image.getHeight();

        // two fingers spread from 100 to 200 px apart, then one finger drags far to the lower right
        touch(image, MotionEvent.ACTION_DOWN, 110, 200);
        // Pointer index 1 is packed into the action's pointer-index bits, so this is the second
        // finger going down at x 210.
        touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, 200, 210, 200);
        // Each finger moves 50 px outward, to 60 and 260, so the spread grows from 100 to 200 px:
        // a scale factor of two.
        touch(image, MotionEvent.ACTION_MOVE, 60, 200, 260, 200);
        touch(image, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 200, 260, 200);
        touch(image, MotionEvent.ACTION_UP, 60, 200);
        // A new one-finger gesture drags 800 px in x and y, far more than the zoomed picture
        // overhangs the view, so the position must be clamped.
        touch(image, MotionEvent.ACTION_DOWN, 100, 100);
        touch(image, MotionEvent.ACTION_MOVE, 900, 900);
        touch(image, MotionEvent.ACTION_UP, 900, 900);

        Drawable picture = image.getDrawable();
        // Mapping the drawable's own bounds through the image matrix gives where the picture sits
        // on screen.
        RectF shown = new RectF(0, 0, picture.getIntrinsicWidth(), picture.getIntrinsicHeight());
        image.getImageMatrix().mapRect(shown);
        // twice the fitted size, its corner held at the screen's corner
        assertEquals(2 * Math.min(width * 640f / 480, height), shown.height(), 2);
        assertEquals(0, shown.left, 0.5);
        assertEquals(0, shown.top, 0.5);
        // Zoomed past the view on both axes, so the far edges overhang while the near ones stay
        // pinned to the corner.
        assertTrue(shown.right > width && shown.bottom > height);

        // A tap with no movement closes the viewer.
        touch(image, MotionEvent.ACTION_DOWN, 100, 100);
        touch(image, MotionEvent.ACTION_UP, 100, 100);
        assertTrue(viewer.isFinishing());
    }

    /** Opens the camera screen with the intent the bottom bar's camera button sends. */
    private static ActivityController<PhotographActivity> open() throws Exception {
        Host.login();
        // setup runs create, start and resume, so the returned screen is already showing.
        ActivityController<PhotographActivity> controller = Robolectric.buildActivity(PhotographActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotographActivity.class)).setup();
        // The counter reading 0/3 marks the camera screen as ready before any shot.
        waitForCount(controller.get(), "0/3");
        return controller;
    }

    /** Taps the shutter; the camera focuses and delivers the picture. */
    private static void shoot(PhotographActivity activity, int count) throws Exception {
        activity.findViewById(R.id.take_picture_btn).performClick();
        Camera camera = activity.getCamera();
        // Reports a successful focus; waiting on the counter then lets the posted JPEG callback
        // and anything it starts finish.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // count must match the shots taken so far, or the expected text never appears.
        waitForCount(activity, count + "/3");
    }

    private static void waitForCount(final Activity activity, final String count) throws Exception {
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return count.equals(((TextView) activity.findViewById(R.id.bottom_thumbnail_number_tv)).getText()
                        .toString());
            }
        });
    }

    /** Next step, then waits until the confirm screen shows its first picture. */
    private static void confirmScreen(final Activity activity) throws Exception {
        activity.findViewById(R.id.top_next_step_iv).performClick();
        Host.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                View delete = activity.findViewById(R.id.delete_btn_1);
                // delete_btn_1 can be missing until the confirm screen's layout is in place, hence
                // the null check.
                return delete != null && delete.isShown();
            }
        });
    }

    /** Keeps the app's three worker threads busy until the latch is counted down. */
    private static CountDownLatch workersBusy() {
        // One latch shared by all three blockers releases them together.
        final CountDownLatch free = new CountDownLatch(1);
        // With three tasks for three worker threads, anything submitted afterwards waits in the
        // executor's queue until the latch falls.
        for (int i = 0; i < 3; i++) {
            TaskExecutor.executeTask(new Runnable() {
                public void run() {
                    try {
                        free.await();
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag so the worker thread can still see it.
                        Thread.currentThread().interrupt();
                    }
                }
            });
        }
        return free;
    }

    /** Waits until the worker threads have run every task given so far, then runs what they posted. */
    private static void workersDone() throws Exception {
        // Each task counts down, then waits for the other two. All three can pass the await only
        // when they run at the same time on the three threads. By then every task queued before
        // them has finished.
        final CountDownLatch all = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            TaskExecutor.executeTask(new Runnable() {
                public void run() {
                    all.countDown();
                    try {
                        all.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            });
        }
        // Fails the test if the workers do not all free up within 20 seconds, instead of hanging.
        assertTrue(all.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tasks waiting for a worker thread. */
    private static Queue<Runnable> waitingTasks() throws Exception {
        // Reads the executor's private static field by reflection; getQueue returns the live
        // queue, so each call sees the current waiting tasks.
        Field executor = TaskExecutor.class.getDeclaredField("sExecutor");
        executor.setAccessible(true);
        return ((ThreadPoolExecutor) executor.get(null)).getQueue();
    }

    private static void touch(View view, int action, float... xy) {
        // xy holds x,y pairs, one pair per finger; an odd trailing value is dropped by the integer
        // division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the array index, so the second pair is pointer 1, the one the
            // pointer-index bits in the action refer to.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Both times are 0 and both precisions 1, with no meta state, buttons, device, edge flags,
        // source or flags; the event goes straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
