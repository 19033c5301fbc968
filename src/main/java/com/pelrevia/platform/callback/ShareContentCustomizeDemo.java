/*
 * Adjusts share content per platform before it is sent. For SMS and the two Weibo platforms, when
 * a URL is set, the URL is appended to the text after a space. Every other platform keeps its
 * parameters unchanged.
 */
package com.pelrevia.platform.callback;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * 按平台调整分享内容
 */
public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		// 短信和微博只发送文本，没有单独的链接字段，把链接接在文本后面
		String name = platform.getName();
		if ("ShortMessage".equals(name) || "SinaWeibo".equals(name) || "TencentWeibo".equals(name)) {
			if (paramsToShare.getUrl() != null) {
				paramsToShare.setText(paramsToShare.getText() + " " + paramsToShare.getUrl());
			}
		}
	}
}
