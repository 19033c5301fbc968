/*
 * Loads the plans for one product with a GET that carries the product id. On a successful reply it
 * parses the data section into a list of ProductPlan stored under "plans_data". execute builds the
 * URL and connection from the request, then passes the raw body to parseResult.
 */
package com.pelrevia.platform.module.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.pelrevia.platform.model.pojo.ProductPlan;
import com.pelrevia.platform.module.datadroid.exception.ConnectionException;
import com.pelrevia.platform.module.datadroid.exception.CustomRequestException;
import com.pelrevia.platform.module.datadroid.exception.DataException;
import com.pelrevia.platform.module.datadroid.network.NetworkConnection;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.service.RequestService;
import com.pelrevia.platform.module.net.PlatformNetworkConnection;
import com.pelrevia.platform.module.net.model.Result;

import java.util.ArrayList;
import java.util.HashMap;

public class GetProductPlansOperation implements RequestService.Operation {
    public static final String REQUEST_PARAM_PID = "productId";
    public static final String RETURN_BUNDLE_KEY = "plans_data";

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        String url = OperationHelper.buildUrl(request.getRequestPath());

        PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
        networkConnection.setMethod(NetworkConnection.Method.GET);

        HashMap<String, String> params = new HashMap<String, String>();
        // The id is read from the request under the same key it is sent under, "productId".
        params.put(REQUEST_PARAM_PID, request.getString(REQUEST_PARAM_PID));

        networkConnection.setParameters(params);
        NetworkConnection.ConnectionResult result = networkConnection.execute();

        return parseResult(result.body);
    }

    private Bundle parseResult(String str_result) {
        Bundle bundle = new Bundle();
        Result result = new Result(str_result);
        // On failure nothing is stored, so the caller gets an empty bundle with no error text and
        // has to treat a missing list as failure.
        if (result.checkResult()) {
            // Unlike the list operations, the plans come from the data section of the reply, not
            // the list section.
            ArrayList<ProductPlan> data = ProductPlan.parse(result.getData());
            bundle.putParcelableArrayList(RETURN_BUNDLE_KEY, data);
        }
        return bundle;
    }
}
