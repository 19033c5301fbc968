/*
 * POSTs one query-parameter string to the request's path and returns a bundle with a fixed message
 * under "share_image". The response body is not read, so the bundle is the same for every reply.
 * Failures show up only as exceptions thrown by the connection's execute.
 */
package com.pelrevia.platform.module.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.pelrevia.platform.module.datadroid.exception.ConnectionException;
import com.pelrevia.platform.module.datadroid.exception.CustomRequestException;
import com.pelrevia.platform.module.datadroid.exception.DataException;
import com.pelrevia.platform.module.datadroid.network.NetworkConnection;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.service.RequestService;
import com.pelrevia.platform.module.net.PlatformNetworkConnection;

import java.util.HashMap;

/**
 * 获取二维码Pic——操作类
 */
public class GetShareImageOperation implements RequestService.Operation {
    public static final String REQUEST_PARAM_QUERYPARAM = "queryParamStr";
    public static final String RETURN_BUNDLE_KEY = "share_image";


    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        String url = OperationHelper.buildUrl(request.getRequestPath());

        PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
        networkConnection.setMethod(NetworkConnection.Method.POST);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(REQUEST_PARAM_QUERYPARAM, request.getString(REQUEST_PARAM_QUERYPARAM));

        networkConnection.setParameters(params);
        // The connection result is discarded, so reaching the next line means only that execute
        // returned without throwing.
        networkConnection.execute();

        return parseResult();
    }

    private Bundle parseResult() {
        Bundle bundle = new Bundle();
        // The same literal text is returned every time; it holds no image or data from the server.
        bundle.putString(RETURN_BUNDLE_KEY, "获取二维码成功");
        return bundle;
    }
}
