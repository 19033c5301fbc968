/*
 * Logs a user in by POSTing the mobile phone and password plus a fixed remember-me flag, then
 * turns the reply into a bundle. On success parseResult parses the data section into a UserInfo;
 * on failure it stores the server message under "error". Exactly one of the two keys is set.
 */
package com.pelrevia.platform.module.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.pelrevia.platform.model.pojo.UserInfo;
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
 * 登录——操作类
 */
public class LoginOperation implements RequestService.Operation {
    public static String REQUEST_PARAM_MOBILEPHONE = "mobilePhone";
    public static String REQUEST_PARAM_PASSWORD = "password";
    /**
     * Names a form field, not a request entry: execute never reads it from the request and always
     * sends it with the value "on".
     */
    public static String REQUEST_BUNDLE_SESSION = "remember_me";


    public static String RETURN_BUNDLE_KEY = "login_userinfo";
    public static String RETURN_ERROR_KEY = "error";

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {

        String url = OperationHelper.buildUrl(request.getRequestPath());

        PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
        networkConnection.setMethod(NetworkConnection.Method.POST);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(REQUEST_PARAM_MOBILEPHONE, request.getString(REQUEST_PARAM_MOBILEPHONE));
        params.put(REQUEST_PARAM_PASSWORD, request.getString(REQUEST_PARAM_PASSWORD));
        // The remember-me flag is on for every login; a caller cannot turn it off through the
        // request.
        params.put(REQUEST_BUNDLE_SESSION, "on");

        networkConnection.setParameters(params);
        NetworkConnection.ConnectionResult result = networkConnection.execute();

        return parseResult(result.body);
    }

    private Bundle parseResult(String strResult) {
        Bundle bundle = new Bundle();
        Result result = new Result(strResult);
        if (result.checkResult()) {
            // The UserInfo is built from the data section of the reply and stored as a Parcelable
            // under "login_userinfo".
            UserInfo userInfo = UserInfo.parse(result.getData());
            bundle.putParcelable(RETURN_BUNDLE_KEY, userInfo);
        } else {
            bundle.putString(RETURN_ERROR_KEY, result.getMsg());
        }

        return bundle;
    }
}
