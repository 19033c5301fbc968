/*
 * Posts an agent id to the endpoint named by the request's path and turns the JSON reply into a
 * Bundle holding either a consult id or an error message. execute builds and runs the connection,
 * then hands the raw body to parseResult. parseResult wraps the body in Result and takes the first
 * object when data is an array. parseResult can also return null, so callers must handle three
 * outcomes: consult id, error, or null.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class GetConsultOperation implements RequestService.Operation{

    public static final String RETURN_BUNDLE_KEY="consult_id";
    public static final String RETURN_ERROR_KEY="error";
    
    public static final String REQUEST_PARAM_AGENT_ID="agentId";
    
    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException,
    DataException, CustomRequestException {
final String url = OperationHelper.buildUrl(request.getRequestPath());
final PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
networkConnection.setMethod(NetworkConnection.Method.POST);
final HashMap<String, String> params = new HashMap<String, String>();
// The agent id is read from the Request under the same key it is sent with, so the Request must
// hold it as a string under "agentId".
params.put(REQUEST_PARAM_AGENT_ID, request.getString(REQUEST_PARAM_AGENT_ID));
networkConnection.setParameters(params);
final NetworkConnection.ConnectionResult connectionResult = networkConnection.execute();
// No exception is caught here, so connection and data failures propagate out of execute as
// declared.
return parseResult(connectionResult.body);
}
    
    private Bundle parseResult(String body){
        Result result = new Result(body);
        Bundle returnValue=new Bundle();
        
        Object data =result.getData();
        if(null==data){
            // A missing data section returns null before checkResult is consulted, so no error
            // message is put in this case either.
            return null;
        }else{
            JSONObject jsonObj=null;
            if(data instanceof JSONArray){
                // For an array only element 0 is used; an empty array or a non-object first
                // element makes optJSONObject give null, which leads to the null return below.
                jsonObj=((JSONArray)data).optJSONObject(0);
            }else if(data instanceof JSONObject){
                jsonObj=(JSONObject)data;
            }
            if(null==jsonObj){
                return null;
            }else{
                if(result.checkResult()){
                    // optString yields an empty string when consultId is absent, so a success
                    // bundle always carries the consult_id key.
                    returnValue.putString(RETURN_BUNDLE_KEY, jsonObj.optString("consultId"));
                }else{
                    returnValue.putString(RETURN_ERROR_KEY, result.getMsg());
                }
            }
        }
        return returnValue;
    }

}
