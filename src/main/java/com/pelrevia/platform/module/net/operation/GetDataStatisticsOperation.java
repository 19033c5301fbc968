/*
 * Fetches statistics for one agent with a GET request and returns a Bundle holding either a single
 * parsed DataStatisticsBean or an error message. execute puts the agent id into the parameters,
 * runs the connection and passes the body to parseResult, which uses the Result wrapper to choose
 * the branch.
 */
package com.pelrevia.platform.module.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.pelrevia.platform.model.pojo.DataStatisticsBean;
import com.pelrevia.platform.module.datadroid.exception.ConnectionException;
import com.pelrevia.platform.module.datadroid.exception.CustomRequestException;
import com.pelrevia.platform.module.datadroid.exception.DataException;
import com.pelrevia.platform.module.datadroid.network.NetworkConnection;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.service.RequestService;
import com.pelrevia.platform.module.net.PlatformNetworkConnection;
import com.pelrevia.platform.module.net.model.Result;

import java.util.HashMap;

public class GetDataStatisticsOperation implements RequestService.Operation {
	public static final String RETURN_BUNDLE_KEY = "data_statistics";
	public static final String RETURN_ERROR_KEY = "error";
	public static final String REQUEST_PARAM_AGENT_ID = "agentId";

	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException, DataException,
			CustomRequestException {
		final String url = OperationHelper.buildUrl(request.getRequestPath());
		final PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
		networkConnection.setMethod(NetworkConnection.Method.GET);
		final HashMap<String, String> params = new HashMap<String, String>();
		// The agent id comes from the Request as a string under "agentId", the same name it is
		// sent with.
		params.put(REQUEST_PARAM_AGENT_ID, request.getString(REQUEST_PARAM_AGENT_ID));
		networkConnection.setParameters(params);
		final NetworkConnection.ConnectionResult connectionResult = networkConnection.execute();
		// Exceptions from the connection are not caught, so they propagate out of execute as
		// declared.
		return parseResult(connectionResult.body);
	}
	
	private Bundle parseResult(String body){
		Bundle bundle=new Bundle();
		Result result=new Result(body);
		if(result.checkResult()){
			
			// getData rather than getList is parsed, and the outcome is stored as one Parcelable,
			// so readers must use getParcelable rather than a list getter.
			bundle.putParcelable(RETURN_BUNDLE_KEY,  DataStatisticsBean.parse(result.getData()) );
		}else{
			bundle.putString(RETURN_ERROR_KEY, result.getMsg());
		}
		return bundle;
	}

}
