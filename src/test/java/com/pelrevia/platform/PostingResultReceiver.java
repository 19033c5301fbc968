/*
 * Makes ResultReceiver.send deliver through the receiver's own handler: the result is posted, and
 * it reaches the listener only when that handler's looper runs.
 */
package com.pelrevia.platform;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResultReceiver;
import org.robolectric.util.ReflectionHelpers;

/**
 * Answers on the receiver's handler, as Android's ResultReceiver does: Robolectric's own calls the
 * screen's listener on the service's worker thread. Registered for every test in
 * robolectric.properties.
 */
@Implements(ResultReceiver.class)
public class PostingResultReceiver extends ShadowResultReceiver {
    @RealObject
    private ResultReceiver mReceiver;

    @Implementation
    protected void send(final int resultCode, final Bundle resultData) {
        // The shadow has no other way to reach the handler, so the real receiver's private
        // mHandler field is read by reflection.
        Handler handler = ReflectionHelpers.getField(mReceiver, "mHandler");
        handler.post(new Runnable() {
            public void run() {
                // The parent shadow's send runs inside the posted task, so it runs on the
                // handler's thread.
                PostingResultReceiver.super.send(resultCode, resultData);
            }
        });
    }
}
