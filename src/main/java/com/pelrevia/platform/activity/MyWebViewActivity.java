/*
 * Shows a web page in a WebView with JavaScript enabled, loading the URL passed in the "loadUrl"
 * intent extra. A chrome client copies each page title it receives into the title bar. The close
 * button finishes the activity, and onDestroy destroys the WebView before the activity is torn
 * down.
 */
package com.pelrevia.platform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelrevia.platform.R;

/**
 * 网页：打开广告位的链接（extra "loadUrl"），标题栏显示网页标题。
 */
public class MyWebViewActivity extends Activity implements View.OnClickListener {

	private WebView mWebView;
	private TextView mTitleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_webview);

		mTitleTv = (TextView) findViewById(R.id.title_webview);
		findViewById(R.id.closed_webview).setOnClickListener(this);

		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 网页内的链接在本页面打开，不跳转到浏览器
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Runs for every title the page reports, including after in-page navigation, so
				// the title bar always follows the page currently shown.
				mTitleTv.setText(title);
			}
		});
		mWebView.loadUrl(getIntent().getStringExtra("loadUrl"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closed_webview:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		mWebView.destroy();
		super.onDestroy();
	}
}
