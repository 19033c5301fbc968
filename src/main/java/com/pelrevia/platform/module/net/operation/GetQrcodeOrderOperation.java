/*
 * Sends a GET with one order id to the request's path and reports only whether the server accepted
 * it, as a boolean under "isSuccess". The reply body is checked through Result, and no data or
 * message from it is passed back.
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
import com.pelrevia.platform.module.net.model.Result;

import java.util.HashMap;

public class GetQrcodeOrderOperation implements RequestService.Operation {
    public static final String REQUEST_PARAM_ORDER_ID = "orderId";
    /**
     * This key is set on both branches of parseResult, true or false, so a receiver can read it
     * without checking that it is present.
     */
    public static final String RETURN_PARAM_KEY = "isSuccess";

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        String url = OperationHelper.buildUrl(request.getRequestPath());

        PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
        networkConnection.setMethod(NetworkConnection.Method.GET);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(REQUEST_PARAM_ORDER_ID, request.getString(REQUEST_PARAM_ORDER_ID));

        networkConnection.setParameters(params);
        NetworkConnection.ConnectionResult result = networkConnection.execute();

        return parseResult(result.body);

    }

    private Bundle parseResult(String strResult) {
        Bundle bundle = new Bundle();
        Result result = new Result(strResult);

        // Success means Result.checkResult accepted the body. Any server message on failure is
        // dropped, so the caller cannot show why the check failed.
        if (result.checkResult())
            bundle.putBoolean(RETURN_PARAM_KEY, true);
        else {
            bundle.putBoolean(RETURN_PARAM_KEY, false);
        }

        return bundle;
    }
}
