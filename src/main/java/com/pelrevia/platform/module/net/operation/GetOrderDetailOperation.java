/*
 * Fetches one order by id with a GET request and returns a Bundle holding either a single
 * OrderDetailBean built from the reply's data section or the server's error message. execute
 * assembles the connection with the order id, runs it, and hands the body to parseResult, which
 * branches on Result's success check.
 */
package com.pelrevia.platform.module.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.pelrevia.platform.model.pojo.OrderDetailBean;
import com.pelrevia.platform.module.datadroid.exception.ConnectionException;
import com.pelrevia.platform.module.datadroid.exception.CustomRequestException;
import com.pelrevia.platform.module.datadroid.exception.DataException;
import com.pelrevia.platform.module.datadroid.network.NetworkConnection;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.service.RequestService;
import com.pelrevia.platform.module.net.PlatformNetworkConnection;
import com.pelrevia.platform.module.net.model.Result;

import java.util.HashMap;

public class GetOrderDetailOperation implements RequestService.Operation {

    public static final String RETURN_BUNDLE_KEY="order_detail";
    public static final String RETURN_ERROR_KEY="error";
    
    public static final String REQUEST_PARAM_ORDER_ID="orderId";
    
    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException,
            DataException, CustomRequestException {
        
        final String url = OperationHelper.buildUrl(request.getRequestPath());
        final PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(
                context, url, request);
        networkConnection.setMethod(NetworkConnection.Method.GET);

        final HashMap<String, String> params = new HashMap<String, String>();
        // The order id must be stored in the Request as a string under "orderId"; it is sent under
        // the same name.
        params.put(REQUEST_PARAM_ORDER_ID,
                request.getString(REQUEST_PARAM_ORDER_ID));

        networkConnection.setParameters(params);

        // Exceptions from the connection are not caught, so they propagate out of execute as
        // declared.
        final NetworkConnection.ConnectionResult connectionResult = networkConnection.execute();
        return parseResult(connectionResult.body);
    }
    
    private Bundle parseResult(String body){
        Bundle returnBundle = new Bundle();
        Result result = new Result(body);
        if(result.checkResult()){
            // The detail is stored as a single Parcelable, so readers use getParcelable with
            // order_detail; on failure only error is present.
            returnBundle.putParcelable(RETURN_BUNDLE_KEY, OrderDetailBean.parse(result.getData()));
        }else{
            returnBundle.putString(RETURN_ERROR_KEY, result.getMsg());
        }
        
        return returnBundle;
    }

}
