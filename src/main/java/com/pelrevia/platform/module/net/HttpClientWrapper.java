/*
 * Lazily builds one HttpClient with a 15-second connect and read timeout through
 * MyHttpClient.createHttpClient. The synchronized getter gives every caller that same instance,
 * which is separate from MyHttpClient's own.
 */
package com.pelrevia.platform.module.net;

import org.apache.http.client.HttpClient;

/**
 * 下载图片用的HttpClient：与接口请求分开，不带登录Cookie，超时较短。
 */
public class HttpClientWrapper {

    private static final int TIMEOUT = 15 * 1000;

    private static HttpClient sHttpClient;

    public static synchronized HttpClient getHttpClient() {
        if (sHttpClient == null) {
            sHttpClient = MyHttpClient.createHttpClient(TIMEOUT);
        }
        return sHttpClient;
    }
}
