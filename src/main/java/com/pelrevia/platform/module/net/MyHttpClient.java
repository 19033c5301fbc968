/*
 * Builds HttpClients that can be shared across threads. getHttpClient lazily creates one
 * process-wide instance with a 30-second timeout, and HttpClientWrapper reuses createHttpClient to
 * build its own instance.
 */
package com.pelrevia.platform.module.net;

import java.net.ProxySelector;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 全局共用的HttpClient：线程安全的连接池，保存服务器设置的Cookie（登录会话），
 * 并按系统的代理设置（http.proxyHost、http.proxyPort）连接。
 */
public class MyHttpClient {

    private static final int TIMEOUT = 30 * 1000;

    private static HttpClient sHttpClient;

    public static synchronized HttpClient getHttpClient() {
        // Synchronized, so concurrent first calls still create only one client.
        if (sHttpClient == null) {
            sHttpClient = createHttpClient(TIMEOUT);
        }
        return sHttpClient;
    }

    /**
     * 创建线程安全、按系统代理设置连接的HttpClient
     *
     * @param timeout 连接和读取的超时，单位毫秒
     */
    static DefaultHttpClient createHttpClient(int timeout) {
        // The default registry covers plain http on port 80 and https on port 443.
        SchemeRegistry schemeRegistry = SchemeRegistryFactory.createDefault();
        // The pooling connection manager is what lets many threads use one client at the same
        // time.
        DefaultHttpClient httpClient = new DefaultHttpClient(new PoolingClientConnectionManager(schemeRegistry));
        // Routes follow the JVM's default ProxySelector, so the system proxy settings apply to
        // each request.
        httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(schemeRegistry, ProxySelector.getDefault()));
        HttpParams params = httpClient.getParams();
        // The same value is used for the connect timeout and the socket read timeout, in
        // milliseconds.
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
        return httpClient;
    }
}
