/*
 * Cancels a favourite with a POST that forwards the agent id and product code from the request.
 * Only a successful reply writes anything to the result, so failure is signalled by an empty
 * Bundle.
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

public class FavoriteCancelOperation implements RequestService.Operation {

    public static final String RETURN_BUNDLE_KEY = "cancel_success";

    public static final String REQUEST_PARAM_AGENT_ID = "agentId";
    public static final String REQUEST_PARAM_PRODUCT_CODE = "productCode";

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException,
            DataException, CustomRequestException {
        String url = OperationHelper.buildUrl(request.getRequestPath());
        PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
        networkConnection.setMethod(NetworkConnection.Method.POST);
        HashMap<String, String> param = new HashMap<String, String>();
        // Unlike the operations that take the agent id from PlatformApplication, this one expects
        // the caller to put it in the request.
        param.put(REQUEST_PARAM_AGENT_ID, request.getString(REQUEST_PARAM_AGENT_ID));
        param.put(REQUEST_PARAM_PRODUCT_CODE, request.getString(REQUEST_PARAM_PRODUCT_CODE));
        networkConnection.setParameters(param);
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        return parseResult(result.body);
    }

    /**
     * On success, "cancel_success" holds the server's msg, which is an empty string when the reply
     * has none. On failure, including an unparsable body, no key is set.
     */
    private Bundle parseResult(String result) {
        Bundle bundle = new Bundle();
        Result connectionResult = new Result(result);
        if (connectionResult.checkResult()) {
            bundle.putString(RETURN_BUNDLE_KEY, connectionResult.getMsg());
        }
        return bundle;
    }
}
