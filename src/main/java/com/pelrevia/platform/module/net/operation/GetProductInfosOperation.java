/*
 * Fetches one product's information by id with a GET request and returns a Bundle holding a
 * ProductInfosBean parsed from the reply's data section. execute adds the product id, runs the
 * connection and hands the body to parseResult. When Result does not report success, the Bundle
 * comes back empty, with no error entry.
 */
package com.pelrevia.platform.module.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.pelrevia.platform.model.pojo.ProductInfosBean;
import com.pelrevia.platform.module.datadroid.exception.ConnectionException;
import com.pelrevia.platform.module.datadroid.exception.CustomRequestException;
import com.pelrevia.platform.module.datadroid.exception.DataException;
import com.pelrevia.platform.module.datadroid.network.NetworkConnection;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.service.RequestService;
import com.pelrevia.platform.module.net.PlatformNetworkConnection;
import com.pelrevia.platform.module.net.model.Result;

import java.util.HashMap;

public class GetProductInfosOperation implements RequestService.Operation {

	public static final String RETURN_BUNDLE_KEY = "infos_data";
	public static final String REQUEST_PARAM_PID = "productId";

	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException,
			DataException, CustomRequestException {
		final String url = OperationHelper.buildUrl(request.getRequestPath());
		final PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context,
				url, request);
		networkConnection.setMethod(NetworkConnection.Method.GET);
		final HashMap<String, String> params = new HashMap<String, String>();
		// The product id must be in the Request as a string under "productId"; it is sent under
		// the same name.
		params.put(REQUEST_PARAM_PID, request.getString(REQUEST_PARAM_PID));
		networkConnection.setParameters(params);
		final NetworkConnection.ConnectionResult connectionResult = networkConnection.execute();

		return parseResult(connectionResult.body);

	}

	private Bundle parseResult(String body) {

		Bundle returnBundle = new Bundle();
		Result result = new Result(body);
		if (result.checkResult()) {

			// The bean is stored as a single Parcelable under infos_data, so the caller reads it
			// with getParcelable and treats its absence as failure.
			returnBundle.putParcelable(RETURN_BUNDLE_KEY, ProductInfosBean.parse(result.getData()));
		}
		return returnBundle;
	}
}
