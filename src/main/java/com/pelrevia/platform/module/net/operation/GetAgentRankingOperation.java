/*
 * Fetches the agent ranking with a parameterless GET. It hands the reply's list to
 * AgentRankingBean.parse and returns the parsed beans as a parcelable list.
 */
package com.pelrevia.platform.module.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.pelrevia.platform.model.pojo.AgentRankingBean;
import com.pelrevia.platform.module.datadroid.exception.ConnectionException;
import com.pelrevia.platform.module.datadroid.exception.CustomRequestException;
import com.pelrevia.platform.module.datadroid.exception.DataException;
import com.pelrevia.platform.module.datadroid.network.NetworkConnection;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.service.RequestService;
import com.pelrevia.platform.module.net.PlatformNetworkConnection;
import com.pelrevia.platform.module.net.model.Result;

import java.util.ArrayList;

public class GetAgentRankingOperation implements RequestService.Operation {

    public static final String RETURN_BUNDLE_KEY = "agent_ranking_data";
    private static final String RETURN_ERROR_KEY = "error";

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException,
            DataException, CustomRequestException {
        String url = OperationHelper.buildUrl(request.getRequestPath());
        PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
        networkConnection.setMethod(NetworkConnection.Method.GET);
        // No parameters are set, so only the request path determines what is fetched.
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        return parseResult(result.body);
    }

    private Bundle parseResult(String result) {
        Bundle bundle = new Bundle();
        Result connResult = new Result(result);
        // Failure leaves the Bundle empty. On success, getList supplies the "list" array from
        // data, or null when there is none. The server's msg is also stored under the private
        // "error" key next to the data.
        if (connResult.checkResult()) {
            ArrayList<AgentRankingBean> data = AgentRankingBean.parse(connResult.getList());
            bundle.putParcelableArrayList(RETURN_BUNDLE_KEY, data);
            bundle.putString(RETURN_ERROR_KEY, connResult.getMsg());
        }
        return bundle;
    }

}
