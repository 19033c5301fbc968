/*
 * Asks the server, with a GET, about one number for the current agent and returns the outcome
 * under the single key "msg". The agent id comes from the application instance rather than the
 * request. The number id is read from the request as an int.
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

public class CheckNumberOccupyOperation implements RequestService.Operation {
    public static final String RETURN_MGS_KEY = "msg";

    public static final String REQUEST_PARAM_AGENT_ID = "agentId";
    public static final String REQUEST_PARAM_NUMBER_ID = "numberId";

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException,
            DataException, CustomRequestException {
        String url = OperationHelper.buildUrl(request.getRequestPath());
        PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
        networkConnection.setMethod(NetworkConnection.Method.GET);
        HashMap<String, String> param = new HashMap<String, String>();
        // Taken from PlatformApplication, so callers do not put an agent id in the request.
        param.put(REQUEST_PARAM_AGENT_ID, PlatformApplication.getInstance().getAgentId());
        // The int is sent as its decimal text; for example, 42 becomes "42".
        param.put(REQUEST_PARAM_NUMBER_ID, String.valueOf(request.getInt(REQUEST_PARAM_NUMBER_ID)));
        networkConnection.setParameters(param);
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        return parseResult(result.body);
    }

    /**
     * Success writes the literal "success", and failure writes the server's message, which is null
     * if the body did not parse. Because both outcomes share one key, callers tell them apart by
     * comparing the stored value.
     */
    private Bundle parseResult(String result) {
        Bundle bundle = new Bundle();
        Result connectionResult = new Result(result);
        if (connectionResult.checkResult()) {
            bundle.putString(RETURN_MGS_KEY, "success");
        } else {
            bundle.putString(RETURN_MGS_KEY, connectionResult.getMsg());
        }
        return bundle;
    }

}
