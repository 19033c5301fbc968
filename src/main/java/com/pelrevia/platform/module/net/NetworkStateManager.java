/*
 * Tracks the device's network state in a static field. startListen reads the current state once
 * and then registers a receiver for connectivity broadcasts, and changeNetworkState re-reads the
 * state from ConnectivityManager each time. getNetworkState returns the last value read and can be
 * called from any thread.
 */
package com.pelrevia.platform.module.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.broadcast.NetworkStateBroadcastReceiver;

/**
 * 网络状态管理：记录当前的网络状态，网络变化时由NetworkStateBroadcastReceiver更新。
 */
public class NetworkStateManager {

    /**
     * volatile, so threads other than the one writing see the latest value; it reads UNAVAILABLE
     * until the first check.
     */
    private static volatile NetworkState sNetworkState = NetworkState.UNAVAILABLE;

    /**
     * 读取当前网络状态，并注册网络变化的广播接收器
     */
    public static void startListen() {
        // The state is read before registering, so it is right even before the first broadcast
        // arrives.
        changeNetworkState();
        // Each call registers a new receiver with the application context.
        PlatformApplication.getInstance().registerReceiver(new NetworkStateBroadcastReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void changeNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) PlatformApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as UNAVAILABLE.
        if (info == null || !info.isConnected()) {
            sNetworkState = NetworkState.UNAVAILABLE;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            sNetworkState = NetworkState.WIFI;
        } else {
            // Any connected type other than Wi-Fi is reported as MOBILE.
            sNetworkState = NetworkState.MOBILE;
        }
    }

    public static NetworkState getNetworkState() {
        return sNetworkState;
    }
}
