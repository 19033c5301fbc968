/*
 * An Application subclass that stores itself in a static field during onCreate, so other code
 * reaches it through getInstance. onCreate creates the message pump and a bitmap cache sized to an
 * eighth of the maximum heap, then starts network state listening. It also keeps session-wide
 * values in plain fields with getters and setters: user info, session id, a bitmap, the id-type
 * and bank-type dictionaries, and a camera manager. getAgentId reads stored preferences when no
 * user info has been set.
 */
package com.pelrevia.platform.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.pelrevia.platform.biz.camera.CameraManager;
import com.pelrevia.platform.model.pojo.UserInfo;
import com.pelrevia.platform.module.image.BitmapDrawableCache;
import com.pelrevia.platform.module.message.MessagePump;
import com.pelrevia.platform.module.net.NetworkStateManager;
import com.pelrevia.platform.module.net.manager.PlatformRequestManager;

/**
 * APP的Application
 */
public class PlatformApplication extends Application {

    private static PlatformApplication sPlatformApp;
    private MessagePump mMessagePump;

    private BitmapDrawableCache mBitmapDrawableCache;

    @Override
    public void onCreate() {
        super.onCreate();

        // Until this line runs, getInstance returns null.
        sPlatformApp = this;

        // 创建消息泵（事件监听管理类）
        mMessagePump = new MessagePump();

        // 创建图片缓存管理类
        initBitmapDrawableCache();

        // 开始对网络状态进行监控
        NetworkStateManager.startListen();
    }

    public MessagePump getMessagePump() {
        return mMessagePump;
    }

    /**
     * 获取Application的实例
     * @return  Application的实例
     */
    public static PlatformApplication getInstance() {
        return sPlatformApp;
    }

    private void initBitmapDrawableCache() {
        // The size is an eighth of maxMemory in bytes. For example, 268435456 gives 33554432.
        final int maxMemory = (int) Runtime.getRuntime().maxMemory();
        final int cacheSize = maxMemory / 8;
        mBitmapDrawableCache = new BitmapDrawableCache(cacheSize);
    }

    /**
     * 获取缓存管理实例
     * @return 缓存管理实例
     */
    public BitmapDrawableCache getBitmapDrawableCache() {
        return mBitmapDrawableCache;
    }

    /**
     * Delegates to PlatformRequestManager.getInstance on each call, passing this application.
     */
    public PlatformRequestManager getPlatformRequestManager(){
        return PlatformRequestManager.getInstance(this);
    }

    /**
     * 用户信息
     */
    private UserInfo mUserInfo;

    /**
     * 获取用户信息
     * @return  用户信息
     */
    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * 设置用户信息
     * @param userInfo  用户信息
     */
    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    /**
     * Without user info, this returns the "agentId" long stored in the "user_info" preferences, or
     * "0" when none is stored. With user info set, it converts that user's agent id to a string.
     */
    public String getAgentId() {
        if(mUserInfo == null) {
            SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
            return String.valueOf(sp.getLong("agentId", 0));
        } else {
            return String.valueOf(mUserInfo.getAgentId());
        }
    }
    
    private String sessionId;
    private Bitmap bitmap;
    
    /**
     * 证件类型字典项
     */
    private String[] idTypes;
    /**
     * 银行卡类型字典项
     */
    private String[] bankTypes;
    private CameraManager mCameraManager;

    public Bitmap getBitmap() {
        return bitmap;
    }
    
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

	public String[] getBankTypes() {
		return bankTypes;
	}

	public void setBankTypes(String[] bankTypes) {
		this.bankTypes = bankTypes;
	}
	
	public String[] getIdTypes() {
		return idTypes;
	}

	public void setIdTypes(String[] idTypes) {
		this.idTypes = idTypes;
	}

	public CameraManager getmCameraManager() {
		return mCameraManager;
	}

	public void setmCameraManager(CameraManager mCameraManager) {
		this.mCameraManager = mCameraManager;
	}
}
