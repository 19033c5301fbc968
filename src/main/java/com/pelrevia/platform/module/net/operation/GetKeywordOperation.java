/*
 * Posts a keyword type and turns the reply's comma-separated keyValue text into either a String
 * array or a single string in the result Bundle, or an error message on failure. execute builds
 * the single parameter and runs the connection. parseResult splits the text before looking at the
 * success flag, so the split runs on any reply that has a data section.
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

import org.json.JSONObject;

public class GetKeywordOperation implements RequestService.Operation {

	public static final String RETURN_BUNDLE_KEY = "keyword_list";
	/**
	 * RETURN_BUNDLE_KEY holds the array when the value has several entries and RETURN_BUNDLE_KEY1
	 * holds the raw string otherwise, so a caller has to check both keys.
	 */
	public static final String RETURN_BUNDLE_KEY1 = "keyword";
	public static final String REQUEST_PARAM_KEYWORD = "keywordType";
	public static final String RETURN_ERROR_KEY = "error";

	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException,
			DataException, CustomRequestException {
		final String url = OperationHelper.buildUrl(request.getRequestPath());
		final PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context,
				url, request);
		networkConnection.setMethod(NetworkConnection.Method.POST);
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put(REQUEST_PARAM_KEYWORD, request.getString(REQUEST_PARAM_KEYWORD));
		networkConnection.setParameters(params);
		final NetworkConnection.ConnectionResult connectionResult = networkConnection.execute();
		return parseResult(connectionResult.body);
	}

	private Bundle parseResult(String body) {
		Result result = new Result(body);
		Bundle returnBundle = new Bundle();
		Object data = result.getData();
		// Starts empty so that a reply without data still produces an empty string under keyword
		// on success.
		String keywordValue = "";
		String[] keywordList = null;
		if (data != null) {
			// The data section is read as a JSONObject that carries a keyValue field.
			keywordValue = ((JSONObject) data).optString("keyValue");
			if (keywordValue != null) {
				keywordList = keywordValue.split(",");
			}
		}
		if (result.checkResult()) {
			// The array is used only for two or more entries. "a,b" splits to length 2 and goes
			// under keyword_list, while "a" or an empty value splits to length 1 and goes as the
			// whole string under keyword.
			if (keywordList != null && keywordList.length > 1) {
				returnBundle.putStringArray(RETURN_BUNDLE_KEY, keywordList);
			} else {
				returnBundle.putString(RETURN_BUNDLE_KEY1, keywordValue);
			}
		} else {
			returnBundle.putString(RETURN_ERROR_KEY, result.getMsg());
		}
		return returnBundle;

	}
}
