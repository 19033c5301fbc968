/*
 * Saves a product as a favorite for the current agent with a GET request, and turns the server's
 * reply into a Bundle. execute builds the URL from the request path and fills two query
 * parameters: the agent id comes from the application singleton and the product code comes from
 * the request. It runs the connection and hands the response body to parseResult. parseResult
 * writes one string under the msg key: the literal "success" when the result check passes,
 * otherwise the server's own message.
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

public class SaveFavoriteOperation implements RequestService.Operation {

	/**
	 * Bundle key for the outcome. Its value is "success" on success, or the text from
	 * Result.getMsg() on failure, so callers tell the two apart by the value.
	 */
	public static final String RETURN_MGS_KEY = "msg";

	// 请求参数
	public static final String REQUEST_PARAM_AGENT_ID = "agentId";
	public static final String REQUEST_PARAM_PRODUCT_NUMBER = "productCode";

	@Override
	public Bundle execute(final Context context, final Request request)
			throws ConnectionException, DataException, CustomRequestException {

		final String url = OperationHelper.buildUrl(request.getRequestPath());

		final PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(
				context, url, request);
		networkConnection.setMethod(NetworkConnection.Method.GET);
		// ////////////网络请求参数///////////////////////
		final HashMap<String, String> parameters = new HashMap<String, String>();
		// The agent id is read from the application instance rather than from the Request, so
		// callers only need to supply productCode.
		parameters.put(REQUEST_PARAM_AGENT_ID, PlatformApplication
				.getInstance().getAgentId());
		parameters.put(REQUEST_PARAM_PRODUCT_NUMBER,
				request.getString(REQUEST_PARAM_PRODUCT_NUMBER));
		networkConnection.setParameters(parameters);
		// /////////////////////////////////////////////////////////

		final NetworkConnection.ConnectionResult result = networkConnection.execute();

		return parseResult(result.body);
	}


	private Bundle parseResult(String body) {
		Bundle bundle = new Bundle();

		Result result = new Result(body);
		// The key is always put, so the returned Bundle is never empty.
		if (result.checkResult()) {
			// 保存成功
			bundle.putString(RETURN_MGS_KEY, "success");
		} else {
			bundle.putString(RETURN_MGS_KEY, result.getMsg());
		}

		return bundle;
	}
}
