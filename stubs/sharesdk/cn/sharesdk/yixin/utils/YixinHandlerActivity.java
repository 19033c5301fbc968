/*
 * Stand-in for ShareSDK (not served by any registry): the activity the Yixin client calls back.
 * No Yixin client exists here, so it receives no message and closes at once; subclasses override
 * onReceiveMessageFromYX.
 */
package cn.sharesdk.yixin.utils;

import android.app.Activity;
import android.os.Bundle;

public class YixinHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onReceiveMessageFromYX(YXMessage msg) {
    }
}
