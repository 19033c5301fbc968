/*
 * A row that shows an order field's name and value in two child text views.
 */
package com.pelrevia.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.platform.R;

public class OrderInfoItemView extends LinearLayout {

	private TextView mInfoNameTv;
	private TextView mInfoValueTv;

	public OrderInfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The child views are looked up by id on every call, so they must already exist, for example
	 * after inflation.
	 */
	public void init(String infoName, String infoValue) {
		mInfoNameTv = (TextView) findViewById(R.id.order_info_name_tv);
		mInfoNameTv.setText(infoName);
		mInfoValueTv = (TextView) findViewById(R.id.order_info_value_tv);
		mInfoValueTv.setText(infoValue);
	}

}
