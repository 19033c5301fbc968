/*
 * Holds the screen width in pixels in a static field, filled from an Activity's default display.
 */
package com.pelrevia.platform.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 设备参数
 */
public class Machine {

    /**
     * 屏幕宽度（像素），initDisplayMetrics之前为0
     */
    public static int sWidthPixel;

    /**
     * 读取屏幕大小参数，在第一个界面启动时调用
     */
    public static void initDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Set only here; the value is not refreshed later, for example after a rotation.
        sWidthPixel = dm.widthPixels;
    }
}
