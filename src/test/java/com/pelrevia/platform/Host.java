/*
 * Plays the Android host around Robolectric. newProcess clears app statics, and server and pointAt
 * send HTTP to a StubServer through system properties. launch and nextActivity build the
 * activities the app recorded. idleUntil loops, running recorded service starts and idling the
 * main looper. Services are kept by class name in sServices, so repeated starts reach the same
 * instance until it stops itself. execute and login send requests through the app's request
 * manager and block until a Result records the callback.
 */
package com.pelrevia.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.biz.camera.CameraManager;
import com.pelrevia.platform.model.database.DAOFactory;
import com.pelrevia.platform.util.BitmapUtil;
import com.pelrevia.platform.model.pojo.UserInfo;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.module.net.operation.LoginOperation;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/**
 * Does the host's part that Robolectric only records: runs the services the app starts, idles the
 * main looper until a condition holds, and points the app at the stub server.
 */
public final class Host {

    /**
     * Started once and shared by all tests; the app may be pointed elsewhere in between, and
     * server() points it back.
     */
    private static StubServer sServer;
    /**
     * Running service controllers by class name; cleared in newProcess so that each test builds
     * fresh instances.
     */
    private static final Map<String, ServiceController<? extends Service>> sServices =
            new HashMap<String, ServiceController<? extends Service>>();
    /**
     * The increasing start id passed to startCommand; it is never reset between tests.
     */
    private static int sStartId;

    private Host() {
    }

    /**
     * Starts each test as a new process of the app: Robolectric gives every test a new
     * Application and data folder, but keeps the app's static singletons.
     */
    public static void newProcess() throws Exception {
        String[][] singletons = {
                {"com.pelrevia.platform.model.database.PlatformDBHelper", "sInstance"},
                {"com.pelrevia.platform.module.net.HttpClientWrapper", "sHttpClient"},
                {"com.pelrevia.platform.module.net.MyHttpClient", "sHttpClient"},
                {"com.pelrevia.platform.module.net.PlatformNetworkConnection", "sDataCacheManager"},
                {"com.pelrevia.platform.module.net.manager.PlatformRequestManager", "sInstance"},
                {"com.pelrevia.platform.module.net.manager.PlatformRequestManager", "sDataCacheManager"},
                {"com.pelrevia.platform.module.task.TaskExecutor", "sUiHandler"},
                {"com.pelrevia.platform.biz.order.OrderManager", "sInstance"}};
        for (String[] singleton : singletons) {
            // Each listed static is set to null through reflection; a missing class or field
            // throws and fails the test setup.
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The DAO cache map is emptied in place, so the field keeps the same map object.
        Field daos = DAOFactory.class.getDeclaredField("sDAOs");
        daos.setAccessible(true);
        ((Map<?, ?>) daos.get(null)).clear();
        // The camera manager instance survives between tests, so its four picture slots are
        // cleared by hand.
        CameraManager camera = CameraManager.getInstance();
        camera.setPictureOne(null);
        camera.setPictureTwo(null);
        camera.setPictureThree(null);
        camera.setPictureFour(null);
        sServices.clear();
        // Native graphics get set up here on the main thread, before the app decodes pictures on
        // its worker threads (a first decode on a worker thread can abort the JVM).
        BitmapUtil.createBitmap(BitmapFactory.decodeFile("stubs/files/shop/img/des2.png"), 8, 8, true, 0);
    }

    /** Starts the stub server once and points the API base and the HTTP proxy at it. */
    public static synchronized StubServer server() throws Exception {
        // synchronized, so concurrent calls cannot start two servers; port 0 lets the system pick
        // a free port.
        if (sServer == null) {
            sServer = StubServer.start(0);
        }
        pointAt(sServer.getPort());
        return sServer;
    }

    public static void pointAt(int port) {
        // The proxy properties send proxy-aware HTTP traffic to the same port, and nonProxyHosts
        // lets calls to the local base address go direct.
        System.setProperty("platform.api", "http://127.0.0.1:" + port + "/");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "127.0.0.1|localhost");
    }

    /** Points the app at a port where no server listens. */
    public static void noServer() throws Exception {
        // Binding to port 0 and closing again gives a port that was free a moment ago and now has
        // no listener, so connections to it are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        pointAt(closed.getLocalPort());
    }

    /** Runs every service start the app asked for, on the running instance as Android does. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = sServices.get(name);
            // A new instance is built when none exists or the last one called stopSelf, as Android
            // creates a service again after it stops.
            if (controller == null || shadowOf(controller.get()).isStoppedBySelf()) {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                sServices.put(name, controller);
            }
            // Each start gets a new id, and the flags are always 0.
            controller.withIntent(intent).startCommand(0, ++sStartId);
        }
    }

    /** Starts the manifest's launcher activity, as Android starts the app. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the package's launch intent, so the activity started is the one the manifest marks
        // as launcher.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the app at its login screen and waits until the version check has finished. */
    public static Activity startLogin() throws Exception {
        Activity login = launch();
        // The latest dialog right after launch is taken as the version-check waiting dialog; when
        // it closes, the check has finished.
        final Dialog waiting = ShadowDialog.getLatestDialog();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !waiting.isShowing();
            }
        });
        return login;
    }

    /**
     * Logs the seed agent in through a login screen whose version check has finished, as a user
     * does; returns the screen opened next.
     */
    public static Activity logIn(Activity login, String password) throws Exception {
        ((EditText) login.findViewById(R.id.login_username_input_et)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_pwd_input_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent queued, so nextActivity below can take it and start it.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        return nextActivity();
    }

    /** Starts the activity that the app asked for last, or returns null when it asked for none. */
    public static Activity nextActivity() throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each requested activity is
        // started once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives create, start, postCreate, resume and visible, so the returned activity is
        // on screen.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs started services and idles the main looper until done holds, for at most 20 s. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // The deadline is checked only after a failed condition, so a condition that already holds
        // returns without running services or idling.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            runStartedServices();
            // Services run before the looper idles, so what they post is handled in the same
            // round; the short sleep gives background threads time before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Logs the seed agent in and keeps its profile, as LoginActivity does. */
    public static UserInfo login() throws Exception {
        server();
        // Uses the fixed seed credentials; the profile is read from the result bundle under
        // LoginOperation.RETURN_BUNDLE_KEY.
        UserInfo user = execute(RequestFactory.createLoginRequest("13800000000", "123456")).data
                .getParcelable(LoginOperation.RETURN_BUNDLE_KEY);
        PlatformApplication.getInstance().setUserInfo(user);
        return user;
    }

    /** Sends a request as the screens do and waits for its listener to run. */
    public static Result execute(Request request) throws Exception {
        // One Result serves as both listener and return value; done becomes true on either the
        // success or the error callback.
        final Result result = new Result();
        PlatformApplication.getInstance().getPlatformRequestManager()
                .execute(request, result);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return result.done;
            }
        });
        return result;
    }

    /** What a request's listener received. */
    public static final class Result implements RequestManager.RequestListener {
        /**
         * errorType stays 0 after success, and data holds the bundle passed by the callback that
         * ran.
         */
        public boolean done;
        public Bundle data;
        public int errorType;

        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
            data = resultData;
            done = true;
        }

        @Override
        public void onRequestError(Request request, Bundle resultData, int statusCode, int connectionError) {
            data = resultData;
            errorType = connectionError;
            done = true;
        }
    }
}
