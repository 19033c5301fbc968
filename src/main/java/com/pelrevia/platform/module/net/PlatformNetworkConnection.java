/*
 * Wraps the base network connection with a response cache keyed by the request's hash code.
 * execute looks up a body entry and a header entry in the shared DataCacheManager. When either is
 * missing, it fetches synchronously and stores the result; otherwise it rebuilds a
 * ConnectionResult from the cached strings. A database entry that has passed its expiry is still
 * returned, while a background task refetches and overwrites both entries. Only non-empty bodies
 * that pass Result.checkResult are written, together with a JSON copy of the headers.
 */
package com.pelrevia.platform.module.net;

import android.content.Context;
import android.text.TextUtils;

import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.module.datadroid.exception.ConnectionException;
import com.pelrevia.platform.module.datadroid.network.NetworkConnection;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.net.cache.CacheEntry;
import com.pelrevia.platform.module.net.cache.DataCacheManager;
import com.pelrevia.platform.module.net.model.Result;
import com.pelrevia.platform.module.task.TaskExecutor;
import com.pelrevia.platform.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 在NetworkConnection中插入缓存机制
 */
public class PlatformNetworkConnection extends NetworkConnection {
	
	private static final String CONNECTION_CACHE_PREFIX_BODY = "body_";
	private static final String CONNECTION_CACHE_PREFIX_HEADER = "header_";
	
	public static final String HEADER_REWRITE_STATUS = "status";
	
	private static  DataCacheManager sDataCacheManager = null;
	
	private Request mRequest = null;

	public PlatformNetworkConnection(Context context, String url, Request request) {
		super(context, url);
		mRequest = request;
		// Every construction reassigns this shared field, but the request manager hands back the
		// same instance once it has created it, so all connections share one cache.
		sDataCacheManager = PlatformApplication.getInstance().getPlatformRequestManager().getDataCacheManager();
		
	}
	
    /**
     * 如果数据库缓存已过期，那么我们先返回缓存内容，再进行异步网络请求。
     * 如果没有缓存，我们进行同步网络请求	
     */
	@Override
	public ConnectionResult execute() throws ConnectionException {	
		ConnectionResult result = null;
		// With memory caching off, no cache is read or written at all, even when data caching is
		// enabled for the request.
		if (!mRequest.isMemoryCacheEnabled()) {
			result = super.execute();
		} else {
			// 使用缓存的逻辑在这里
			final int key = mRequest.hashCode();
			// Keys are the manager prefix, then a body_ or header_ tag, then the hash code; with
			// the request_ prefix and a hash of 42, the body key is request_body_42.
			String cacheKeyBody = sDataCacheManager.getCacheKey(CONNECTION_CACHE_PREFIX_BODY + key);
			String cacheKeyHeader = sDataCacheManager.getCacheKey(CONNECTION_CACHE_PREFIX_HEADER + key);
			CacheEntry cacheEntryBody = sDataCacheManager.get(cacheKeyBody);
			CacheEntry cacheEntryHeader = sDataCacheManager.get(cacheKeyHeader);
			// A result needs headers and body together, so both entries must be present and
			// non-empty; otherwise a fresh fetch replaces them.
			if (cacheEntryBody == null || cacheEntryHeader == null || TextUtils.isEmpty(cacheEntryBody.value) || TextUtils.isEmpty(cacheEntryHeader.value)) {
				result = super.execute();
				setCache(result);
			} else {    //如果有缓存
				// Only database entries can arrive here expired, since DataCacheManager.get drops
				// expired memory entries; times compare in whole seconds.
				if (cacheEntryBody.type == CacheEntry.CACHE_FROM_DATABASE && cacheEntryBody.expireTime < System.currentTimeMillis() / 1000) {
					// The refresh runs on another thread, so this call does not wait for it.
					asyncExecute();
					//这里仍然返回旧的缓存内容
				}
				try {
					@SuppressWarnings("unchecked")
					final HashMap<String, List<String>> headerMap = (HashMap<String, List<String>>)JsonUtil.toMap(new JSONObject(cacheEntryHeader.value));
					// setCache stored the headers as a JSON object, which is turned back into a
					// map here.
					result = new ConnectionResult(headerMap, cacheEntryBody.value);
				} catch (final Exception e) { 
					e.printStackTrace();
				}

			}
			
		}
		return result;
	}
	
	/**
	 * 异步网络请求
	 */
	private void asyncExecute() throws ConnectionException {   
		TaskExecutor.executeTask(new Runnable(){
			@Override
			public void run() {
				try {
					// Calls the base execute rather than this class's, so the refresh goes to the
					// network instead of finding the same stale entry and scheduling yet another
					// refresh.
					final ConnectionResult result = superExecute();
					setCache(result);
				} catch (ConnectionException e) {
					// A failed refresh leaves the stale entries in place, so later calls keep
					// serving them and keep retrying.
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 缓存请求结果的body和header，body为空或结果校验不通过时不缓存。
	 */
	private void setCache(ConnectionResult result) {    
		final int key = mRequest.hashCode();
		// The cache time is in seconds and is added to the current time inside
		// DataCacheManager.set.
		final int cacheTime =  mRequest.getCacheTime();
		String cacheKeyBody = sDataCacheManager.getCacheKey(CONNECTION_CACHE_PREFIX_BODY + key);
		String cacheKeyHeader = sDataCacheManager.getCacheKey(CONNECTION_CACHE_PREFIX_HEADER + key);
		
		if (!result.body.equals("")) {    
			final Result responseResult = new Result(result.body);
			if (responseResult.checkResult()) {    //如果返回结果有效
				// isDataCacheEnabled decides whether the entry is also written to the database as
				// well as to memory.
				sDataCacheManager.set(cacheKeyBody, result.body, cacheTime, mRequest.isDataCacheEnabled());
				sDataCacheManager.set(cacheKeyHeader, new JSONObject(fixNullKeyOfHeaderMap(result.headerMap)).toString(), cacheTime,  mRequest.isDataCacheEnabled());
			}
		}
	}
	
	/**
	 * HttpHeader里面有空的key值，转换为JSON时会出错，因此把空key的值移到status域。
	 */
	private Map<String, List<String>> fixNullKeyOfHeaderMap(Map<String, List<String>> map) {
		Map<String, List<String>> copyMap = new HashMap<String, List<String>>(map);
		// Moves the null-key entry under status; if there was none, status maps to null, and any
		// existing status header is replaced.
		copyMap.put(HEADER_REWRITE_STATUS, copyMap.get(null));
		copyMap.remove(null);
		return copyMap;
	}
	
	/**
	 * 不插入缓存逻辑的同步网络请求
	 */
	private ConnectionResult superExecute() throws ConnectionException {
		// Lets the Runnable in asyncExecute reach the base implementation, which an anonymous
		// inner class cannot name with plain super.
		return super.execute();
	}
	
}
