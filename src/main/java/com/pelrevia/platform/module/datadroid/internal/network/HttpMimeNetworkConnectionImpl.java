/*
 * Sends one multipart POST through the shared MyHttpClient client. It carries an order id, a type
 * flag, an image file and the image's name as separate parts. A status 200 answer's body is
 * returned as a ConnectionResult with an empty header map. Every exception, whether from building
 * the parts or from the request, is wrapped in ConnectionException, and the entity's content is
 * consumed in the finally block on every path.
 */
package com.pelrevia.platform.module.datadroid.internal.network;

import com.pelrevia.platform.module.datadroid.exception.ConnectionException;
import com.pelrevia.platform.module.datadroid.network.NetworkConnection;
import com.pelrevia.platform.module.net.MyHttpClient;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;

/**
 * HttpClient Multipart form data transaction.
 */
public class HttpMimeNetworkConnectionImpl {

    /**
     * Uploads an image file with its order id and type flag; returns null if the
     * server does not answer with status 200.
     */
    public static NetworkConnection.ConnectionResult execute(String orderId, String typeFlag,
            String imgName, String imgFilePath, String uriAddress)
            throws ConnectionException {

        HttpClient httpClient = MyHttpClient.getHttpClient();

        HttpPost httpPost = new HttpPost(uriAddress);
        MultipartEntity entity = new MultipartEntity();
        try {

            // The text parts are UTF-8 encoded. The part names orderId, typeFlag, imgFile and
            // imgFileFileName are the field names the server receives.
            entity.addPart(
                    "orderId",
                    new StringBody(orderId, Charset.forName("UTF-8")));

            entity.addPart(
                    "typeFlag",
                    new StringBody(typeFlag, Charset.forName("UTF-8")));

            // FileBody reads the file when the request body is written. A bad path therefore fails
            // inside execute and reaches the caller as ConnectionException.
            entity.addPart("imgFile", new FileBody(new File(imgFilePath)));

            // 图片名称
            entity.addPart(
                    "imgFileFileName",
                    new StringBody(imgName, Charset.forName("UTF-8")));

            httpPost.setEntity(entity);

            System.out.println("执行 HttpMimeNetworkConnectionImpl>>>" + uriAddress);
            // Excute http post.
            HttpResponse response = httpClient.execute(httpPost);

            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // The body is decoded as UTF-8 explicitly, whatever charset the response declares.
                String result = EntityUtils
                        .toString(response.getEntity(), "utf-8");
                return new NetworkConnection.ConnectionResult(
                        Collections.<String, List<String>> emptyMap(), result);
            } else {

                // The unread answer is consumed so the pooled connection is released.
                EntityUtils.consume(response.getEntity());
                return null;
            }

        } catch (Exception e) {
            throw new ConnectionException(e);
        } finally {
            // The entity is created before the try, so this check always passes. consumeContent
            // runs after both return paths, and an IOException here is thrown in place of the
            // value about to be returned.
            if (entity != null) {
                try {
                    entity.consumeContent();
                } catch (IOException e) {
                    throw new ConnectionException(e);
                }
            }
        }
    }

}
