/*
 * Two-level string cache: an in-memory LRU map in front of a database table reached through
 * CacheDAO. Writes always go to memory and optionally to the database, each with an absolute
 * expiry in epoch seconds. Reads try memory first and fall back to the database, copying fresh
 * database hits back into memory. getCacheKey builds keys that carry the configured prefix.
 */
package com.pelrevia.platform.module.net.cache;

import android.support.v4.util.LruCache;

import com.pelrevia.platform.model.database.DAOFactory;
import com.pelrevia.platform.model.database.dao.CacheDAO;

public class DataCacheManager {
	public static final int DEFAULT_CACHE_SIZE = 100 * 1024;
	public static final int DELETE_CACHE_DALAY_TIME = 60 * 60 * 24;   //一天，单位秒
	
	CacheDAO mCacheDAO = null;
	/**
	 * 为了防止某些key值在不同的系统之间发生冲突而做的前缀
	 */
	public String mCachePrefix = "cache_";
	
	/**
	 * 内存缓存
	 */
	private LruCache<String, CacheEntry> mLruCache;
	
	/**
	 * 
	 * @param sizeBytes 缓存容量
	 */
	public DataCacheManager(int sizeBytes) {
		// Requests below 102400 are raised to it, so the cache never gets smaller than the
		// default.
		if (sizeBytes < DEFAULT_CACHE_SIZE) {
			sizeBytes = DEFAULT_CACHE_SIZE;
		}
		
		mLruCache = new LruCache<String, CacheEntry>(sizeBytes) {

			@Override
			protected int sizeOf(String key, CacheEntry value) {
				// Counts two per character, so 102400 holds about 51200 characters in total; a
				// 1000-character value weighs 2000.
				return value.value.length() * 2; //这里简单实现，不做准确的计算
			}
			
		};
		
		mCacheDAO = DAOFactory.getDAO(CacheDAO.class);
	}
	
	public void setCachePrefix(String prefix) {
		mCachePrefix = prefix;
	}
	
	/**
	 * 
	 * @param key 
	 * @param value
	 * @param timeOutSeconds 缓存超时 秒
	 */
	public void set(String key, String value, int timeOutSeconds) {
		set(key, value, timeOutSeconds, false);
	}
	
	/**
	 * 
	 * @param key 
	 * @param value
	 * @param timeOutSeconds 缓存超时 秒
	 * @param saveData 是否保存到数据库
	 */
	public void set(String key, String value, int timeOutSeconds, boolean saveData) {
		// With the clock at 1000 s and a 300 s timeout, the entry expires at 1300.
		final long expire = System.currentTimeMillis() / 1000 + timeOutSeconds;
		mLruCache.put(key, new CacheEntry(value, expire, CacheEntry.CACHE_FROM_MEMORY));
		if (saveData) {
			mCacheDAO.setCache(key, value, expire);
		}
		
	}
	
	/**
	 * 获取cache到的CacheEntry
	 * @param key
	 * @return 存储缓存的条目
	 */
	public CacheEntry get(String key) {
		CacheEntry ret = null;
		final CacheEntry memoryEntry = mLruCache.get(key);
		if (memoryEntry != null) {
			// An expired memory entry is dropped and null is returned without consulting the
			// database.
			if (memoryEntry.expireTime < System.currentTimeMillis() / 1000) {   //缓存失效
				mLruCache.remove(key);
			} else {
				ret = memoryEntry;
				ret.type = CacheEntry.CACHE_FROM_MEMORY;
			}
		} else {    //在数据库里面取缓存
			final CacheEntry databaseEntry = mCacheDAO.getCacheEntry(key);
			if (databaseEntry != null) {
				// Expired database entries are still returned, tagged as from the database, so
				// callers can serve them stale; only fresh ones are copied into memory.
				if (databaseEntry.expireTime > System.currentTimeMillis() / 1000) {   //放回内存里面
					mLruCache.put(key, databaseEntry);
				}
				ret = databaseEntry;
				ret.type = CacheEntry.CACHE_FROM_DATABASE;
			}
		}
		
		return ret;
	}
	
	/**
	 * 获取cache到的string
	 * @param key
	 * @return 缓存的值
	 */
	public String getString(String key) {
		String value = null;
		final CacheEntry entry = get(key);
		if (entry != null) {
			// Memory entries returned by get are never expired, so only database entries need the
			// time check here.
			if (entry.type == CacheEntry.CACHE_FROM_MEMORY) {
				value = entry.value;
			} else {
				if (entry.expireTime < System.currentTimeMillis() / 1000) {
					// Deletes the stale entry from both stores before returning null.
					remove(key);
				} else {
					value = entry.value;
				}
			}
		}
		
		return value;
	}
	
	/**
	 * 移除缓存
	 * @param key
	 * @return bool
	 */
	public boolean remove(String key) {
		boolean ret = false;
		// A null key is ignored and false is returned; otherwise the result is true even if
		// nothing was stored under the key.
		if (key != null) {
			mLruCache.remove(key);
			mCacheDAO.deleteCache(key);
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * 清理过期的缓存
	 */
	public boolean deleteExpiredCache() {
		final int count = mCacheDAO.deleteExpiredCache(DELETE_CACHE_DALAY_TIME);
		
		// True only when the DAO reports at least one deleted row.
		return count > 0;
	}
	
	public String getCacheKey(String value) {
		StringBuilder sb = new StringBuilder();
		sb.append(mCachePrefix).append(value);
		return sb.toString();
	}
	
}
