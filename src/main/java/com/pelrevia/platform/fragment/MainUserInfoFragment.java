/*
 * Shows the agent's own page: the name, order and commission counters, and a set of entries that
 * open other screens. onViewCreated binds views and listeners using the user_info preferences,
 * then requests the agent's statistics. onRequestFinished writes the three counters when the
 * response carries a statistics object. onClick routes each click by view id, either to a fragment
 * replacement on the hosting activity or to a new activity.
 */
package com.pelrevia.platform.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevia.platform.R;
import com.pelrevia.platform.activity.InformationActivity;
import com.pelrevia.platform.activity.MainActivity;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.fragment.base.BaseFragment;
import com.pelrevia.platform.fragment.base.FragmentFactory;
import com.pelrevia.platform.model.pojo.DataStatisticsBean;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;

public class MainUserInfoFragment extends BaseFragment implements
		View.OnClickListener, RequestManager.RequestListener {

	private TextView orderNum;
	private TextView allOrderActual;
	private SharedPreferences userInfo;
	private boolean mRequesting;
	private TextView uncompleteNum;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fresh view is inflated on every call, so initView binds fields and listeners again for
		// each new view.
		mRootView = inflater.inflate(R.layout.main_userinfo_fragment,
				container, false);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initView();

		requestData();

		super.onViewCreated(view, savedInstanceState);
	}

	public void requestData() {
		// The flag stops a second statistics request from starting while one is pending; both
		// callbacks clear it.
		if (!mRequesting) {
			Request request = RequestFactory
					.createGetDataStatisticsRequest(PlatformApplication
							.getInstance().getAgentId());
			PlatformApplication.getInstance().getPlatformRequestManager()
					.execute(request, this);
			mRequesting = true;
		}
	}

	/**
	 * 初始化视图<br>
	 */
	private void initView() {
		userInfo = getBaseActivity().getSharedPreferences(
				"user_info",
				Context.MODE_PRIVATE);
		// The ranking entry is shown and clickable only when agentLevel is exactly "1"; a missing
		// key reads as "" and hides it.
		if (!"1".equals(userInfo.getString("agentLevel", ""))) {
			mRootView.findViewById(R.id.my_ranking).setVisibility(View.GONE);
		} else {
			mRootView.findViewById(R.id.my_ranking).setVisibility(
					View.VISIBLE);
			mRootView.findViewById(R.id.my_ranking).setOnClickListener(this);
		}
		TextView titleTv = (TextView) mRootView
				.findViewById(R.id.main_top_title_tv);
		// The title shows the stored agentName, or stays empty when none is saved.
		titleTv.setText(userInfo.getString("agentName", ""));
		orderNum = (TextView) mRootView.findViewById(R.id.my_order_num);
		allOrderActual = (TextView) mRootView
				.findViewById(R.id.my_commission_num);
		uncompleteNum = (TextView) mRootView
				.findViewById(R.id.my_notcompleted_num);
		mRootView.findViewById(R.id.main_top_pop_menu_iv).setVisibility(
				View.GONE);
		mRootView.findViewById(R.id.main_top_back_iv).setVisibility(View.GONE);
		mRootView.findViewById(R.id.my_detail).setOnClickListener(this);
		mRootView.findViewById(R.id.my_bonus).setOnClickListener(this);
		mRootView.findViewById(R.id.my_favorite).setOnClickListener(this);
		mRootView.findViewById(R.id.my_hotselling).setOnClickListener(this);
		mRootView.findViewById(R.id.my_information).setOnClickListener(this);
		mRootView.findViewById(R.id.my_layout_order_num).setOnClickListener(
				this);
		mRootView.findViewById(R.id.my_layout_commission_num)
				.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_layout_order_num:// 全部
			// The cast requires the host to be a MainActivity. The order tab is switched first,
			// then the static backToUserInfo flag is set, and only then is the fragment replaced.
			final MainActivity mainActivity = (MainActivity) getBaseActivity();
			mainActivity.changeToMainOrder();
			MainActivity.backToUserInfo = true;
			getBaseActivity().replaceFragment(
					FragmentFactory.FRAGMENT_TYPE_MAIN_ORDER, null, false, true);
			break;

		// The commission counter and the my_bonus entry open the same personal-bonus fragment.
		case R.id.my_layout_commission_num:// 佣金
			getBaseActivity().replaceFragment(
					FragmentFactory.FRAGMENT_TYPE_PERSONAL_BONUS, null, false,
					false);
			break;

		case R.id.my_detail:
			getBaseActivity().replaceFragment(
					FragmentFactory.FRAGMENT_TYPE_PERSONAL_MSG, null, false,
					false);
			break;

		case R.id.my_bonus:// 我的佣金
			getBaseActivity().replaceFragment(
					FragmentFactory.FRAGMENT_TYPE_PERSONAL_BONUS, null, false,
					false);
			break;

		// Like the order entry, the favorite and hot-selling entries pass true as the last
		// replaceFragment argument and set backToUserInfo.
		case R.id.my_favorite:// 收藏
			getBaseActivity().replaceFragment(
					FragmentFactory.FRAGMENT_TYPE_PERSONAL_FAVORITE, null, false, true);
			MainActivity.backToUserInfo = true;

			break;

		case R.id.my_hotselling: // 热销
			getBaseActivity().replaceFragment(
					FragmentFactory.FRAGMENT_TYPE_PERSONAL_HOTSELLING,
					null, false, true);
			MainActivity.backToUserInfo = true;
			break;

		case R.id.my_ranking: // 排行榜
			getBaseActivity().replaceFragment(
					FragmentFactory.FRAGMENT_TYPE_PERSONAL_RANKING, null, false, false);
			break;

		// Messages open a separate activity instead of replacing a fragment.
		case R.id.my_information: // 消息
			final Intent intent = new Intent(getActivity(),
					InformationActivity.class);
			startActivity(intent);
			break;
		case R.id.main_top_back_iv:
			back();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		// Cleared before the detached-activity check so later requestData calls are not blocked.
		mRequesting = false;
		if (getActivity() == null) {
			return;
		}

		if (request.getRequestType() == RequestFactory.REQUEST_GET_DATA_STATISTICS) {
			// Setting the class loader first lets the Bundle unmarshal DataStatisticsBean; a null
			// bean leaves the counters as they were.
			resultData.setClassLoader(DataStatisticsBean.class.getClassLoader());
			DataStatisticsBean dataStatisticsBean = resultData
					.getParcelable("data_statistics");
			if (dataStatisticsBean != null) {
				orderNum.setText(dataStatisticsBean.orderNum);
				allOrderActual.setText(dataStatisticsBean.allOrderActual);
				uncompleteNum.setText(dataStatisticsBean.uncompleteNum);
			}
		}

	}

	@Override
	public void onRequestError(Request request, Bundle resultData,
			int statusCode, int errorType) {
		// A failed request frees the next one.
		mRequesting = false;
	}

}
