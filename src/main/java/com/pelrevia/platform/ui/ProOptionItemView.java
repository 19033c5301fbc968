/*
 * Builds the row for one product option: a "key:" label followed by a vertical column of clickable
 * values, taken from a comma-separated string. The first value starts selected. Clicking a value
 * recolors every value so that only the clicked one has the highlight color. The getters return
 * the key and the text of the selected value.
 */
package com.pelrevia.platform.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.platform.R;
import com.pelrevia.platform.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ProOptionItemView extends LinearLayout implements View.OnClickListener {

	private static final int ROW_MAX = 10;

	private LayoutInflater mInflater;
	private TextView mSelectedValueTv;
	private TextView[] mValueTvs;
	private String mOptionKey;
	private int mNormalColor = Color.parseColor("#000000");
	private int mSelectedColor = Color.parseColor("#fe9902");

	public ProOptionItemView(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Returns a single-entry map from the key to the selected text. initialize must have run with
	 * non-empty input, since that is the only place mSelectedValueTv is set.
	 */
	public Map<String, String> getSelectedKeyValue() {
		Map<String, String> map = new HashMap<String, String>();
		map.put(mOptionKey, mSelectedValueTv.getText().toString());
		return map;
	}
	
	public String getOptionKey() {
		return mOptionKey;
	}
	
	public String getOptionValue() {
		return mSelectedValueTv.getText().toString();
	}

	@SuppressLint("InflateParams")
	private TextView createTextView() {
		return (TextView) mInflater.inflate(R.layout.product_option_item_tv, null);
	}

	/**
	 * A null or empty argument makes this return without adding any views. For example, "Color"
	 * and "Red,Blue" give the label "Color:" and two rows, with "Red" selected.
	 */
	public void initialize(String optionKey, String optionValue) {
		if (StringUtil.isNullOrEmpty(optionKey) || StringUtil.isNullOrEmpty(optionValue)) {
			return;
		}
		
		setOrientation(HORIZONTAL);

		mOptionKey = optionKey;

		TextView keyTv = createTextView();
		keyTv.setTextColor(mNormalColor);
		keyTv.setText(mOptionKey + ":");
		keyTv.setGravity(Gravity.CENTER_VERTICAL);
		keyTv.setPadding(1, 10, 1, 1);
		addView(keyTv);

		String[] values = StringUtil.split(optionValue, ",");
		initValueLayout(values);
	}

	/**
	 * Each value gets its own row layout inside the vertical holder, so values stack one per row.
	 */
	private void initValueLayout(String[] optionValues) {
		LinearLayout holderLayout = new LinearLayout(getContext());
		holderLayout.setOrientation(VERTICAL);
		addView(holderLayout);
		mValueTvs = new TextView[optionValues.length];

		LinearLayout.LayoutParams rlp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.weight = 1;
		rlp.topMargin = 5;
		rlp.bottomMargin = 5;
		rlp.leftMargin = 20;

		LinearLayout.LayoutParams vlp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		vlp.leftMargin = 5;
		vlp.rightMargin = 20;

		LinearLayout rowLayout;

		int rows = optionValues.length;
		for (int i = 0; i < rows; i++) {
			rowLayout = new LinearLayout(getContext());
			if (i < optionValues.length) {
				mValueTvs[i] = createTextView();
				if (i == 0) {
					mValueTvs[i].setBackgroundResource(R.drawable.pro_option_item_normal_bg);
					mValueTvs[i].setTextColor(mSelectedColor);
					mSelectedValueTv = mValueTvs[0];
				} else {
					mValueTvs[i].setBackgroundResource(R.drawable.pro_option_item_normal_bg);
					mValueTvs[i].setTextColor(mNormalColor);
				}
				mValueTvs[i].setGravity(Gravity.CENTER);
				mValueTvs[i].setText(optionValues[i]);
				mValueTvs[i].setOnClickListener(this);
				rowLayout.addView(mValueTvs[i], vlp);
			} else {
				break;
			}

			holderLayout.addView(rowLayout, rlp);
		}
	}

	/**
	 * Only the text color marks the selection; the background drawable is the same for every
	 * value.
	 */
	@Override
	public void onClick(View v) {
		TextView tv = (TextView) v;
		for (TextView item : mValueTvs) {
			if (tv == item) {
				mSelectedValueTv = item;
				tv.setTextColor(mSelectedColor);
			} else {
				item.setTextColor(mNormalColor);
			}
		}
	}

}
