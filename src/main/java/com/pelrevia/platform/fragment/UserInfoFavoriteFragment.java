/*
 * Shows the current agent's favorite products as a paged list that reloads on a pull from the top
 * and fetches the next page on a pull from the bottom. The views are set up and the first request
 * is sent only while no adapter exists. requestData sends a request only when mRequesting is
 * clear, so at most one request runs at a time; onRequestFinished and onRequestError clear the
 * flag again. The Page returned with each response sets the next page index and, together with
 * mRefreshing, decides through hasMorePages whether the rows are replaced, extended or left as
 * they are. Tapping a row opens the product detail fragment for that product.
 */
package com.pelrevia.platform.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrevia.platform.R;
import com.pelrevia.platform.activity.MainActivity;
import com.pelrevia.platform.adapter.ProductListAdapter;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.fragment.base.BaseFragment;
import com.pelrevia.platform.fragment.base.FragmentFactory;
import com.pelrevia.platform.model.pojo.Page;
import com.pelrevia.platform.model.pojo.ProductListBean;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.ui.LoadingView;

import java.util.List;

public class UserInfoFavoriteFragment extends BaseFragment implements View.OnClickListener, RequestManager.RequestListener{
	
	private LoadingView mLoadingView;
	private PullToRefreshListView mListView;
	private boolean mRequesting;
	private boolean mRefreshing;
	private ProductListAdapter mAdapter;
	/**
	 * The last page descriptor from the server. When it is null the next request asks for page 1;
	 * otherwise it asks for currPage + 1.
	 */
	private Page mPage = null;
	// stays true while further pages may still be appended
	private boolean hasMorePages = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Clearing mPage before the base onCreate makes each new creation start paging again from
		// page 1.
		mPage = null;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept across view recreation. When it is reused, the old parent's
		// children are removed first, because a view can have only one parent.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.my_storage_rack, container, false);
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
		// mAdapter is created only on the first non-empty response. Until then, a rebuilt view
		// repeats this setup and the first request.
		if (mAdapter == null) {
			mLoadingView = (LoadingView) mRootView.findViewById(R.id.loading_view);
			mLoadingView.setVisibility(View.VISIBLE);
			initListView();
			requestData();
		}
	}
	
	private void initListView() {
		((TextView) mRootView.findViewById(R.id.main_top_title_tv)).setText("我的货架");
		mRootView.findViewById(R.id.main_top_pop_menu_iv).setVisibility(View.GONE);
		mRootView.findViewById(R.id.main_top_back_iv).setOnClickListener(this);
		mListView = (PullToRefreshListView) mRootView.findViewById(R.id.my_storagerack_list);
		mListView.setVisibility(View.GONE);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull from the top resets paging: a null mPage gives page 1, mRefreshing makes
				// onRequestFinished replace the rows, and hasMorePages is set back to true. A pull
				// from the bottom keeps mPage, so the index continues from currPage.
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
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MainActivity mainActivity = (MainActivity) getBaseActivity();
				// The tapped position is looked up directly in mAdapter, and that bean becomes the
				// "args" parcelable for the detail fragment.
				ProductListBean bean = (ProductListBean) mAdapter.getItem(position);
				Bundle args = new Bundle();
				args.putParcelable("args", bean);
				getBaseActivity().replaceFragment(FragmentFactory.FRAGMENT_TYPE_PRODUCT_DETAIL, args, false, true);
				mainActivity.changeToMainProduct();
				MainActivity.fromFavorite = true;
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
	
	private void requestData() {
		if (!mRequesting) {
			// For example, after a response with currPage 2 this asks for page 3; with no page yet
			// it asks for page 1.
			int pageIndex = mPage == null ? 1 : (mPage.currPage + 1);
			Request request = RequestFactory.createGetFavoriteListRequest(PlatformApplication.getInstance().getAgentId(), pageIndex);
			PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
		}
		// The flag is set even when a request is already running, and only the two callbacks clear
		// it. A pull made during a request therefore sends nothing.
		mRequesting = true;
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		mRequesting = false;
		// The guard is cleared first, so a response that arrives after the fragment has left its
		// activity still allows later requests while touching no views.
		if (getActivity() == null) {
			return;
		}
		resultData.setClassLoader(Page.class.getClassLoader());
		// mPage is replaced before the empty check, so an empty response also changes the index
		// that the next request uses.
		mPage = resultData.getParcelable("page");
		resultData.setClassLoader(ProductListBean.class.getClassLoader());
		List<ProductListBean> result = resultData.getParcelableArrayList("product_list_data");
		// When the list is empty or missing, the server's "error" string is shown and the loading
		// view, pull indicator and waiting dialog are ended. The existing rows stay as they are.
		if (result == null || result.size() <= 0) {
			resultData.setClassLoader(String.class.getClassLoader());
			String errorMsg = resultData.getString("error");
			Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
			mLoadingView.setVisibility(View.GONE);
			mListView.onRefreshComplete();
			getBaseActivity().dismissWaitingDialog();
			mRefreshing = false;
			return;
		}
		
		if (mAdapter == null) {
			mLoadingView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mAdapter = new ProductListAdapter(getActivity(), result, true);
			mListView.setAdapter(mAdapter);
			// A first page that is also the last one means there is nothing more to load.
			if(mPage.currPage == 1 && mPage.isLastPage) {
				hasMorePages = false;
			}
		} else {
			if(mPage.currPage == 1 && mPage.isLastPage) {
				hasMorePages = false;
			}
			// A top pull replaces all rows. A bottom pull appends rows only while hasMorePages is
			// true, and a last page turns it off. For example, with pages 1 to 3 where page 3 is
			// last, page 3 is appended and later bottom-pull results are dropped.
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
			
			// Once no more pages remain, each finished pull shows the total row count held by the
			// adapter.
			if(!hasMorePages) {
				Toast.makeText(getActivity(), "数据加载完成，共"+mAdapter.getCount() +"条记录", Toast.LENGTH_SHORT).show();
			}
			mListView.onRefreshComplete();
		}
		getBaseActivity().dismissWaitingDialog();
		mRefreshing = false;
	}

	@Override
	public void onRequestError(Request request, Bundle resultData,
			int errorCode, int errorType) {
		// The guard is freed and the loading view and pull are ended; the waiting dialog is
		// dismissed only while the fragment still has an activity.
		mRequesting = false;
		mLoadingView.setVisibility(View.GONE);
		mListView.onRefreshComplete();
		if (getActivity() != null) {
			getBaseActivity().dismissWaitingDialog();
		}
	}

}
