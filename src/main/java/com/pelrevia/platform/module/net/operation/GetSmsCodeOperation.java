/*
 * Asks the server for an SMS code for one phone number with a GET and returns whatever message the
 * reply carries under "msg".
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
 * 获取短信验证码
 */
public class GetSmsCodeOperation implements RequestService.Operation {
    /**
     * These keys are public static but not final, so any code can reassign them. That would change
     * both the field sent to the server and the bundle key that receivers read.
     */
    public static String REQUEST_PARAM_PHONENUMBER = "phoneNumber";
    public static String RETURN_BUNDLE_KEY = "msg";

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        String url = OperationHelper.buildUrl(request.getRequestPath());

        PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
        networkConnection.setMethod(NetworkConnection.Method.GET);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(REQUEST_PARAM_PHONENUMBER, request.getString(REQUEST_PARAM_PHONENUMBER));

        networkConnection.setParameters(params);
        NetworkConnection.ConnectionResult result = networkConnection.execute();

        return parseResult(result.body);
    }

    /**
     * No success check is made here. The message is copied on both success and failure, so the
     * bundle cannot tell the two apart and the receiver gets only the text.
     */
    private Bundle parseResult(String strResult) {
        Bundle bundle = new Bundle();
        Result result = new Result(strResult);
        bundle.putString(RETURN_BUNDLE_KEY, result.getMsg());
        return bundle;
    }
}
