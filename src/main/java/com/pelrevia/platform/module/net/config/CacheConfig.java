/*
 * Request cache durations in seconds: 300 for ordinary requests and 3600 for strategy information.
 */
package com.pelrevia.platform.module.net.config;

public class CacheConfig {
	/********************************* 缓存时间设置 start **********************************/
	
	/**请求缓存默认时间  5分钟*/
	public static final int REQUEST_DEFAULT_CACHE_TIME =  5 * 60;

    /** 资讯信息缓存一小时 */
	public static final int REQUEST_GAME_STRATEGY_CACHE_TIME =  3600;
	
	/********************************* 缓存时间设置 end **********************************/
}
