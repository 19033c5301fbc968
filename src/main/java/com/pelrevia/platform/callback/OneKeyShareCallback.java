/*
 * Reports the outcome of a ShareSDK share. Each of the three listener callbacks logs the platform
 * name and shows a matching short toast. The toast is posted through TaskExecutor to the UI thread
 * and built with the application context, so it does not depend on any activity still being alive.
 */
package com.pelrevia.platform.callback;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.pelrevia.platform.R;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.module.task.TaskExecutor;
import com.pelrevia.platform.util.log.L;

import java.util.HashMap;

/**
 * 快捷分享的结果回调：提示分享成功、失败或取消。
 * 回调可能不在UI线程，提示统一交给UI线程显示。
 */
public class OneKeyShareCallback implements PlatformActionListener {
	private static final String TAG = "OneKeyShareCallback";

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		L.d(TAG, "onComplete " + platform.getName());
		showToast(R.string.share_completed);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// The throwable is only logged, and the user sees the generic failure string.
		L.e(TAG, "onError " + platform.getName() + " " + t);
		showToast(R.string.share_failed);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		L.d(TAG, "onCancel " + platform.getName());
		showToast(R.string.share_canceled);
	}

	private void showToast(final int resId) {
		TaskExecutor.runTaskOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(PlatformApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
