/*
 * Submits an order by POSTing six fields taken from the request, including customer fields with
 * dotted names, and reports the outcome. parseResult always sets a success boolean. Only when the
 * server rejects the order does it add the server message under a separate error key.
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

/**
 * 提交订单——操作类
 */
public class OrderSubmitOperation implements RequestService.Operation {
    public static final String REQUEST_PARAM_KDNUMBER = "kdNumber";
    public static final String REQUEST_PARAM_CLASSIFY = "classify";
    /**
     * The dotted names are sent unchanged as flat form keys, for example
     * "orderCustomer.customerName". The same text is the key read from the request, so callers
     * must put the value under the dotted name.
     */
    public static final String REQUEST_PARAM_AGENTNAME = "orderCustomer.customerName";
    public static final String REQUEST_PARAM_MOBILEPHONE = "orderCustomer.contactPhone";
    public static final String REQUEST_PARAM_REMARK = "remark";
    public static final String REQUEST_PARAM_PRODUCTCODE = "productCode";

    public static final String RETURN_BUNDLE_KEY = "order_submit_key";

    public static final String RETURN_ERROR_KEY = "order_submit_error";

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        String url = OperationHelper.buildUrl(request.getRequestPath());

        PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
        networkConnection.setMethod(NetworkConnection.Method.POST);

        // Each value is copied from the request under its own key and none is checked here, so an
        // absent entry is sent as whatever Request.getString returns for it.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(REQUEST_PARAM_KDNUMBER, request.getString(REQUEST_PARAM_KDNUMBER));
        params.put(REQUEST_PARAM_AGENTNAME, request.getString(REQUEST_PARAM_AGENTNAME));
        params.put(REQUEST_PARAM_MOBILEPHONE, request.getString(REQUEST_PARAM_MOBILEPHONE));
        params.put(REQUEST_PARAM_CLASSIFY, request.getString(REQUEST_PARAM_CLASSIFY));
        params.put(REQUEST_PARAM_REMARK, request.getString(REQUEST_PARAM_REMARK));
        params.put(REQUEST_PARAM_PRODUCTCODE, request.getString(REQUEST_PARAM_PRODUCTCODE));

        networkConnection.setParameters(params);
        NetworkConnection.ConnectionResult result = networkConnection.execute();

        return parseResult(result.body);
    }

    private Bundle parseResult(String strResult) {
        Bundle bundle = new Bundle();
        Result result = new Result(strResult);
        // Receivers can test RETURN_BUNDLE_KEY first and read RETURN_ERROR_KEY only when it is
        // false, because the message is stored only on that branch.
        if (result.checkResult())
            bundle.putBoolean(RETURN_BUNDLE_KEY, true);
        else {
            bundle.putBoolean(RETURN_BUNDLE_KEY, false);
            bundle.putString(RETURN_ERROR_KEY, result.getMsg());
        }
        return bundle;
    }
}
