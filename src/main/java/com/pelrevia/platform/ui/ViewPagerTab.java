/*
 * A tab strip. initialize builds a horizontal body inside this vertical layout, with one equally
 * weighted text view per title, and highlights a default tab. A tab is selected by a click or by
 * changeSelectedItem(int). The selected tab gets a white background and blue text, the others get
 * a transparent background and white text, and the listener receives its index. initialize must
 * run before changeSelectedItem(int), which reads mItemViews.
 */
package com.pelrevia.platform.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.platform.R;

public class ViewPagerTab extends LinearLayout implements View.OnClickListener {

	private LayoutInflater mInflater;
	private LinearLayout mTabBody;
	private TextView[] mItemViews;
	private OnTabClickListener mTabClickListener;
	private LinearLayout.LayoutParams mBodyParams, mItemParams;
	private int mItemSelectedTextColor;
	private int mBodyMargin;

	public ViewPagerTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabClickListener(OnTabClickListener tabClickListener) {
		mTabClickListener = tabClickListener;
	}

	/**
	 * Null or empty titles make this a no-op. An out-of-range defaultPos falls back to 0: three
	 * titles with pos 5 highlight tab 0. Highlighting the default does not notify the listener.
	 */
	public void initialize(String[] itemTitles, int defaultPos) {
		if (itemTitles == null || itemTitles.length <= 0) {
			return;
		}
		if (defaultPos < 0 || defaultPos >= itemTitles.length) {
			defaultPos = 0;
		}
		mItemViews = new TextView[itemTitles.length];

		setOrientation(VERTICAL);

		// Order matters: initLayoutParams reads mBodyMargin from initResources, and initTabItems
		// needs mInflater and mTabBody.
		initResources();
		initLayoutParams();
		initTabBodyView();
		initTabItems(itemTitles);

		mItemViews[defaultPos].setBackgroundColor(Color.WHITE);
		mItemViews[defaultPos].setTextColor(mItemSelectedTextColor);
	}

	private void initResources() {
		mInflater = LayoutInflater.from(getContext());
		mBodyMargin = getResources().getDimensionPixelSize(
				R.dimen.view_pager_tab_body_margin);
		mItemSelectedTextColor = Color.parseColor("#0499D3");
	}

	private void initLayoutParams() {
		mBodyParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mBodyParams.leftMargin = mBodyMargin;
		mBodyParams.rightMargin = mBodyMargin;
		mItemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Weight 1 on every item spreads the body's spare width evenly across the tabs.
		mItemParams.weight = 1;
	}

	private void initTabBodyView() {
		mTabBody = new LinearLayout(getContext());
		mTabBody.setOrientation(HORIZONTAL);
		mTabBody.setGravity(Gravity.CENTER);
		mTabBody.setBackgroundResource(R.drawable.view_pager_tab_bg);
		addView(mTabBody, mBodyParams);
	}

	private void initTabItems(String[] titles) {
		for (int i = 0; i < titles.length; i++) {
			mItemViews[i] = (TextView) mInflater.inflate(
					R.layout.view_pager_item_view, null);
			mItemViews[i].setOnClickListener(this);
			mItemViews[i].setText(titles[i]);
			mTabBody.addView(mItemViews[i], mItemParams);
		}
	}

	/**
	 * Finds the clicked view by identity and reports its index.
	 */
	private void changeSelectedItem(TextView selectedTv) {
		TextView tv;
		for (int i = 0; i < mItemViews.length; i++) {
			tv = mItemViews[i];
			if (selectedTv == tv) {
				tv.setBackgroundColor(Color.WHITE);
				tv.setTextColor(mItemSelectedTextColor);
				if (mTabClickListener != null) {
					mTabClickListener.onTabClick(i);
				}
			} else {
				tv.setBackgroundColor(Color.TRANSPARENT);
				tv.setTextColor(Color.WHITE);
			}
		}
	}

	/**
	 * A pos outside the range leaves every tab unselected and notifies no one. Re-selecting the
	 * current tab still calls the listener.
	 */
	public void changeSelectedItem(int pos) {
		TextView tv;
		for (int i = 0; i < mItemViews.length; i++) {
			tv = mItemViews[i];
			if (i == pos) {
				tv.setBackgroundColor(Color.WHITE);
				tv.setTextColor(mItemSelectedTextColor);
				if (mTabClickListener != null) {
					mTabClickListener.onTabClick(i);
				}
			} else {
				tv.setBackgroundColor(Color.TRANSPARENT);
				tv.setTextColor(Color.WHITE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		changeSelectedItem((TextView) v);
	}

	public interface OnTabClickListener {
		public void onTabClick(int itemIndex);
	}
}
