/*
 * Loads a list of products with a parameterless GET to the request's path and returns a Bundle
 * holding either the parsed ProductListBean list or the server's error message. execute runs the
 * connection and passes the body to parseResult, which branches on Result's success check.
 */
package com.pelrevia.platform.module.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.pelrevia.platform.model.pojo.ProductListBean;
import com.pelrevia.platform.module.datadroid.exception.ConnectionException;
import com.pelrevia.platform.module.datadroid.exception.CustomRequestException;
import com.pelrevia.platform.module.datadroid.exception.DataException;
import com.pelrevia.platform.module.datadroid.network.NetworkConnection;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.service.RequestService;
import com.pelrevia.platform.module.net.PlatformNetworkConnection;
import com.pelrevia.platform.module.net.model.Result;

public class GetHotSellingOperation implements RequestService.Operation {

	public static final String RETURN_BUNDLE_KEY = "hot_selling_data";
	public static final String RETURN_ERROR_KEY = "error";

	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException,
			DataException, CustomRequestException {
		String url = OperationHelper.buildUrl(request.getRequestPath());
		PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url,
				request);
		// No parameter map is set, so the URL built from the request path is all that identifies
		// the query.
		networkConnection.setMethod(NetworkConnection.Method.GET);
		NetworkConnection.ConnectionResult connectionResult = networkConnection.execute();
		return parseResult(connectionResult.body);
	}

	private Bundle parseResult(String body) {
		Bundle returnBundle = new Bundle();

		Result result = new Result(body);

		if (result.checkResult()) {
			// Only one key is ever set: hot_selling_data on success, error otherwise.
			returnBundle.putParcelableArrayList(RETURN_BUNDLE_KEY, ProductListBean.parse(result.getList())); 
		} else {
			returnBundle.putString(RETURN_ERROR_KEY, result.getMsg());
		}

		return returnBundle;
	}
}
