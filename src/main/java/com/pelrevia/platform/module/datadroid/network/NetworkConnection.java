/*
 * Holds one HTTP request and runs it. The URL is fixed at construction. The method (default GET),
 * the parameters and the gzip flag (default on) are set through chained setters. execute turns the
 * parameter map into name/value pairs and hands everything to
 * HttpClientNetworkConnectionImpl.execute. It returns that call's ConnectionResult of header map
 * and body as is, and any ConnectionException passes straight through to the caller.
 */
package com.pelrevia.platform.module.datadroid.network;

import android.content.Context;

import com.pelrevia.platform.module.datadroid.exception.ConnectionException;
import com.pelrevia.platform.module.datadroid.internal.network.HttpClientNetworkConnectionImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 网络连接：保存请求的地址、方法和参数，由HttpClientNetworkConnectionImpl执行。
 */
public class NetworkConnection {

    /**
     * 请求方法
     */
    public static enum Method {
        GET, POST, PUT, DELETE
    }

    /**
     * 请求结果：响应头和响应体
     */
    public static class ConnectionResult {

        public final Map<String, List<String>> headerMap;
        public final String body;

        public ConnectionResult(Map<String, List<String>> headerMap, String body) {
            this.headerMap = headerMap;
            this.body = body;
        }
    }

    private final Context mContext;
    private final String mUrl;
    private Method mMethod = Method.GET;
    private HashMap<String, String> mParameters = null;
    private HashMap<String, String> mHeaders = null;
    private boolean mIsGzipEnabled = true;

    public NetworkConnection(Context context, String url) {
        if (url == null) {
            // The URL is the only argument checked here; the context is stored as given.
            throw new IllegalArgumentException("NetworkConnection.NetworkConnection - request URL cannot be null.");
        }
        mContext = context;
        mUrl = url;
    }

    public NetworkConnection setMethod(Method method) {
        mMethod = method;
        return this;
    }

    /**
     * The map is kept by reference, not copied, so changes made to it before execute are still
     * sent.
     */
    public NetworkConnection setParameters(HashMap<String, String> parameters) {
        mParameters = parameters;
        return this;
    }

    public NetworkConnection setGzipEnabled(boolean isGzipEnabled) {
        mIsGzipEnabled = isGzipEnabled;
        return this;
    }

    /**
     * 执行请求
     */
    public ConnectionResult execute() throws ConnectionException {
        // Stays null when no parameter map was set, so the call below gets null rather than an
        // empty list.
        ArrayList<BasicNameValuePair> params = null;
        if (mParameters != null) {
            params = new ArrayList<BasicNameValuePair>();
            // The pairs are rebuilt from the current map on every call, so execute can be called
            // again after the map changes.
            for (Map.Entry<String, String> entry : mParameters.entrySet()) {
                params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        return HttpClientNetworkConnectionImpl.execute(mContext, mUrl, mMethod, params, mHeaders,
                mIsGzipEnabled, null, null, null, true);
    }
}
