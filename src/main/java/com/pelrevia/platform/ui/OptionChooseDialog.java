/*
 * Shows a list of strings for the user to pick from, either a list the caller supplies or pages of
 * phone numbers fetched from the network for a product plan. showNumberDialog stores the plan and
 * calls requestData, which sends the request through the platform request manager.
 * onRequestFinished then fills the shared adapter with "phoneNumber,numberType" strings and keeps
 * the parsed Number objects in mNumbers. On a click, onItemClick hands the listener either the
 * matching Number or the plain row text, then dismisses the dialog.
 */
package com.pelrevia.platform.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.platform.R;
import com.pelrevia.platform.adapter.OptionChooseAdapter;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.model.pojo.Number;
import com.pelrevia.platform.model.pojo.Page;
import com.pelrevia.platform.model.pojo.ProductPlan;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OptionChooseDialog extends Dialog implements AdapterView.OnItemClickListener,
		View.OnClickListener, RequestManager.RequestListener {

	private RelativeLayout mContentView;
	private ListView mDataListView;
	private LoadingView mLoadingView;
	private TextView mChangeDataTv;

	private OptionChooseAdapter mAdapter;
	/**
	 * Last page info received; null makes requestData ask for page 1.
	 */
	private Page mPage;
	private ProductPlan mSelectedPlan;
	private IOptionChooseListener mListener;
	/**
	 * Passed back unchanged to the listener with each choice.
	 */
	private int mSourceId;
	/**
	 * Non-null only after a number list has loaded; it makes onItemClick return Number objects
	 * instead of strings.
	 */
	private ArrayList<Number> mNumbers;

	public OptionChooseDialog(Context context, int theme) {
		super(context, theme);
	}

	public OptionChooseDialog(Activity context) {
		super(context, android.R.style.Theme_NoTitleBar);
		getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));

		setContentView(R.layout.option_choose_dialog);
		mLoadingView = (LoadingView) findViewById(R.id.loading_view);
		mContentView = (RelativeLayout) findViewById(R.id.content_view);
		mDataListView = (ListView) findViewById(R.id.data_list_view);
		mDataListView.setOnItemClickListener(this);
		mChangeDataTv = (TextView) findViewById(R.id.change_data_tv);
		mChangeDataTv.setOnClickListener(this);
	}

	public boolean showPlanDialog(int sourceId, List<String> data,
			IOptionChooseListener listener) {
		boolean result = false;
		// Cleared so that clicks in a plain list report the row string, not a Number left over
		// from an earlier load.
		mNumbers = null;
		mListener = listener;
		mSourceId = sourceId;

		// The adapter is created once and reused; later calls only swap its data.
		if (mAdapter == null) {
			mAdapter = new OptionChooseAdapter(getContext(), data);
			mDataListView.setAdapter(mAdapter);
		} else {
			mAdapter.setData(data);
			mAdapter.notifyDataSetChanged();
		}
		mLoadingView.setVisibility(View.GONE);
		mContentView.setVisibility(View.VISIBLE);
		// A fixed list has no more pages, so the change button is hidden.
		mChangeDataTv.setVisibility(View.GONE);

		// Returns true only when this call opened the dialog; when it is already showing, the
		// content is still replaced but the result is false.
		if (!isShowing()) {
			show();
			result = true;
		}

		return result;
	}

	public boolean showPhoneDialog(int sourceId, List<String> data,
			IOptionChooseListener listener) {
		boolean result = false;
		mListener = listener;
		mSourceId = sourceId;

		if (mAdapter == null) {
			mAdapter = new OptionChooseAdapter(getContext(), data);
			mDataListView.setAdapter(mAdapter);
		} else {
			mAdapter.setData(data);
			mAdapter.notifyDataSetChanged();
		}
		mLoadingView.setVisibility(View.GONE);
		mContentView.setVisibility(View.VISIBLE);
		mChangeDataTv.setVisibility(View.GONE);

		if (!isShowing()) {
			show();
			result = true;
		}

		return result;
	}

	public boolean showNumberDialog(int sourceId, ProductPlan plan,
			IOptionChooseListener listener) {
		boolean result = false;
		mListener = listener;
		mSourceId = sourceId;
		// Another plan's numbers start again at page 1.
		if (plan != mSelectedPlan) {
			mPage = null;
		}
		mSelectedPlan = plan;

		// The loading view stays up until onRequestFinished swaps in the list.
		mLoadingView.setVisibility(View.VISIBLE);
		mContentView.setVisibility(View.GONE);

		requestData();

		if (!isShowing()) {
			show();
			result = true;
		}

		return result;
	}

	private void requestData() {
		// Asks for the page after the last one received, so the change button pages forward:
		// currPage 2, not last, gives 3. After the last page it starts over at 1.
		int reqPage = 1;
		if (mPage != null && !mPage.isLastPage) {
			reqPage = mPage.currPage + 1;
		}
		Request request = RequestFactory.createGetNumberListRequest(
				mSelectedPlan.numLevel, reqPage);
		PlatformApplication.getInstance().getPlatformRequestManager()
				.execute(request, this);

		mContentView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * Any exception from dismiss is ignored, and true is still returned because the dialog was
	 * showing.
	 */
	public boolean dismissDialog() {
		boolean result = false;
		if (isShowing()) {
			try {
				dismiss();
			} catch (Exception e) {
			}
			result = true;
		}

		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		TextView tv = (TextView) view.findViewById(R.id.phoneNumber);
		String itemData = tv.getText().toString();
		if (mListener != null) {
			// Matches the row's phoneNumber text against each loaded Number and reports the first
			// match; no match reports nothing, but the dialog still closes.
			if (mNumbers != null) {
				final int size = mNumbers.size();
				for (int i = 0; i < size; i++) {
					Number num = mNumbers.get(i);
					if (num.phoneNumber.equals(itemData)) {
						mListener.optionChoosed(mSourceId, num);
						break;
					}
				}
				mNumbers = null;
			} else {
				mListener.optionChoosed(mSourceId, itemData);
			}
		}
		dismissDialog();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.change_data_tv) {
			requestData();
		}
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		// Results that arrive after the dialog was closed are dropped.
		if (isShowing()) {
			request.setClassLoader(Page.class.getClassLoader());
			mPage = resultData.getParcelable("page");
			resultData.setClassLoader(Number.class.getClassLoader());
			mNumbers = resultData.getParcelableArrayList("number_list_data");
			if (mNumbers != null && mNumbers.size() > 0) {
				final int size = mNumbers.size();
				List<String> datas = new ArrayList<String>(size);
				for (int i = 0; i < size; i++) {
					Number num = mNumbers.get(i);
					// Entries with id -1 or an empty phone number are left out, so the list can
					// have fewer rows than mNumbers.
					if (num.id == -1 || StringUtil.isNullOrEmpty(num.phoneNumber))
						continue;

					datas.add(num.phoneNumber + "," + num.numberType);
				}

				mLoadingView.setVisibility(View.GONE);
				mContentView.setVisibility(View.VISIBLE);
				mChangeDataTv.setVisibility(View.VISIBLE);

				if (mAdapter == null) {
					mAdapter = new OptionChooseAdapter(getContext(), datas);
					mDataListView.setAdapter(mAdapter);
				} else {
					mAdapter.setData(datas);
					mAdapter.notifyDataSetChanged();
				}
			} else {
				// A missing or empty list shows a toast and closes the dialog instead of showing
				// an empty list.
				Toast.makeText(getContext(), "号码列表为空!", Toast.LENGTH_SHORT)
						.show();
				dismissDialog();
			}
		}
	}

	@Override
	public void onRequestError(Request request, Bundle resultData,
			int statusCode, int errorType) {
		Toast.makeText(getContext(), "获取号码列表失败!", Toast.LENGTH_SHORT).show();
		dismissDialog();
	}

	/**
	 * option is a String for plain lists and a Number for loaded number lists.
	 */
	public interface IOptionChooseListener {
		public void optionChoosed(int sourceId, Object option);
	}
}
