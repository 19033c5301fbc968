/*
 * Stand-in for ShareSDK (not served by any registry): lets the app adjust the content for the
 * chosen platform just before it is shared.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
