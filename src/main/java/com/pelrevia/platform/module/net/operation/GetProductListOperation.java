/*
 * Fetches one page of the product list by POSTing the type, page, sort order, the application's
 * agent id and an optional search term, then turns the JSON reply into a result bundle. execute
 * builds the URL and parameters and runs the connection. parseResult wraps the body in Result. On
 * success it stores the page info and the parsed product list; otherwise it stores the server
 * message under the error key. The search term reaches parseResult through the mSearchKey field,
 * so execute must run first on the same instance.
 */
package com.pelrevia.platform.module.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.model.pojo.ProductListBean;
import com.pelrevia.platform.module.datadroid.exception.ConnectionException;
import com.pelrevia.platform.module.datadroid.exception.CustomRequestException;
import com.pelrevia.platform.module.datadroid.exception.DataException;
import com.pelrevia.platform.module.datadroid.network.NetworkConnection;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.service.RequestService;
import com.pelrevia.platform.module.net.PlatformNetworkConnection;
import com.pelrevia.platform.module.net.model.Result;
import com.pelrevia.platform.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class GetProductListOperation implements RequestService.Operation {
    public static final String REQUEST_PARAM_TYPE = "typeName";
    public static final String REQUEST_PARAM_PAGE = "page";
    public static final String REQUEST_PARAM_SORT = "sort";//排序
    public static final String REQUEST_PARAM_AGENT_ID = "agentId";
    public static final String REQUEST_PARAM_SEARCH = "search";
    /**
     * These are the keys of the result bundle. RETURN_PAGE_KEY and REQUEST_PARAM_PAGE share the
     * text "page", but one names a bundle entry and the other a request field.
     */
    public static final String RETURN_BUNDLE_KEY = "product_list_data";
    public static final String RETURN_PAGE_KEY = "page";
    public static final String RETURN_SEARCH_KEY = "search_key";
    public static final String RETURN_ERROR_KEY = "error";

    /**
     * Holds the last non-empty search term seen by execute. Nothing in this class resets it, so
     * once set it stays for later calls on the same instance.
     */
    private String mSearchKey;

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        String url = OperationHelper.buildUrl(request.getRequestPath());

        PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
        networkConnection.setMethod(NetworkConnection.Method.POST);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(REQUEST_PARAM_TYPE, request.getString(REQUEST_PARAM_TYPE));
        // The page number goes out as decimal text, for example page 3 becomes "3".
        params.put(REQUEST_PARAM_PAGE, String.valueOf(request.getInt(REQUEST_PARAM_PAGE)));
        params.put(REQUEST_PARAM_SORT, request.getString(REQUEST_PARAM_SORT));
        // The agent id comes from the application singleton rather than the request, so a caller
        // cannot choose it per request.
        params.put(REQUEST_PARAM_AGENT_ID, PlatformApplication.getInstance().getAgentId());
        String search = request.getString(REQUEST_PARAM_SEARCH);
        // The search field is added only for a non-empty term, so a plain listing sends four
        // fields and a search sends five.
        if (!StringUtil.isNullOrEmpty(search)) {
            params.put(REQUEST_PARAM_SEARCH, search);
            mSearchKey = search;
        }

        networkConnection.setParameters(params);
        NetworkConnection.ConnectionResult result = networkConnection.execute();

        return parseResult(result.body);
    }

    private Bundle parseResult(String strResult) {
        Bundle bundle_result = new Bundle();
        Result result = new Result(strResult);
        // On success the page object and the list are stored; on failure only the error message is
        // stored, so a failed bundle has no list under RETURN_BUNDLE_KEY.
        if (result.checkResult()) {

            bundle_result.putParcelable(RETURN_PAGE_KEY, result.getPage());

            ArrayList<ProductListBean> data = ProductListBean.parse(result.getList());
            bundle_result.putParcelableArrayList(RETURN_BUNDLE_KEY, data);
        } else {
            bundle_result.putString(RETURN_ERROR_KEY, result.getMsg());
        }

        // The search term is added on both paths, so the receiver can tell which search the bundle
        // answers.
        if (!StringUtil.isNullOrEmpty(mSearchKey)) {
            bundle_result.putString(RETURN_SEARCH_KEY, mSearchKey);
        }

        return bundle_result;
    }
}
