/*
 * Registers a new agent by POSTing eleven form fields copied from the request, with gzip turned
 * off for this connection, and returns the server's message. execute fills in the parameters and
 * runs the connection. parseResult wraps the body in Result and puts its message under "msg" on
 * both the success and failure branches, so the bundle does not carry the outcome itself.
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

public class RegisterOperation implements RequestService.Operation {
    /**
     * One declaration holds every key. Each constant is both the name read from the request and
     * the name sent to the server, except RETURN_PARAM_MSG, which only names the result bundle
     * entry. The keys are static but not final, so reassigning one changes that field for every
     * later registration.
     */
    public static String REQUEST_PARAM_AGENTNAME = "agentName",
            REQUEST_PARAM_ISCHECK = "check",
            REQUEST_PARAM_MOBILEPHONE = "mobilePhone",
            REQUEST_PARAM_PASSWORD = "agentPassword",
            REQUEST_PARAM_IDNUMBER = "idNumber",
            REQUEST_PARAM_BANKNUM = "bankAccount",
            REQUEST_PARAM_BANKNAME = "bankName",
            REQUEST_PARAM_AGENTNUMBER = "number",
            REQUEST_PARAM_SMSCODE = "smsCode",
            RETURN_PARAM_MSG = "msg",
            REQUEST_PARAM_USERNAME = "userName",
            REQUEST_PARAM_LZNUMBER = "lzNumber";


    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {

        String url = OperationHelper.buildUrl(request.getRequestPath());

        PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
        networkConnection.setMethod(NetworkConnection.Method.POST);
        // Gzip is switched off for this request only; the other operations here keep the
        // connection's setting.
        networkConnection.setGzipEnabled(false);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(REQUEST_PARAM_MOBILEPHONE, request.getString(REQUEST_PARAM_MOBILEPHONE));
        params.put(REQUEST_PARAM_PASSWORD, request.getString(REQUEST_PARAM_PASSWORD));
        params.put(REQUEST_PARAM_IDNUMBER, request.getString(REQUEST_PARAM_IDNUMBER));
        params.put(REQUEST_PARAM_BANKNUM, request.getString(REQUEST_PARAM_BANKNUM));
        params.put(REQUEST_PARAM_BANKNAME, request.getString(REQUEST_PARAM_BANKNAME));
        params.put(REQUEST_PARAM_AGENTNUMBER, request.getString(REQUEST_PARAM_AGENTNUMBER));
        params.put(REQUEST_PARAM_SMSCODE, request.getString(REQUEST_PARAM_SMSCODE));
        params.put(REQUEST_PARAM_AGENTNAME, request.getString(REQUEST_PARAM_AGENTNAME));
        params.put(REQUEST_PARAM_ISCHECK, request.getString(REQUEST_PARAM_ISCHECK));
        params.put(REQUEST_PARAM_USERNAME, request.getString(REQUEST_PARAM_USERNAME));
        params.put(REQUEST_PARAM_LZNUMBER, request.getString(REQUEST_PARAM_LZNUMBER));


        networkConnection.setParameters(params);
        NetworkConnection.ConnectionResult result = networkConnection.execute();

        return parseResult(result.body);

    }


    private Bundle parseResult(String strResult) {
        Bundle bundle = new Bundle();
        Result result = new Result(strResult);
        // Because both branches store the same message, a receiver has to judge success from the
        // text under "msg".
        if (result.checkResult()) {
            bundle.putString(RETURN_PARAM_MSG, result.getMsg());
        } else {
            bundle.putString(RETURN_PARAM_MSG, result.getMsg());
        }

        return bundle;
    }
}
