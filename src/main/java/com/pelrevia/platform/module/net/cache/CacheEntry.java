/*
 * Holds a cached string with its expiry in epoch seconds and a tag saying whether it came from
 * memory or the database.
 */
package com.pelrevia.platform.module.net.cache;

/**
 * 缓存条目
 */
public class CacheEntry {
	public static final int CACHE_FROM_MEMORY = 0;
	public static final int CACHE_FROM_DATABASE = 1;
	
	public String value;
	public long expireTime;
	public int type = -1;   //缓存来自于数据库还是来自于内存
	
	public CacheEntry(String value, long expireTime) {
		this.value = value;
		this.expireTime = expireTime;
	}
	
	public CacheEntry(String value, long expireTime, int type) {
		this.value = value;
		this.expireTime = expireTime;
		this.type = type;
	}
	
}
