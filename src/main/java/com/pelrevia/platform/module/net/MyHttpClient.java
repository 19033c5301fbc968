package com.pelrevia.platform.module.net;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 全局共用的HttpClient：线程安全的连接池，保存服务器设置的Cookie（登录会话），
 * 并按系统的代理设置（http.proxyHost、http.proxyPort）连接。
 */
public class MyHttpClient {

    private static final int CONNECTION_TIMEOUT = 20 * 1000;
    private static final int SO_TIMEOUT = 30 * 1000;

    private static HttpClient sHttpClient;

    public static synchronized HttpClient getHttpClient() {
        if (sHttpClient == null) {
            SystemDefaultHttpClient httpClient = new SystemDefaultHttpClient();
            HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
            sHttpClient = httpClient;
        }
        return sHttpClient;
    }
}
