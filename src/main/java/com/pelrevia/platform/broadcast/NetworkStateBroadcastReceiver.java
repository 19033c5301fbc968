/*
 * Forwards every received broadcast to NetworkStateManager.changeNetworkState, whatever the intent
 * holds.
 */
package com.pelrevia.platform.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrevia.platform.module.net.NetworkStateManager;

public class NetworkStateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkStateManager.changeNetworkState();
    }
}
