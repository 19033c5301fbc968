/*
 * Shows the agent's full bonus list with pull-to-refresh paging, and writes the total carried by
 * the first returned item into a header text. The view is inflated and set up afresh every time,
 * and each onViewCreated sends a request. Paging follows a simple scheme. mPage gives the next
 * page number and mRequesting allows one request at a time. A top pull resets to page 1 and
 * replaces the list, and a bottom pull appends until a last page arrives.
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

public class UserInfoAllBonusFragment extends BaseFragment implements View.OnClickListener,RequestManager.RequestListener
{
	private LoadingView mLoadingView;
	private PullToRefreshListView mListView;
	private BonusListAdapter mAdapter;
	/**
	 * True while a request is in flight; cleared by both callbacks.
	 */
	private boolean mRequesting;
	private TextView allOrderActual ;
	private Page mPage;
	private boolean hasMorePages = true;
	private boolean mRefreshing;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A new view each time, so initView must look up all views again.
		mRootView = inflater.inflate(R.layout.my_bonus_fragment, container, false);
		
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		initView();
		// mPage outlives the view, so on a recreated view this asks for the page after the last
		// one received, not page 1.
		requestData();
		super.onViewCreated(view, savedInstanceState);
	}	
	

	private void requestData()
	{
		if( !mRequesting )
		{
			int pageIndex = 1;
			if( mPage != null )
				pageIndex  = mPage.currPage + 1;	
			Request request = RequestFactory.createGetAllBonusListRequest(PlatformApplication.getInstance().getAgentId(),String.valueOf(pageIndex));
			PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
			mRequesting = true;
		}
		
	}

	@Override
	public void onClick(View v)
	{
		switch( v.getId() )
		{
			case R.id.main_top_back_iv:
		        back();
		        break;				
		}
	}
	

	public void initView()
	{		
		allOrderActual =(TextView) mRootView.findViewById(R.id.my_bonus);
		mListView = (PullToRefreshListView) mRootView.findViewById(R.id.bonus_list);
		// Before the first response mAdapter is null; on a recreated view this reattaches the
		// adapter kept from before.
		mListView.setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mLoadingView = (LoadingView) mRootView.findViewById(R.id.bonus_loading_view);
		
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) { //是否刷新头
                    mPage = null;
                    mRefreshing = true;
                    hasMorePages = true;
                    requestData();
                } else if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) { //是否刷新尾
                    requestData();
                }
            }
        });
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData)
	{
		mRequesting = false;
        if (getActivity() != null) {
            resultData.setClassLoader(Page.class.getClassLoader());
            mPage = resultData.getParcelable("page");

            resultData.setClassLoader(BonusListBean.class.getClassLoader());
            List<BonusListBean> resultList = resultData.getParcelableArrayList("all_bonus_list");
            if (resultList != null && resultList.size() > 0) {
            	// The header takes allOrderActual from the first item of every non-empty page,
            	// including later pages.
            	allOrderActual.setText(resultList.get(0).allOrderActual);
                if (mAdapter == null) {
                    mLoadingView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new BonusListAdapter(getActivity(), resultList);
                    mListView.setAdapter(mAdapter);
                    // Unlike the order list, the first load also ends any running pull.
                    mListView.onRefreshComplete();
                   if( mPage.currPage == 1 && mPage.isLastPage ) {
                	   	hasMorePages = false;
                   }
                } else {
                    if( mPage.currPage == 1 && mPage.isLastPage ) {
                    		hasMorePages = false;
                    }
                    // A refresh replaces the contents even when no more pages remain.
                    if( mRefreshing ) {
                    	mAdapter.clearData();
                    	mAdapter.addData(resultList);
                    	mAdapter.notifyDataSetChanged();
                    } else {
                    	// Pages arriving after the last one has been added are dropped.
                    	if( hasMorePages ) {
                    		mAdapter.addData(resultList);
                    		mAdapter.notifyDataSetChanged();
                    		if( mPage.isLastPage )
                    			hasMorePages = false;
                    	}
                    }
                    if( !hasMorePages ) {
                    	Toast.makeText(getActivity(), "数据加载完成，共" + mAdapter.getCount() + "条记录", Toast.LENGTH_SHORT).show();
                    }
                    mListView.onRefreshComplete();                    
                }
            } else {
                mLoadingView.setVisibility(View.GONE);
                // Shown for any empty page, including a bottom pull past the end.
                Toast.makeText(getActivity(), "暂无佣金数据", Toast.LENGTH_SHORT).show();
                mListView.onRefreshComplete();
            }
            // Reset after every handled result so later pulls append.
            mRefreshing = false;
        }

	}

	@Override
	public void onRequestError(Request request, Bundle resultData, int statusCode, int errorType)
	{
		// allow the next refresh to send a new request, and end the pull
		mRequesting = false;
		mListView.onRefreshComplete();
		if (getActivity() != null) {
        Toast.makeText(getActivity(), "获取数据失败，请联系管理员！",
                Toast.LENGTH_SHORT).show();
		}
	}

}
