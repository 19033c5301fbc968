/*
 * Posts an agent id and a page number to load one page of product entries, returning a Bundle with
 * the product list and its page object, or an error message. execute builds the parameter map from
 * the Request, runs the connection and passes the body to parseResult. parseResult relies on
 * Result for the success check, the page object and the list it hands to ProductListBean.parse.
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

import java.util.HashMap;

public class GetFavoriteListOperation implements RequestService.Operation{

    public static final String RETURN_BUNDLE_KEY="product_list_data";
    private static final String RETURN_ERROR_KEY= "error";
    /**
     * The returned page object and the request page parameter share the key "page", but one lives
     * in the result Bundle and the other in the Request.
     */
    public static final String RETURN_PAGE_KEY = "page";
    public static final String REQUEST_PARAM_PAGE = "page";
    public static final String REQUEST_PARAM_AGENT_ID = "agentId";
    public static final String REQUEST_PARAM_PRODUCT_NUMBER = "productNumber";
    
@Override
public Bundle execute(Context context, Request request) throws ConnectionException,
        DataException, CustomRequestException {
    final String url = OperationHelper.buildUrl(request.getRequestPath());
    final PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
    networkConnection.setMethod(NetworkConnection.Method.POST);
    final HashMap<String, String> params = new HashMap<String, String>(); 
    params.put(REQUEST_PARAM_AGENT_ID, request.getString(REQUEST_PARAM_AGENT_ID));
    // The page is read as an int and sent as its decimal text, so page 3 goes out as "3"; the
    // Request must therefore hold it as an int under "page".
    params.put(REQUEST_PARAM_PAGE, String.valueOf(request.getInt(REQUEST_PARAM_PAGE)));
    networkConnection.setParameters(params);
    final NetworkConnection.ConnectionResult connectionResult = networkConnection.execute();
    return parseResult(connectionResult.body);
}

private Bundle parseResult(String body){
    Bundle returnBundle = new Bundle();
    Result result = new Result(body);
    if(result.checkResult()){
        // On success the bundle holds two entries, page and product_list_data; on failure it holds
        // only error.
        returnBundle.putParcelable(RETURN_PAGE_KEY, result.getPage());
        returnBundle.putParcelableArrayList(RETURN_BUNDLE_KEY, ProductListBean.parse(result.getList())); 
    }else{
        returnBundle.putString(RETURN_ERROR_KEY, result.getMsg());
    }
    return returnBundle;
}
}
