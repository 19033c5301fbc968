/*
 * Submits an account-edit POST. Its six form fields (agent id, phone, new and old password, user
 * name, agent name) are copied from the request under the same names they are read with. The reply
 * is parsed by Result, and the server's message is returned under a key that signals success or
 * failure.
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

public class ChangeUserInfoOperation implements RequestService.Operation {
    public static final String RETURN_BUNDLE_KEY = "edit_success";
    public static final String RETURN_ERROR_KEY = "error";

    public static final String REQUEST_AGENT_ID = "agentId";
    public static final String REQUEST_MOBILE_PHONE = "mobilePhone";
    public static final String REQUEST_NEW_PWD = "newPassword";
    public static final String REQUEST_OLD_PWD = "oldPassword";
    public static final String REQUEST_USER_NAME = "agentUserName";
    public static final String REQUEST_AGENT_NAME = "agentName";

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException,
            DataException, CustomRequestException {
        String url = OperationHelper.buildUrl(request.getRequestPath());
        PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
        networkConnection.setMethod(NetworkConnection.Method.POST);
        // Each parameter name is also the request key it is read from, so renaming a constant
        // changes both sides at once.
        HashMap<String, String> param = new HashMap<>();
        param.put(REQUEST_AGENT_ID, request.getString(REQUEST_AGENT_ID));
        param.put(REQUEST_MOBILE_PHONE, request.getString(REQUEST_MOBILE_PHONE));
        param.put(REQUEST_NEW_PWD, request.getString(REQUEST_NEW_PWD));
        param.put(REQUEST_OLD_PWD, request.getString(REQUEST_OLD_PWD));
        param.put(REQUEST_USER_NAME, request.getString(REQUEST_USER_NAME));
        param.put(REQUEST_AGENT_NAME, request.getString(REQUEST_AGENT_NAME));
        networkConnection.setParameters(param);
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        return parseResult(result.body);
    }

    /**
     * Both branches store the server's msg, so only the key differs: "edit_success" when
     * checkResult is true and "error" otherwise. If the body fails to parse, getMsg returns null
     * and the bundle holds "error" mapped to null. A parsed reply without a msg stores an empty
     * string instead.
     */
    private Bundle parseResult(String result) {
        Result connectionResult = new Result(result);
        Bundle bundle = new Bundle();
        if (connectionResult.checkResult()) {
            bundle.putString(RETURN_BUNDLE_KEY, connectionResult.getMsg());
        } else {
            bundle.putString(RETURN_ERROR_KEY, connectionResult.getMsg());
        }
        return bundle;
    }
}
