/*
 * Submits an order form with a POST request and returns either the new order id or the server's
 * error message. execute copies each field the caller put into the Request under the
 * REQUEST_PARAM_* keys into a parameter map with the same names. It sends the map to the URL built
 * from the request path and passes the response body to parseResult. parseResult wraps the body in
 * a Result and chooses what to put in the returned Bundle from its check and data type.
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

import org.json.JSONObject;

public class UploadOrderOperation implements RequestService.Operation {

	/**
	 * Bundle key filled only when the server reports failure; it holds Result.getMsg().
	 */
	public static final String RETURN_MGS_KEY = "msg";
	/**
	 * Bundle key filled only on success when the result data is a JSON object; it holds that
	 * object's orderId field.
	 */
	public static final String RETURN_ORDER_ID = "orderId";

	// 请求参数
	public static final String REQUEST_PARAM_PRODUCT_ID = "productId";
	/**
	 * Each constant is both the key the caller uses in the Request and the name of the POST
	 * parameter, so renaming one changes both sides.
	 */
	public static final String REQUEST_PARAM_NUMBER_ID = "numberId";
	public static final String REQUEST_PARAM_NUMBERA_ID = "numberAId";
	public static final String REQUEST_PARAM_NUMBERB_ID = "numberBId";
	public static final String REQUEST_PARAM_PHONEA_ID = "phoneAId";
	public static final String REQUEST_PARAM_PHONEB_ID = "phoneBId";
	public static final String REQUEST_PARAM_PHONEC_ID = "phoneCId";
	public static final String REQUEST_PARAM_FEE_ID = "feeId";
	public static final String REQUEST_PARAM_AGENT_ID = "agentId";
	public static final String REQUEST_PARAM_CLIENT_NAME = "clientName";
	public static final String REQUEST_PARAM_YH = "yh";
	public static final String REQUEST_PARAM_CLIENT_ADDS = "clientAdds";
	public static final String REQUEST_PARAM_CLIENT_PHONE = "clientPhone";
	public static final String REQUEST_PARAM_YH_NUMBER = "yhNumber";
	public static final String REQUEST_PARAM_OPTION_KEY = "optionKey";
	public static final String REQUEST_PARAM_OPTION_VALUE = "optionValue";
	public static final String REQUEST_PARAM_ID_NUMBER = "idNumber";
	public static final String REQUEST_PARAM_TOTAL_FEES = "totalFees";
	public static final String REQUEST_PARAM_PAY_TYPE = "payType";
	public static final String REQUEST_PARAM_ID_TYPE = "idType";
	public static final String REQUEST_PARAM_TELEPHONEN = "telephoneNumber";
	public static final String REQUEST_PARAM_KDNUMBER = "kdNumber";
	public static final String REQUEST_PARAM_CUSTOMER_NAME = "bankCustomerName";
	public static final String REQUEST_PARAM_REMARK = "remark";

	/**
	 * These five fields are copied the same way as those above; they are grouped apart only in
	 * layout.
	 */
	public static final String REQUEST_PARAM_PAYNUMBER = "payNumber";
	public static final String REQUEST_PARAM_DELIVERY = "deliveryAddress";
	public static final String REQUEST_PARAM_TELECOMNUMBER = "telecomNumber";
	public static final String REQUEST_PARAM_OWNER = "owner";
	public static final String REQUEST_PARAM_TOWN = "town";

	@Override
	public Bundle execute(final Context context, final Request request)
			throws ConnectionException, DataException, CustomRequestException {

		final String url = OperationHelper.buildUrl(request.getRequestPath());

		final PlatformNetworkConnection networkConnection = new PlatformNetworkConnection(
				context, url, request);
		// POST is used here, unlike the GET in the favorite operation.
		networkConnection.setMethod(NetworkConnection.Method.POST);
		// ////////////网络请求参数///////////////////////
		final HashMap<String, String> parameters = new HashMap<String, String>();
		// Values are passed through exactly as getString returns them; no validation or defaulting
		// happens in this class.
		parameters.put(REQUEST_PARAM_PRODUCT_ID,
				request.getString(REQUEST_PARAM_PRODUCT_ID));
		parameters.put(REQUEST_PARAM_NUMBER_ID,
				request.getString(REQUEST_PARAM_NUMBER_ID));
		parameters.put(REQUEST_PARAM_NUMBERA_ID,
				request.getString(REQUEST_PARAM_NUMBERA_ID));
		parameters.put(REQUEST_PARAM_NUMBERB_ID,
				request.getString(REQUEST_PARAM_NUMBERB_ID));
		parameters.put(REQUEST_PARAM_PHONEA_ID,
				request.getString(REQUEST_PARAM_PHONEA_ID));
		parameters.put(REQUEST_PARAM_PHONEB_ID,
				request.getString(REQUEST_PARAM_PHONEB_ID));
		parameters.put(REQUEST_PARAM_PHONEC_ID,
				request.getString(REQUEST_PARAM_PHONEC_ID));
		parameters.put(REQUEST_PARAM_FEE_ID,
				request.getString(REQUEST_PARAM_FEE_ID));
		parameters.put(REQUEST_PARAM_AGENT_ID,
				request.getString(REQUEST_PARAM_AGENT_ID));
		parameters.put(REQUEST_PARAM_CLIENT_NAME,
				request.getString(REQUEST_PARAM_CLIENT_NAME));
		parameters.put(REQUEST_PARAM_CLIENT_ADDS,
				request.getString(REQUEST_PARAM_CLIENT_ADDS));
		parameters.put(REQUEST_PARAM_CLIENT_PHONE,
				request.getString(REQUEST_PARAM_CLIENT_PHONE));
		parameters.put(REQUEST_PARAM_YH, request.getString(REQUEST_PARAM_YH));
		parameters.put(REQUEST_PARAM_YH_NUMBER,
				request.getString(REQUEST_PARAM_YH_NUMBER));
		parameters.put(REQUEST_PARAM_OPTION_KEY,
				request.getString(REQUEST_PARAM_OPTION_KEY));
		parameters.put(REQUEST_PARAM_OPTION_VALUE,
				request.getString(REQUEST_PARAM_OPTION_VALUE));
		parameters.put(REQUEST_PARAM_ID_NUMBER,
				request.getString(REQUEST_PARAM_ID_NUMBER));
		parameters.put(REQUEST_PARAM_TOTAL_FEES,
				request.getString(REQUEST_PARAM_TOTAL_FEES));
		// payType and idType are read through getIntAsString, so the caller must store them as
		// ints in the Request, not as strings.
		parameters.put(REQUEST_PARAM_PAY_TYPE,
				request.getIntAsString(REQUEST_PARAM_PAY_TYPE));
		parameters.put(REQUEST_PARAM_ID_TYPE,
				request.getIntAsString(REQUEST_PARAM_ID_TYPE));
		parameters.put(REQUEST_PARAM_TELEPHONEN,
				request.getString(REQUEST_PARAM_TELEPHONEN));
		parameters.put(REQUEST_PARAM_KDNUMBER,
				request.getString(REQUEST_PARAM_KDNUMBER));
		// HashMap keeps one entry per key, so these two puts leave yh and yhNumber with the same
		// values set above.
		parameters.put(REQUEST_PARAM_YH, request.getString(REQUEST_PARAM_YH));
		parameters.put(REQUEST_PARAM_YH_NUMBER,
				request.getString(REQUEST_PARAM_YH_NUMBER));
		parameters.put(REQUEST_PARAM_CUSTOMER_NAME,
				request.getString(REQUEST_PARAM_CUSTOMER_NAME));
		parameters.put(REQUEST_PARAM_REMARK,
				request.getString(REQUEST_PARAM_REMARK));

		parameters.put(REQUEST_PARAM_PAYNUMBER,
				request.getString(REQUEST_PARAM_PAYNUMBER));
		parameters.put(REQUEST_PARAM_DELIVERY,
				request.getString(REQUEST_PARAM_DELIVERY));
		parameters.put(REQUEST_PARAM_TELECOMNUMBER,
				request.getString(REQUEST_PARAM_TELECOMNUMBER));
		parameters.put(REQUEST_PARAM_OWNER,
				request.getString(REQUEST_PARAM_OWNER));
		parameters.put(REQUEST_PARAM_TOWN,
				request.getString(REQUEST_PARAM_TOWN));
		networkConnection.setParameters(parameters);
		// /////////////////////////////////////////////////////////

		final NetworkConnection.ConnectionResult result = networkConnection.execute();

		// Only the body of the connection result is used; status and headers are not inspected
		// here.
		return parseResult(result.body);
	}

	/**
	 * There are three outcomes. A passing check with JSONObject data gives a Bundle with orderId.
	 * A passing check with any other data, including null, gives an empty Bundle. A failing check
	 * gives a Bundle with msg.
	 */
	private Bundle parseResult(String body) {
		Bundle bundle = new Bundle();

		Result result = new Result(body);
		if (result.checkResult()) {
			// instanceof is false for null, so a success reply without a data object falls through
			// and returns an empty Bundle.
			if (result.getData() instanceof JSONObject) {
				// 获取提交订单返回的ID
				bundle.putString(RETURN_ORDER_ID,
						((JSONObject) result.getData()).optString("orderId"));
			}
		} else {
			// On failure no order id is written, so callers should check for msg before reading
			// orderId.
			bundle.putString(RETURN_MGS_KEY, result.getMsg());
		}
		return bundle;
	}
}
