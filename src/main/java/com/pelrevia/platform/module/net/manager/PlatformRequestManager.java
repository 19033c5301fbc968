/*
 * Keeps one request manager bound to PlatformRequestService, plus a shared DataCacheManager that
 * network connections use for response caching. The cache manager is created on first request,
 * purged of expired database rows, and given the request_ prefix.
 */
package com.pelrevia.platform.module.net.manager;

import android.content.Context;

import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.cache.DataCacheManager;
import com.pelrevia.platform.module.net.service.PlatformRequestService;

public final class PlatformRequestManager extends RequestManager {
	public static final int CACHE_SIZE = 100 * 1024;   //单位字节
	public static final String CACHE_PREFIX = "request_";
	
	private static PlatformRequestManager sInstance = null;
	
	private static DataCacheManager sDataCacheManager = null; 
	
	/**
	 * 获取实例。这里采用java的单例模式
	 */
	public static synchronized PlatformRequestManager getInstance(Context context){
		// Later calls ignore their context and return the first instance.
		if (sInstance == null) {
			sInstance = new PlatformRequestManager(context);
		}
		return sInstance;
	}
	
	private PlatformRequestManager(Context context) {
		super(context, PlatformRequestService.class);
	}
	
	public DataCacheManager getDataCacheManager() {
		if (sDataCacheManager == null) {
			sDataCacheManager = new DataCacheManager(CACHE_SIZE);
			sDataCacheManager.deleteExpiredCache();  //这里实现清理工作  
			// Set after construction, so keys built from here on start with request_ instead of
			// the default cache_.
			sDataCacheManager.setCachePrefix(CACHE_PREFIX);
		}
		return sDataCacheManager;
	}
	
}
