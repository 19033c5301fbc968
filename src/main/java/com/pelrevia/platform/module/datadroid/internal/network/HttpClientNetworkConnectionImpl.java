/*
 * Sends one GET or POST through the shared client from MyHttpClient, attaching the application's
 * session id as a REMEMBER_ME_COOKIE cookie. It returns the response body as one string inside a
 * ConnectionResult with an empty header map. GET parameters become a URL-encoded query string, and
 * POST parameters become a UTF-8 form entity. A response from a create-qrcode.action address is
 * decoded as a bitmap and handed to the application, which leaves the returned body empty.
 * IOExceptions from encoding, sending or reading are rethrown as ConnectionException.
 */
package com.pelrevia.platform.module.datadroid.internal.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.module.datadroid.exception.ConnectionException;
import com.pelrevia.platform.module.datadroid.network.NetworkConnection;
import com.pelrevia.platform.module.net.MyHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpClientNetworkConnectionImpl {

    private static final String UTF8_CHARSET = "UTF-8";

    public static NetworkConnection.ConnectionResult execute(Context context, String uriAddress,
            NetworkConnection.Method method, ArrayList<BasicNameValuePair> parameters,
            HashMap<String, String> headers, boolean isGzipEnabled, String userAgent,
            String postText, UsernamePasswordCredentials credentials,
            boolean doValidSsl) throws ConnectionException {

        HttpClient httpClient = MyHttpClient.getHttpClient();
        try {
            HttpResponse httpResponse = null;
            // Only GET and POST send anything. Any other method leaves httpResponse null, so the
            // result carries an empty body.
            switch (method) {
            case GET: {
                StringBuilder paramBuilder = new StringBuilder();

                if (parameters != null && !parameters.isEmpty()) {
                    int size = parameters.size();
                    for (int i = 0; i < size; i++) {
                        BasicNameValuePair nvp = parameters.get(i);
                        String name = nvp.getName();
                        String value = nvp.getValue();
                        // Pairs with an empty or null name are dropped. A null value is sent as an
                        // empty string, giving "name=".
                        if (!TextUtils.isEmpty(name)) {
                            if (value == null) {
                                value = "";
                            }
                            paramBuilder.append(URLEncoder.encode(name,
                                    UTF8_CHARSET));
                            paramBuilder.append("=");
                            paramBuilder.append(URLEncoder.encode(value,
                                    UTF8_CHARSET));
                            paramBuilder.append("&");
                        }
                    }
                    // Strips the trailing '&' left by the loop. For a=1 and b="x y" the builder
                    // holds "a=1&b=x+y&", which becomes "a=1&b=x+y".
                    paramBuilder = new StringBuilder(paramBuilder.substring(0,
                            paramBuilder.length() - 1));
                }
                String url = uriAddress;
                if (paramBuilder.length() > 0) {
                    // Joins with '&' when the address already has a query. For example,
                    // "/list?page=2" plus "a=1" gives "/list?page=2&a=1".
                    if (url.contains("?")) {
                        url += ("&" + paramBuilder.toString());
                    } else {
                        url += ("?" + paramBuilder.toString());
                    }
                }

                HttpGet httpGet = new HttpGet(url);

                System.out.println("get------>>>>>" + url);
                httpGet.setHeader("Cookie", "REMEMBER_ME_COOKIE="

                + PlatformApplication.getInstance().getSessionId());

                httpResponse = httpClient.execute(httpGet);
                break;
            }
            case POST: {
                HttpPost httpPost = new HttpPost(uriAddress);
                // A null list sends no body, but the form Content-Type header is still set below.
                if (parameters != null) {
                    UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
                            parameters, "UTF-8");
                    httpPost.setEntity(formEntity);
                }
                System.out.println("post------->>>>>>" + uriAddress);
                httpPost.setHeader("Cookie", "REMEMBER_ME_COOKIE="

                + PlatformApplication.getInstance().getSessionId());

                httpPost.setHeader("Content-Type",
                        "application/x-www-form-urlencoded; charset=utf-8");
                httpResponse = httpClient.execute(httpPost);
                break;
            }
            default:
                break;
            }

            BufferedReader reader = null;
            StringBuffer buffer = new StringBuffer();
            if (httpResponse != null) {
                if (uriAddress != null && uriAddress.contains("create-qrcode.action")) {
                    // QR code responses are images, handed to the application instead of read as text
                    Bitmap bmp = BitmapFactory.decodeStream(httpResponse.getEntity().getContent());
                    // Consuming the entity after decoding reads any rest of the stream, so the
                    // connection can be reused.
                    EntityUtils.consume(httpResponse.getEntity());
                    PlatformApplication.getInstance().setBitmap(bmp);
                } else {
                    reader = new BufferedReader(new InputStreamReader(
                            httpResponse.getEntity().getContent(), UTF8_CHARSET));
                    String line = null;
                    // readLine drops line terminators, so a multi-line body comes back joined
                    // without newlines.
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                    }
                    reader.close();
                }
            }
            // Treat All HTTP Status Codes as Success!
            System.out.println("返回结果=" + buffer.toString());
            // Response headers are not copied, so callers always receive an empty header map.
            return new NetworkConnection.ConnectionResult(Collections.<String, List<String>> emptyMap(), buffer.toString());
        } catch (IOException e) {
            throw new ConnectionException(e);
        }
    }
}
