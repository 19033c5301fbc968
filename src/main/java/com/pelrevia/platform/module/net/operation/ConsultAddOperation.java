/*
 * Posts a message to a consultation, forwarding three fields from the request: the consult id, the
 * message text and the answer field. It turns the reply into a one-entry Bundle holding the
 * server's msg. The key, "msg" or "error", carries the outcome.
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

public class ConsultAddOperation implements RequestService.Operation {
    /**
     * The success key has the same text as Result's message field name, "msg", while failures use
     * "error".
     */
    public static final String REUTRN_BUNDLE_KEY = "msg";
    public static final String RETURN_ERROR_KEY = "error";

    public static final String REQUEST_PARAM_CONSULT_ID = "consultId";
    public static final String REQUEST_PARAM_MESSAGE = "message";
    public static final String REQUEST_PARAM_ANSWERPERSION = "answerPersion";

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException,
            DataException, CustomRequestException {
        String url = OperationHelper.buildUrl(request.getRequestPath());
        PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
        networkConnection.setMethod(NetworkConnection.Method.POST);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(REQUEST_PARAM_CONSULT_ID, request.getString(REQUEST_PARAM_CONSULT_ID));
        param.put(REQUEST_PARAM_MESSAGE, request.getString(REQUEST_PARAM_MESSAGE));
        // All three values are sent under the same names they are read from in the request.
        param.put(REQUEST_PARAM_ANSWERPERSION, request.getString(REQUEST_PARAM_ANSWERPERSION));
        networkConnection.setParameters(param);
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        return parseResult(result.body);
    }

    /**
     * Failure includes an unparsable body, in which case the "error" entry holds null.
     */
    private Bundle parseResult(String result) {
        Result connectionResult = new Result(result);
        Bundle bundle = new Bundle();
        if (connectionResult.checkResult()) {
            bundle.putString(REUTRN_BUNDLE_KEY, connectionResult.getMsg());
        } else {
            bundle.putString(RETURN_ERROR_KEY, connectionResult.getMsg());
        }
        return bundle;
    }
}
