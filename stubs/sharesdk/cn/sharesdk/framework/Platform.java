/*
 * Stand-in for ShareSDK (not served by any registry): a share target. share() sends nothing; it
 * records the content as the last share (see ShareSDK) and reports the outcome to the listener:
 * onComplete, or onError when ShareSDK.initSDK was not called first.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_SHARE = 9;

    private final String mName;
    private PlatformActionListener mListener;

    public Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * In this stub the listener is called synchronously, on the caller's thread, before share
     * returns. ShareSDK's share works in the background and calls the listener from another
     * thread.
     */
    public void share(ShareParams params) {
        if (!ShareSDK.isInitialized()) {
            if (mListener != null) {
                mListener.onError(this, ACTION_SHARE,
                        new IllegalStateException("ShareSDK.initSDK has not been called"));
            }
            return;
        }
        ShareSDK.recordShare(this, params);
        if (mListener != null) {
            mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** The content of one share. */
    public static class ShareParams {
        private String mTitle;
        private String mTitleUrl;
        private String mText;
        private String mImagePath;
        private String mUrl;

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getTitleUrl() {
            return mTitleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            mTitleUrl = titleUrl;
        }

        public String getText() {
            return mText;
        }

        public void setText(String text) {
            mText = text;
        }

        public String getImagePath() {
            return mImagePath;
        }

        public void setImagePath(String imagePath) {
            mImagePath = imagePath;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }
    }
}
