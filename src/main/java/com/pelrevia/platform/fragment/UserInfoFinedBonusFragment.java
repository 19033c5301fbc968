/*
 * Shows the agent's bonus records as a paged list that reloads on a pull from the top and loads
 * the next page on a pull from the bottom, with a summary field filled from each response. Every
 * onViewCreated inflates a fresh root view, rebinds the views in initView and sends a request.
 * requestData derives the page number from the last Page and, through mRequesting, allows one
 * request at a time. onRequestFinished uses mRefreshing and hasMorePages to replace the rows,
 * append them or leave them unchanged.
 */
package com.pelrevia.platform.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrevia.platform.R;
import com.pelrevia.platform.adapter.BonusListAdapter;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.fragment.base.BaseFragment;
import com.pelrevia.platform.model.pojo.BonusListBean;
import com.pelrevia.platform.model.pojo.Page;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.ui.LoadingView;

import java.util.List;

public class UserInfoFinedBonusFragment extends BaseFragment implements View.OnClickListener,RequestManager.RequestListener {

	private PullToRefreshListView mListView;
	private LoadingView mLoadingView;
	private TextView allOrderActual;
	
	private BonusListAdapter mAdapter;
	/**
	 * The last page returned by the server. When it is null the next request asks for page 1.
	 */
	private Page mPage = null;
	// stays true while further pages may still be appended
	private boolean hasMorePages = true;
	private boolean mRequesting;
	private boolean mRefreshing;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new layout is inflated on every call, so initView must rebind all view fields before
		// they are used.
		mRootView = inflater.inflate(R.layout.my_bonus_fragment, container,false);

		return mRootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initView();
		requestData();
		super.onViewCreated(view, savedInstanceState);
	}
	
	private void requestData() {
		if (!mRequesting) {
			// The page number is sent as a string; for example, currPage 1 gives "2".
			int pageIndex = mPage == null ? 1 : (mPage.currPage + 1);
			Request bonusListRequest = RequestFactory.createGetBonusListRequest(PlatformApplication.getInstance().getAgentId(), String.valueOf(pageIndex));
			PlatformApplication.getInstance().getPlatformRequestManager().execute(bonusListRequest,this);
		}
		// The flag is set even when a request is skipped, so pulls made during a request send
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
	
	public void initView(){
		allOrderActual = (TextView) mRootView.findViewById(R.id.my_bonus);
		mListView = (PullToRefreshListView) mRootView.findViewById(R.id.bonus_list);
		// On the first pass mAdapter is still null, and onRequestFinished attaches the adapter
		// later. On a rebuilt view this reattaches the existing adapter.
		mListView.setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		mLoadingView = (LoadingView) mRootView.findViewById(R.id.bonus_loading_view);
		
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A top pull restarts at page 1, marks the result as a replacement and allows more
				// pages again. A bottom pull keeps mPage so the next page follows on.
				if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					mPage = null;
					mRefreshing = true;
					hasMorePages = true;
					requestData();
				} else if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					requestData();
				}
			}
		});
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		mRequesting = false;
		if (getActivity() == null) {
			return;
		}
		resultData.setClassLoader(Page.class.getClassLoader());
		// mPage is taken before the empty check, so even an empty reply moves the next page index.
		mPage = resultData.getParcelable("page");
		resultData.setClassLoader(BonusListBean.class.getClassLoader());
		List<BonusListBean> result = resultData
				.getParcelableArrayList("bonus_list");
		// An empty or missing list shows a fixed no-data message and ends the loading view and the
		// pull. The rows already shown are kept.
		if (result == null || result.size() <= 0) {
			mLoadingView.setVisibility(View.GONE);
			Toast.makeText(getActivity(), "暂无本月佣金数据", Toast.LENGTH_SHORT).show();
			mListView.onRefreshComplete();
			mRefreshing = false;
			return;
		}
		// The summary text is the allOrderActual field of the first record in this response, so
		// each non-empty page overwrites it.
		allOrderActual.setText(result.get(0).allOrderActual);
		if (mAdapter == null) {
			mLoadingView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mAdapter = new BonusListAdapter(getActivity(), result);
			mListView.setAdapter(mAdapter);
			// On first load this branch also ends the pull indicator, because a pull can reach
			// here before any adapter exists.
			mListView.onRefreshComplete();
			if(mPage.currPage == 1 && mPage.isLastPage) {
				hasMorePages = false;
			}
		} else {
			if(mPage.currPage == 1 && mPage.isLastPage) {
				hasMorePages = false;
			}
			// A top pull replaces all rows. A bottom pull appends rows only while hasMorePages is
			// true, and a last page turns it off. After that, later bottom-pull results are
			// ignored and the total-count message is shown.
			if (mRefreshing) {
				mAdapter.clearData();
				mAdapter.addData(result);
				mAdapter.notifyDataSetChanged();
			} else if (hasMorePages) {
				mAdapter.addData(result);
				mAdapter.notifyDataSetChanged();
				if (mPage.isLastPage) {
					hasMorePages = false;
				}
			}
			
			if(!hasMorePages) {
				Toast.makeText(getActivity(), "数据加载完成，共"+mAdapter.getCount() +"条记录", Toast.LENGTH_SHORT).show();
			}
			mListView.onRefreshComplete();
		}
		mRefreshing = false;
	}

	@Override
	public void onRequestError(Request request, Bundle resultData,
			int errorCode, int errorType) {
		// A failed request frees the next one and ends the pull.
		mRequesting = false;
		mListView.onRefreshComplete();
		if (getActivity() != null) {
			Toast.makeText(getActivity(), "获取数据失败，请联系管理员！", Toast.LENGTH_SHORT).show();
		}
	}
}
