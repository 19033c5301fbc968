/*
 * Posts a product code and returns a Bundle with either a list of PhoneNameBean entries or the
 * server's error message. execute builds the single parameter and runs the connection. parseResult
 * uses Result only for the success check and the message.
 */
package com.pelrevia.platform.module.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.pelrevia.platform.model.pojo.PhoneNameBean;
import com.pelrevia.platform.module.datadroid.exception.ConnectionException;
import com.pelrevia.platform.module.datadroid.exception.CustomRequestException;
import com.pelrevia.platform.module.datadroid.exception.DataException;
import com.pelrevia.platform.module.datadroid.network.NetworkConnection;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.service.RequestService;
import com.pelrevia.platform.module.net.PlatformNetworkConnection;
import com.pelrevia.platform.module.net.model.Result;

import java.util.HashMap;

public class GetPhoneNameOperation implements RequestService.Operation{

    public static final String RETURN_BUNDLE_KEY="phonename_list";
    public static final String RETURN_ERROR_KEY="error";
    
    public static final String REQUEST_PARAM_PRODUCTCODE="productCode";
    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException,
            DataException, CustomRequestException {
   final String url = OperationHelper.buildUrl(request.getRequestPath());
   final PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
   networkConnection.setMethod(NetworkConnection.Method.POST);
   final HashMap<String, String> params = new HashMap<String, String>();
   // The product code must be stored in the Request as a string under "productCode", the same name
   // it is sent with.
   params.put(REQUEST_PARAM_PRODUCTCODE, request.getString(REQUEST_PARAM_PRODUCTCODE));
   networkConnection.setParameters(params);
   final NetworkConnection.ConnectionResult connectionResult = networkConnection.execute();
   // Exceptions from the connection are not caught, so they propagate out of execute as declared.
   return parseResult(connectionResult.body);

    }
private Bundle parseResult(String body){
    Result result = new Result(body);
    Bundle returnBundle = new Bundle();
    if(result.checkResult()){
        // The whole raw body, not Result's list or data, is passed to PhoneNameBean.parse, so that
        // parser works on the full reply text.
        returnBundle.putParcelableArrayList(RETURN_BUNDLE_KEY, PhoneNameBean.parse(body));
    }else{
        returnBundle.putString(RETURN_ERROR_KEY, result.getMsg());
    }
    return returnBundle;
}
}
