/*
 * Loads one page of numbers for a given level with a GET request and returns a Bundle with the
 * page object and a list parsed by Number.parse. execute takes the agent id from the application
 * singleton rather than the Request, adds the level and page from the Request, and passes the body
 * to parseResult. When Result does not mark the reply as successful, the returned Bundle is empty,
 * with no error key.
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

public class GetNumberListOperation implements RequestService.Operation {

	public static final String RETURN_BUNDLE_KEY = "number_list_data";
	public static final String RETURN_PAGE_KEY = "page";
	public static final String REQUEST_PARAM_NUMBERLEVEL = "numberLevel";
	public static final String REQUEST_PARAM_PAGE = "page";
	public static final String REQUEST_PARAM_AGENTID = "agentId";

	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException,
			DataException, CustomRequestException {

		String url = OperationHelper.buildUrl(request.getRequestPath());
		PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url,
				request);
		networkConnection.setMethod(NetworkConnection.Method.GET);

		HashMap<String, String> params = new HashMap<String, String>();
		// PlatformApplication.getInstance() must already hold the current agent id when this runs;
		// whatever getAgentId returns is sent as it is.
		params.put(REQUEST_PARAM_AGENTID, PlatformApplication.getInstance().getAgentId());
		params.put(REQUEST_PARAM_NUMBERLEVEL, request.getString(REQUEST_PARAM_NUMBERLEVEL));
		// The page is stored in the Request as an int and sent as text, so 2 becomes "2".
		params.put(REQUEST_PARAM_PAGE, String.valueOf(request.getInt(REQUEST_PARAM_PAGE)));
		networkConnection.setParameters(params);

		NetworkConnection.ConnectionResult connectionResult = networkConnection.execute();

		return parseResult(connectionResult.body);

	}

	private Bundle parseResult(String body) {

		Bundle returnBundle = new Bundle();
		Result result = new Result(body);
		// Callers can tell failure from success only by the missing number_list_data and page
		// keys, since nothing is put on failure.
		if (result.checkResult()) {
			returnBundle.putParcelable(RETURN_PAGE_KEY, result.getPage());
			// Number is written fully qualified because the simple name would otherwise resolve to
			// java.lang.Number, which is imported implicitly.
			returnBundle.putParcelableArrayList(RETURN_BUNDLE_KEY,
					com.pelrevia.platform.model.pojo.Number.parse(result.getList()));
		}

		return returnBundle;
	}

}
