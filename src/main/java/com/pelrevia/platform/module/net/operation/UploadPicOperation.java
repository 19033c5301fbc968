/*
 * Uploads one picture file for an order and reports which picture succeeded. execute reads the
 * order id, type flag and local picture path from the Request. It builds the upload file name from
 * the order id and flag, then calls the static upload helper with the URL from the request path.
 * The flag is kept in a field so that parseResult can echo it back on success. On failure,
 * parseResult throws a DataException instead of returning a message.
 */
package com.pelrevia.platform.module.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.pelrevia.platform.module.datadroid.exception.ConnectionException;
import com.pelrevia.platform.module.datadroid.exception.CustomRequestException;
import com.pelrevia.platform.module.datadroid.exception.DataException;
import com.pelrevia.platform.module.datadroid.internal.network.HttpMimeNetworkConnectionImpl;
import com.pelrevia.platform.module.datadroid.network.NetworkConnection;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.service.RequestService;
import com.pelrevia.platform.module.net.model.Result;

public class UploadPicOperation implements RequestService.Operation {

	/**
	 * execute sets this field and parseResult reads it later, so an instance must handle one
	 * request at a time. The service creates a fresh instance per request type lookup.
	 */
	private String mTypeFlag;

	/**
	 * Bundle key whose value is the typeFlag of the picture that was uploaded, letting the caller
	 * match the reply to the picture.
	 */
	public static final String RETURN_SUCCESS_TYPE_FLAG = "success_type_flag";

	// 请求参数
	public static final String REQUEST_PARAM_ORDER_ID = "orderId";
	public static final String REQUEST_PARAM_TYPE_FLAG = "typeFlag";
	public static final String REQUEST_PARAM_IMG_FILE_FILE_NAME = "imgFileFileName";
	public static final String REQUEST_PARAM_IMG_FILE = "imgFile";

	/**
	 * The four accepted typeFlag values; the caller puts one of them in the Request under
	 * typeFlag.
	 */
	public static final String TYPE_FLAG_PIC1 = "sfzzm";
	public static final String TYPE_FLAG_PIC2 = "sfzfm";
	public static final String TYPE_FLAG_PIC3 = "scsfz";
	public static final String TYPE_FLAG_PIC4 = "ywd";

	@Override
	public Bundle execute(final Context context, final Request request)
			throws ConnectionException, DataException, CustomRequestException {

		final String url = OperationHelper.buildUrl(request.getRequestPath());

		String orderId = request.getString(REQUEST_PARAM_ORDER_ID);
		mTypeFlag = request.getString(REQUEST_PARAM_TYPE_FLAG);
		// For example, orderId "123" with flag "ywd" gives "123ywd.jpeg". A missing value is
		// concatenated as "null" by Java string concatenation.
		String fileName = orderId + mTypeFlag + ".jpeg";
		// The imgFile entry holds the local file path, not the image bytes.
		String picPath = request.getString(REQUEST_PARAM_IMG_FILE);
		final NetworkConnection.ConnectionResult result = HttpMimeNetworkConnectionImpl.execute(
				orderId, mTypeFlag, fileName, picPath, url);

		return parseResult(result.body);
	}

	private Bundle parseResult(String body) throws DataException {
		Bundle bundle = new Bundle();

		Result result = new Result(body);
		if (result.checkResult()) {
			// 返回标记，表示成功传送哪张图片
			bundle.putString(RETURN_SUCCESS_TYPE_FLAG, mTypeFlag);

		} else {
			// Failure surfaces as an exception, so the caller receives no Bundle and never sees
			// the server's message.
			throw new DataException("error");
		}
		return bundle;

	}
}
