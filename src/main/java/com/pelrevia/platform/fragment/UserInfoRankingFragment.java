/*
 * Shows the sales-staff ranking as one list fetched by a request that takes no arguments, and only
 * a pull from the top reloads it. The views are set up and the first request is sent only while no
 * adapter exists, and the root view is kept across view recreation. mRequesting allows one request
 * at a time. onRequestFinished builds the adapter on the first non-empty response and replaces the
 * rows after a refresh.
 */
package com.pelrevia.platform.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrevia.platform.R;
import com.pelrevia.platform.adapter.RankingListAdapter;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.fragment.base.BaseFragment;
import com.pelrevia.platform.model.pojo.AgentRankingBean;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.ui.LoadingView;

import java.util.ArrayList;

public class UserInfoRankingFragment extends BaseFragment implements View.OnClickListener,RequestManager.RequestListener {

	private PullToRefreshListView mListView;
	private LoadingView mLoadingView;
	private boolean mRequesting;
	private boolean mRefreshing;
	
	private RankingListAdapter mAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The inflated root view is reused; when a reused view still has a parent, that parent's
		// children are removed first, because a view can have only one parent.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.my_sellranking_fragment, container, false);
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeAllViewsInLayout();
			}
		}
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// No adapter means no data has arrived yet, so the setup and first request run again on a
		// rebuilt view.
		if (mAdapter == null) {
			mLoadingView = (LoadingView) mRootView.findViewById(R.id.loading_view);
			mLoadingView.setVisibility(View.VISIBLE);
			initView();
			requestData();
		}
	}

	public void initView(){
		((TextView) mRootView.findViewById(R.id.main_top_title_tv)).setText("销售人员排行榜");
		mRootView.findViewById(R.id.main_top_pop_menu_iv).setVisibility(View.GONE);
		mRootView.findViewById(R.id.main_top_back_iv).setOnClickListener(this);
		mListView = (PullToRefreshListView) mRootView.findViewById(R.id.my_sellranking_list);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Only a pull from the start sends a request, and it marks the result as a full
				// replacement.
				if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					mRefreshing = true;
					requestData();
				} 
			}
		});
	}
	
	private void requestData() {
		if (!mRequesting) {
			Request request = RequestFactory.createGetAgentRankingRequest();
			PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
		}
		// The flag is set even when the request is skipped, so a pull made during a request sends
		// nothing until a callback clears it.
		mRequesting = true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_back_iv:
			back();
			break;
		}
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		mRequesting = false;
		// The guard is cleared before this check, so a response that arrives after the fragment
		// has left its activity still allows later requests.
		if (getActivity() == null) {
			return;
		}
		ArrayList<AgentRankingBean> result = resultData.getParcelableArrayList("agent_ranking_data");
		
		// An empty or missing list ends loading without a message and keeps whatever rows are
		// already shown.
		if (result == null || result.size() <= 0) {
			mLoadingView.setVisibility(View.GONE);
			mListView.onRefreshComplete();
			mRefreshing = false;
			return;
		}
		
		if (mAdapter == null) {
			mLoadingView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mAdapter = new RankingListAdapter(getActivity(), result);
			mListView.setAdapter(mAdapter);
		} else {
			// Rows are replaced only after a top pull; the pull indicator is ended in either case.
			if (mRefreshing) {
				mAdapter.clearData();
				mAdapter.addData(result);
				mAdapter.notifyDataSetChanged();
			}
			mListView.onRefreshComplete();
		}
		mRefreshing = false;
	}

	@Override
	public void onRequestError(Request request, Bundle resultData,
			int errorCode, int errorType) {
		// A failed request frees the next one and ends the loading view and the pull.
		mRequesting = false;
		mLoadingView.setVisibility(View.GONE);
		mListView.onRefreshComplete();
	}
}
