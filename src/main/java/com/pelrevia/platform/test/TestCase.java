/*
 * Instrumentation test that builds a product-list GET request through RequestFactory and hands it
 * to the application's shared request manager, with itself registered as the listener. Both
 * callbacks are empty, so the test checks nothing about the result or any error.
 */
package com.pelrevia.platform.test;

import android.os.Bundle;
import android.test.AndroidTestCase;

import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;

public class TestCase extends AndroidTestCase implements RequestManager.RequestListener {

	public void testHttp() {
		Request request = RequestFactory.createGetProductListDataRequest("宽带","",1,"SortFlag");
		PlatformApplication.getInstance().getPlatformRequestManager()
		.execute(request, this);
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {

	}

	@Override
	public void onRequestError(Request request, Bundle resultData,
			int resultCode, int errorCode) {

	}

}
