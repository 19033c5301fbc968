/*
 * Sends a POST carrying one order id taken from the request, then reduces the reply to a single
 * status entry in a Bundle. The reply body goes through Result, and only its success flag decides
 * the outcome; the message and data are never read.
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

public class ChangeOrderStatusOperation implements RequestService.Operation {
    public static final String RETURN_BUNDLE_KEY = "change_order_status";
    public static final String RETURN_ERROR_KEY = "error";

    public static final String REQUEST_PARAM_ORDER_ID = "orderId";

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException,
            DataException, CustomRequestException {
        String url = OperationHelper.buildUrl(request.getRequestPath());
        PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
        networkConnection.setMethod(NetworkConnection.Method.POST);
        HashMap<String, String> param = new HashMap<String, String>();
        // The id is forwarded as a string, under the same name it is read with.
        param.put(REQUEST_PARAM_ORDER_ID, request.getString(REQUEST_PARAM_ORDER_ID));
        networkConnection.setParameters(param);
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        return parseResult(result.body);
    }

    /**
     * Each Bundle holds exactly one key: "change_order_status" mapped to "success", or "error"
     * mapped to "failure". Callers branch on which key is present. An unparsable body lands in the
     * error branch because checkResult is then false.
     */
    private Bundle parseResult(String result) {
        Bundle bundle = new Bundle();
        Result connResult = new Result(result);
        if (connResult.checkResult()) {
            bundle.putString(RETURN_BUNDLE_KEY, "success");
        } else {
            bundle.putString(RETURN_ERROR_KEY, "failure");
        }
        return bundle;
    }

}
