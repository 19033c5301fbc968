/*
 * Posts an agent id, an order type and a page to load one page of orders, returning a Bundle with
 * the parsed OrderListBean list and the page object, or an error message. execute copies the three
 * parameters from the Request, runs the connection, and passes the body to parseResult, which
 * branches on Result's success check.
 */
package com.pelrevia.platform.module.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.pelrevia.platform.model.pojo.OrderListBean;
import com.pelrevia.platform.module.datadroid.exception.ConnectionException;
import com.pelrevia.platform.module.datadroid.exception.CustomRequestException;
import com.pelrevia.platform.module.datadroid.exception.DataException;
import com.pelrevia.platform.module.datadroid.network.NetworkConnection;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.service.RequestService;
import com.pelrevia.platform.module.net.PlatformNetworkConnection;
import com.pelrevia.platform.module.net.model.Result;

import java.util.HashMap;

public class GetOrderListOperation implements RequestService.Operation {

	public static final String RETURN_BUNDLE_KEY = "order_list_data";
	/**
	 * The error key is order_list_error, not the plain error used by the other operations, so
	 * callers must read this name.
	 */
	public static final String RETURN_ERROR_KEY = "order_list_error";
	public static final String RETURN_PAGE_KEY = "page";

	public static final String REQUEST_PARAM_AGENT_ID = "agentId";
	public static final String REQUEST_PARAM_ORDER_TYPE="orderType";
	public static final String REQUEST_PARAM_PAGE = "page";

	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException,
			DataException, CustomRequestException {
		final String url = OperationHelper.buildUrl(request.getRequestPath());
		final PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context,
				url, request);
		networkConnection.setMethod(NetworkConnection.Method.POST);

		final HashMap<String, String> params = new HashMap<String, String>();
		params.put(REQUEST_PARAM_AGENT_ID, request.getString(REQUEST_PARAM_AGENT_ID));
		params.put(REQUEST_PARAM_ORDER_TYPE, request.getString(REQUEST_PARAM_ORDER_TYPE));
		// The page is read with getString here, unlike the int-based page in the other list
		// operations, so the Request must hold it as a string under "page".
		params.put(REQUEST_PARAM_PAGE, request.getString(REQUEST_PARAM_PAGE));

		networkConnection.setParameters(params);

		final NetworkConnection.ConnectionResult connectionResult = networkConnection.execute();

		return parseResult(connectionResult.body);
	}

	private Bundle parseResult(String body) {

		Bundle returnBundle = new Bundle();

		Result result = new Result(body);

		// On success two keys are set, order_list_data and page; on failure only order_list_error
		// is set.
		if (result.checkResult()) {
			returnBundle.putParcelableArrayList(RETURN_BUNDLE_KEY,
					OrderListBean.parse(result.getList()));
			returnBundle.putParcelable(RETURN_PAGE_KEY, result.getPage());
		} else {
			returnBundle.putString(RETURN_ERROR_KEY, result.getMsg());
		}

		return returnBundle;
	}
}
