/*
 * Posts a consult id to the endpoint named by the request's path and returns a Bundle with either
 * a parsed list of answers or the server's error message. execute assembles and runs the
 * connection and passes the raw body to parseResult. parseResult lets Result decide success and
 * hands Result's list to ConsultAnswerBean.parse.
 */
package com.pelrevia.platform.module.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.pelrevia.platform.model.pojo.ConsultAnswerBean;
import com.pelrevia.platform.module.datadroid.exception.ConnectionException;
import com.pelrevia.platform.module.datadroid.exception.CustomRequestException;
import com.pelrevia.platform.module.datadroid.exception.DataException;
import com.pelrevia.platform.module.datadroid.network.NetworkConnection;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.service.RequestService;
import com.pelrevia.platform.module.net.PlatformNetworkConnection;
import com.pelrevia.platform.module.net.model.Result;

import java.util.HashMap;

public class GetConsultShowOperation implements RequestService.Operation {

    public static final String RETURN_BUNDLE_KEY="consult_show";
    public static final String RETURN_ERROR_KEY="error";
    public static final String REQUEST_PARAM_CONSULT_ID="consultId";
    
    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException,
    DataException, CustomRequestException {
final String url = OperationHelper.buildUrl(request.getRequestPath());
final PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
networkConnection.setMethod(NetworkConnection.Method.POST);
final HashMap<String, String> params = new HashMap<String, String>();
// The consult id must be stored in the Request as a string under "consultId"; it is forwarded to
// the server under the same name.
params.put(REQUEST_PARAM_CONSULT_ID, request.getString(REQUEST_PARAM_CONSULT_ID));
networkConnection.setParameters(params);
final NetworkConnection.ConnectionResult connectionResult = networkConnection.execute();
return parseResult(connectionResult.body);
    }
    
    private Bundle parseResult(String body){
        Bundle bundle=new Bundle();
        Result result=new Result(body);
        // Exactly one of the two keys is set: the answer list under consult_show on success, or
        // the message under error otherwise.
        if(result.checkResult()){
            bundle.putParcelableArrayList(RETURN_BUNDLE_KEY, ConsultAnswerBean.parse(result.getList()));
        }else{
            bundle.putString(RETURN_ERROR_KEY, result.getMsg());
        }
        return bundle;
    }

}
