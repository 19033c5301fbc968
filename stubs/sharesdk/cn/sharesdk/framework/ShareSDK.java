/*
 * Stand-in for ShareSDK (not served by any registry): initSDK only marks the SDK as ready, and every
 * share made through Platform.share is kept as the last-shared record that tests can read back.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static boolean sInitialized;

    private static String sLastSharedPlatform;
    private static Platform.ShareParams sLastShared;

    /**
     * The context is ignored here. ShareSDK keeps the context and uses it to set itself up.
     */
    public static void initSDK(Context context) {
        sInitialized = true;
    }

    static boolean isInitialized() {
        return sInitialized;
    }

    static synchronized void recordShare(Platform platform, Platform.ShareParams params) {
        sLastSharedPlatform = platform.getName();
        sLastShared = params;
    }

    /** Name of the platform of the last share, or null when nothing was shared. */
    public static synchronized String getLastSharedPlatform() {
        return sLastSharedPlatform;
    }

    /** Content of the last share, or null when nothing was shared. */
    public static synchronized Platform.ShareParams getLastShared() {
        return sLastShared;
    }
}
