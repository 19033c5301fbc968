/*
 * Handler activity for the ShareSDK Yixin library, whose message callback is empty, so incoming
 * messages are ignored.
 */
package com.pelrevia.platform.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

/**
 * YXEntryActivity
 */
public class YXEntryActivity extends YixinHandlerActivity {
    @Override
    public void onReceiveMessageFromYX(YXMessage msg) {
    }
}
