/*
 * Creates an order for the current agent with a POST whose only field is the agent id from the
 * application instance. The new order id is taken from the reply's data object and returned in a
 * Bundle.
 */
package com.pelrevia.platform.module.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.module.datadroid.exception.ConnectionException;
import com.pelrevia.platform.module.datadroid.exception.CustomRequestException;
import com.pelrevia.platform.module.datadroid.exception.DataException;
import com.pelrevia.platform.module.datadroid.network.NetworkConnection;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.service.RequestService;
import com.pelrevia.platform.module.net.PlatformNetworkConnection;
import com.pelrevia.platform.module.net.model.Result;

import java.util.HashMap;

import org.json.JSONObject;

public class CreateOrderOperation implements RequestService.Operation {
    public static final String RETURN_ORDER_ID = "orderId";

    public static final String REQUEST_PARAM_AGENT_ID = "agentId";

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException,
            DataException, CustomRequestException {
        String url = OperationHelper.buildUrl(request.getRequestPath());
        PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
        networkConnection.setMethod(NetworkConnection.Method.POST);
        HashMap<String, String> param = new HashMap<String, String>();
        // Apart from its path, nothing is read from the request; the agent id comes from
        // PlatformApplication.
        param.put(REQUEST_PARAM_AGENT_ID, PlatformApplication.getInstance().getAgentId());
        networkConnection.setParameters(param);
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        return parseResult(result.body);
    }

    private Bundle parseResult(String result) {
        Bundle bundle = new Bundle();
        Result connectionResult = new Result(result);
        // Both checks must hold. A successful reply whose data is an array or absent is treated
        // like a failure.
        if (connectionResult.checkResult() && connectionResult.getData() instanceof JSONObject) {
            JSONObject data = (JSONObject) connectionResult.getData();
            // optString yields an empty string when data has no orderId, so the key can be present
            // with "". On failure the Bundle is empty, and callers detect that by the missing key.
            bundle.putString(RETURN_ORDER_ID, data.optString("orderId"));
        }
        return bundle;
    }

}
