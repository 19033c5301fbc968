/*
 * Fetches a single promotional product with a GET that carries an agent id and a product code. On
 * a successful reply it parses the data section into one ProductListBean stored under
 * RETURN_BUNDLE_KEY.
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

/**
 * 获取活动商品
 */
public class PromotionProductOperation implements RequestService.Operation {
    public static final String REQUEST_PARAM_PRODUCT_CODE = "productCode";
    public static final String REQUEST_PARAM_AGENT_ID = "agentId";
    /**
     * Receivers must look up the product through this constant, since it is the only key the
     * result bundle uses.
     */
    public static final String RETURN_BUNDLE_KEY = "promotioin_product";


    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        String url = OperationHelper.buildUrl(request.getRequestPath());

        PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(context, url, request);
        networkConnection.setMethod(NetworkConnection.Method.GET);

        HashMap<String, String> params = new HashMap<String, String>();
        // Unlike the product list, the agent id here comes from the request, so the caller chooses
        // which agent the product is fetched for.
        params.put(REQUEST_PARAM_AGENT_ID, request.getString(REQUEST_PARAM_AGENT_ID));
        params.put(REQUEST_PARAM_PRODUCT_CODE, request.getString(REQUEST_PARAM_PRODUCT_CODE));

        networkConnection.setParameters(params);
        NetworkConnection.ConnectionResult result = networkConnection.execute();

        return parseResult(result.body);
    }

    private Bundle parseResult(String str_result) {
        Bundle bundle = new Bundle();
        Result result = new Result(str_result);
        // On failure the bundle stays empty and no error message is kept, so a missing product is
        // the only sign that the request failed.
        if (result.checkResult()) {
            // Here ProductListBean.parse takes the data section and yields one bean, whereas the
            // list operation passes the list section and gets an ArrayList.
            ProductListBean data = ProductListBean.parse(result.getData());
            bundle.putParcelable(RETURN_BUNDLE_KEY, data);
        }
        return bundle;
    }
}
