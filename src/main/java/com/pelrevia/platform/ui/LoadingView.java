/*
 * A full-size vertical layout whose constructor adds one indeterminate ProgressBar and centres it;
 * it takes no data, and whoever holds it shows or hides it.
 */
package com.pelrevia.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 加载中视图：居中显示一个转圈的进度条，数据到达后由调用者隐藏。
 */
public class LoadingView extends LinearLayout {

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		ProgressBar progressBar = new ProgressBar(context);
		// Indeterminate mode makes the bar spin without any progress value being set.
		progressBar.setIndeterminate(true);
		addView(progressBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
