/*
 * Shows a paged, searchable product list for one category, which is derived from mFragmentType.
 * Pulling down clears mPage and asks again for page 1, and pulling up asks for the page after
 * mPage.currPage. Searching and changing the sort ask for page 1 directly. Every reply lands in
 * onRequestFinished. It builds the adapter on the first data, or replaces or appends rows
 * depending on mRefreshing, hasMorePages, the echoed search key and mShowSearchResultData. Tapping
 * a row opens the detail fragment with the product under "args".
 */
package com.pelrevia.platform.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrevia.platform.R;
import com.pelrevia.platform.adapter.ProductListAdapter;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.fragment.base.BaseFragment;
import com.pelrevia.platform.fragment.base.FragmentFactory;
import com.pelrevia.platform.model.pojo.Page;
import com.pelrevia.platform.model.pojo.ProductListBean;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.ui.ClearEditText;
import com.pelrevia.platform.ui.LoadingView;
import com.pelrevia.platform.util.StringUtil;

import java.util.List;

public class ProductFragment extends BaseFragment implements View.OnClickListener, RequestManager.RequestListener {
	
	private static final String tag = "ProductFragment";
	private PullToRefreshListView mListView;
	private ProductListAdapter mAdapter;
	
	private LoadingView mLoadingView;
	
	private Button mSearchBt;
	private ClearEditText mSearchEditText;
	
	/**
	 * Only requestData checks and sets this. doSearch and reloadDataBySortType send requests
	 * regardless.
	 */
	private boolean mRequesting;
	
	/**
	 * Cleared once a last page is seen. After that, appended rows are skipped unless a refresh
	 * replaces them.
	 */
	private boolean hasMorePages = true;
	
	public static final String SORT_TYPE_SORTFLAG = "SortFlag";
	public static final String SORT_TYPE_SALES = "sales";
	public static final String SORT_TYPE_PRICE = "price";
	public static final String SORT_TYPE_PRICEUP = "priceup";
	public static final String SORT_TYPE_DATE = "date";
	
	private String mSortType = SORT_TYPE_SORTFLAG;
	/**
	 * Sent with every list request, so after a search the pull requests keep using the searched
	 * key.
	 */
	private String mSearchKey = "";
	
	private String mType;
	/**
	 * Page info from the latest reply, whichever request it answers. Null means the next
	 * requestData asks for page 1.
	 */
	private Page mPage;
	/**
	 * Set only by pull-from-start until its reply is handled. It makes the reply replace the rows
	 * instead of appending them.
	 */
	private boolean mRefreshing;
	
	/**
	 * False until a search's first reply has replaced the list.
	 */
	private boolean mShowSearchResultData;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.main_product_item_fragment, container, false);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        return mRootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Setup runs only while no adapter exists, so a reused root view is not set up twice.
		if(mAdapter == null) {
			mSearchBt = (Button) mRootView.findViewById(R.id.search_bt);
			mSearchBt.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					doSearch();
				}
			});

			mSearchEditText = (ClearEditText) mRootView.findViewById(R.id.search_et);
			mSearchEditText.setClearImageDrawableId(R.drawable.clear);
			mSearchEditText.setEditTextBackGround(R.drawable.search_bg);
			mSearchEditText.setEditTextPadding(30, 20, 20, 20);
			
			mLoadingView = (LoadingView) mRootView.findViewById(R.id.loading_view);
			mLoadingView.setVisibility(View.VISIBLE);
			
			initListView();
			requestData();
		}
	}
	
	protected void doSearch() {
		mSearchKey = mSearchEditText.getText().toString();
		// Empty text only shows a toast and sends no request.
		if(StringUtil.isNullOrEmpty(mSearchKey)) {
			Toast.makeText(getActivity(), "请输入搜索关键词", Toast.LENGTH_SHORT).show();
		} else {
			// A search always asks for page 1. It neither checks nor sets mRequesting. Its first
			// result replaces the list and paging starts over.
			hasMorePages = true;
			mShowSearchResultData = false;
			Request request = RequestFactory.createGetProductListDataRequest(mType, mSearchKey, 1, mSortType);
	        PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
	        getBaseActivity().showWaitingDialog("搜索产品"+mSearchKey, true);
		}
	}

	private void initListView() {
		mListView = (PullToRefreshListView) mRootView.findViewById(R.id.product_list);
		mListView.setVisibility(View.GONE);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
		                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				
				// Pull down with currPage 3 sets mPage to null, so page 1 is requested. Pull up
				// with currPage 3 requests page 4. If a request is in flight, requestData does
				// nothing, and the indicator ends when that request's reply calls
				// onRefreshComplete.
				if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					
					// Page初始化
					mPage = null;
					hasMorePages = true;
					
					mRefreshing = true;
					requestData();

				} else if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					
					requestData();
				}
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	  	    @Override
	  	    public void onItemClick(AdapterView<?> parent, View view, int position,
	  	            long id) {
	  	    	ProductListBean product = (ProductListBean) mAdapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putParcelable("args", product);
				getBaseActivity().replaceFragment(FragmentFactory.FRAGMENT_TYPE_PRODUCT_DETAIL, bundle, false, false);
	  	    }
	     });
		
		ListView actualListView = mListView.getRefreshableView();
		registerForContextMenu(actualListView);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_top_back_iv:
				back();
				break;
		}
	}
	
	private String getTypeStr() {
		// Maps the fragment type to a category string. Unknown types give "". The "增值" value is
		// the same string ProductDetailFragment compares the category against.
		String typeStr = "";
		switch (mFragmentType) {
			case FragmentFactory.FRAGMENT_TYPE_PRODUCT_TSXY:
				typeStr = "续约";
				break;
			case FragmentFactory.FRAGMENT_TYPE_PRODUCT_LIGHT:
				typeStr = "光改";
				break;
			case FragmentFactory.FRAGMENT_TYPE_PRODUCT_MOBILE:
				typeStr = "移动";
				break;
			case FragmentFactory.FRAGMENT_TYPE_PRODUCT_BROADBAND:
				typeStr = "宽带";
				break;
			case FragmentFactory.FRAGMENT_TYPE_PRODUCT_INCREMENT:
				typeStr = "增值";
				break;
			case FragmentFactory.FRAGMENT_TYPE_PRODUCT_FUSE:
				typeStr = "融合";
				break;
		}
		return typeStr;
	}
	
	private void requestData() {
		if(!mRequesting) {
			if(mType == null) {
				mType = getTypeStr();
			}
			int pageIndex = 1;
			if (mPage != null) {
				// The next page is one past the last reply's page. For example, currPage 2 gives
				// pageIndex 3.
				pageIndex = mPage.currPage + 1;
			}
			Request request = RequestFactory.createGetProductListDataRequest(mType, mSearchKey, pageIndex, mSortType);
            PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
            mRequesting = true;
		}
	}
	
	public void reloadDataBySortType(String sort) {
		// Same sort is a no-op. A new sort drops the adapter and shows the loading view, so its
		// reply goes through the adapter-creation branch and rebuilds the list from page 1.
		if(!mSortType.equals(sort)) {
			mSortType = sort;
			
			hasMorePages = true;
			
			if(mAdapter != null) {
				mAdapter.clearData();
				mAdapter = null;
			}
			
			if(mLoadingView != null) {
				mLoadingView.setVisibility(View.VISIBLE);
			}
			if(mListView != null) {
				mListView.setVisibility(View.GONE);
			}
			
			Request request = RequestFactory.createGetProductListDataRequest(mType, mSearchKey, 1, mSortType);
			PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
		}
	}
	
	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		mRequesting = false;
		
		if(getActivity() != null) {
			
			// 取得Page
			resultData.setClassLoader(Page.class.getClassLoader());
			mPage = resultData.getParcelable("page");
			
			resultData.setClassLoader(ProductListBean.class.getClassLoader());
			// Each branch below calls onRefreshComplete, so a pending pull indicator is always
			// ended.
			List<ProductListBean> resultList = resultData.getParcelableArrayList("product_list_data");
			
			if(resultList != null && resultList.size() > 0) {
				// The first data, or the first after a sort change, creates a new adapter.
				// hasMorePages is left as it is here.
				if(mAdapter == null) {
					mLoadingView.setVisibility(View.GONE);
					
					mListView.setVisibility(View.VISIBLE);
					
					mAdapter = new ProductListAdapter(getActivity(), resultList);
					mListView.setAdapter(mAdapter);
				} else {
					resultData.setClassLoader(String.class.getClassLoader());
					String returnSearchKey = resultData.getString("search_key");
					
					// A non-empty echoed "search_key" sends the reply down the search branch.
					if(!StringUtil.isNullOrEmpty(returnSearchKey)) {
						if(mPage.currPage == 1 && mPage.isLastPage ) {
							hasMorePages = false;
						}
						if(mShowSearchResultData) {
							// Same key: a refresh replaces the rows, while more pages remain rows
							// are appended, and otherwise the rows are ignored.
							if(mSearchKey.equals(returnSearchKey)) {
								
								if(mRefreshing) {
									
									mAdapter.clearData();
									mAdapter.addData(resultList);
									mAdapter.notifyDataSetChanged();
								} else if(hasMorePages) {
									mAdapter.addData(resultList);
									mAdapter.notifyDataSetChanged();
									if(mPage.isLastPage) {
										hasMorePages = false;
									}
								}
								
								if(!hasMorePages) {
									Toast.makeText(getActivity(),"数据加载完成，共"+mAdapter.getCount()+"条记录", Toast.LENGTH_SHORT).show();
								}
								
								mListView.onRefreshComplete();
								
							} else {
								// A reply for a different key replaces the shown rows.
								mAdapter.clearData();
								mAdapter.addData(resultList);
								mAdapter.notifyDataSetChanged();
								mListView.onRefreshComplete();
							}
						} else {
							// A search's first result replaces the shown list. From then on,
							// its pages go through the branch above.
							mAdapter.clearData();
							mAdapter.addData(resultList);
							mAdapter.notifyDataSetChanged();
							mListView.onRefreshComplete();
							mShowSearchResultData = true;
						}
						
						mListView.onRefreshComplete();
					} else {
						
						// A single-page result flips hasMorePages at once so that the total-count
						// toast shows.
						if(mPage.currPage == 1 && mPage.isLastPage ) {
							hasMorePages = false;
						}
						
						// For example, with currPage 2, isLastPage true, no refresh and
						// hasMorePages true: the rows are appended, hasMorePages turns false, and
						// the toast shows the adapter's total count.
						if(mRefreshing) {
							
							mAdapter.clearData();
							mAdapter.addData(resultList);
							mAdapter.notifyDataSetChanged();
						} else if(hasMorePages) {
							mAdapter.addData(resultList);
							mAdapter.notifyDataSetChanged();
							if(mPage.isLastPage) {
								hasMorePages = false;
							}
						}
						
						if(!hasMorePages) {
							Toast.makeText(getActivity(),"数据加载完成，共"+mAdapter.getCount()+"条记录", Toast.LENGTH_SHORT).show();
						}
					}
					
					mListView.onRefreshComplete();
				}
			} else {
				// An empty or missing list only hides the loading view and ends the pull. The
				// current list is left unchanged.
				mLoadingView.setVisibility(View.GONE);
				mListView.onRefreshComplete();
			}
			// Runs for every reply received while attached, and also ends the refresh state.
			getBaseActivity().dismissWaitingDialog();
			mRefreshing = false;
		}
	}

	@Override
	public void onRequestError(Request request, Bundle resultData, int statusCode, int errorType) {
		try{
			// The guard is cleared first so a throw from the later steps cannot leave it set. An
			// exception, such as when the views were never set up or the fragment is detached, is
			// logged and swallowed.
			mRequesting = false;
			mLoadingView.setVisibility(View.GONE);
			mListView.onRefreshComplete();
			getBaseActivity().dismissWaitingDialog();
		}catch(Exception e){
			Log.e(tag, e.toString());
		}
	}
	
}
