/*
 * Loads one page of bonus records for an agent through a GET carrying the agent id and page from
 * the request. It returns the page state plus the parsed records, or the server's message on
 * failure. It differs from the all-bonus operation only in the HTTP method and in the list key,
 * "bonus_list".
 */
package com.pelrevia.platform.module.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.pelrevia.platform.model.pojo.BonusListBean;
import com.pelrevia.platform.module.datadroid.exception.ConnectionException;
import com.pelrevia.platform.module.datadroid.exception.CustomRequestException;
import com.pelrevia.platform.module.datadroid.exception.DataException;
import com.pelrevia.platform.module.datadroid.network.NetworkConnection;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.service.RequestService;
import com.pelrevia.platform.module.net.PlatformNetworkConnection;
import com.pelrevia.platform.module.net.model.Result;

import java.util.HashMap;

public class GetBonusListOperation implements RequestService.Operation {
    public static final String RETURN_BUNDLE_KEY = "bonus_list";
    public static final String RETURN_PAGE_KEY = "page";
    public static final String RETURN_ERROR_KEY = "error";

    public static final String REQUEST_PARAM_AGENT_ID = "agentId";
    public static final String REQUEST_PARAM_PAGE = "page";

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException,
            DataException, CustomRequestException {

        String url = OperationHelper.buildUrl(request.getRequestPath());
        PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
        networkConnection.setMethod(NetworkConnection.Method.GET);
        // Both values are forwarded under the names they are read with, so the request must carry
        // them under these keys.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(REQUEST_PARAM_AGENT_ID, request.getString(REQUEST_PARAM_AGENT_ID));
        param.put(REQUEST_PARAM_PAGE, request.getString(REQUEST_PARAM_PAGE));
        networkConnection.setParameters(param);
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        return parseResult(result.body);
    }

    /**
     * On success the bundle holds "page" and "bonus_list". "page" is null if data is neither an
     * object nor an array, and "bonus_list" is parsed from the raw data value. On failure the
     * bundle holds only "error" with the server's msg, which is null for an unparsable body.
     */
    private Bundle parseResult(String result) {
        Bundle bundle = new Bundle();
        Result connectionResult = new Result(result);
        if (connectionResult.checkResult()) {
            bundle.putParcelable(RETURN_PAGE_KEY, connectionResult.getPage());
            bundle.putParcelableArrayList(RETURN_BUNDLE_KEY,
                    BonusListBean.parse(connectionResult.getData()));
        } else {
            bundle.putString(RETURN_ERROR_KEY, connectionResult.getMsg());
        }
        return bundle;
    }
}
