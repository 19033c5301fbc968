/*
 * Stand-in for ShareSDK (not served by any registry): one-click share with no platform grid and no
 * edit page. show() shares the content at once to the text-message platform: it builds the share
 * params, lets the customize callback adjust them, then Platform.share records them and reports
 * completion to the callback.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

    /** The platform every share of the stand-in goes to. */
    public static final String PLATFORM_NAME = "ShortMessage";

    private String mTitle;
    private String mTitleUrl;
    private String mText;
    private String mImagePath;
    private String mUrl;
    private PlatformActionListener mCallback;
    private ShareContentCustomizeCallback mCustomizeCallback;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleUrl(String titleUrl) {
        mTitleUrl = titleUrl;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /** The stand-in has no edit page: silent or not, it shares at once. */
    public void setSilent(boolean silent) {
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        mCustomizeCallback = callback;
    }

    public void show(Context context) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(mTitle);
        params.setTitleUrl(mTitleUrl);
        params.setText(mText);
        params.setImagePath(mImagePath);
        params.setUrl(mUrl);

        Platform platform = new Platform(PLATFORM_NAME);
        platform.setPlatformActionListener(mCallback);
        if (mCustomizeCallback != null) {
            mCustomizeCallback.onShare(platform, params);
        }
        platform.share(params);
    }
}
