/*
 * Fetches the promotion list with a GET to the request's path and no parameters. It turns the
 * reply into a bundle that holds either the parsed PromotionListBean list or the server's error
 * message. execute runs the connection, and parseResult reads the body through Result.
 */
package com.pelrevia.platform.module.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.pelrevia.platform.model.pojo.PromotionListBean;
import com.pelrevia.platform.module.datadroid.exception.ConnectionException;
import com.pelrevia.platform.module.datadroid.exception.CustomRequestException;
import com.pelrevia.platform.module.datadroid.exception.DataException;
import com.pelrevia.platform.module.datadroid.network.NetworkConnection;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.service.RequestService;
import com.pelrevia.platform.module.net.PlatformNetworkConnection;
import com.pelrevia.platform.module.net.model.Result;

import java.util.ArrayList;

public class GetPromotionShowOperation implements RequestService.Operation {
    public static final String RETURN_BUNDLE_KEY = "promotion_list";
    public static final String RETURN_ERROR_KEY = "error";

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        String url = OperationHelper.buildUrl(request.getRequestPath());

        PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
        // No parameters are set; the path from the request alone selects what is fetched.
        networkConnection.setMethod(NetworkConnection.Method.GET);

        NetworkConnection.ConnectionResult result = networkConnection.execute();

        return parseResult(result.body);
    }

    private Bundle parseResult(String strResult) {
        Result result = new Result(strResult);

        Bundle bundle = new Bundle();
        // Exactly one of the two keys is filled: the list under "promotion_list" on success, or
        // the message under "error" otherwise, so the receiver can branch on which one exists.
        if (result.checkResult()) {
            ArrayList<PromotionListBean> data = PromotionListBean.parse(result.getList());
            bundle.putParcelableArrayList(RETURN_BUNDLE_KEY, data);
        } else {
            bundle.putString(RETURN_ERROR_KEY, result.getMsg());
        }
        return bundle;
    }
}
