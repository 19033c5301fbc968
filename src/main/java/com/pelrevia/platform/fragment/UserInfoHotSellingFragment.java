/*
 * Shows this month's hot-selling products as one list fetched by a request that takes no
 * arguments, so there is no paging. The views are set up and the first request is sent only while
 * no adapter exists, and the root view is kept across view recreation. mRequesting allows one
 * request at a time. A pull from the top replaces the rows, while a pull from the bottom sends the
 * same request but leaves the rows as they are. Tapping a row opens the product detail fragment.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrevia.platform.R;
import com.pelrevia.platform.activity.MainActivity;
import com.pelrevia.platform.adapter.ProductListAdapter;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.fragment.base.BaseFragment;
import com.pelrevia.platform.fragment.base.FragmentFactory;
import com.pelrevia.platform.model.pojo.ProductListBean;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.ui.LoadingView;

import java.util.List;

public class UserInfoHotSellingFragment extends BaseFragment implements View.OnClickListener, RequestManager.RequestListener{
	
	private LoadingView mLoadingView;
	private PullToRefreshListView mListView;
	private boolean mRequesting;
	private boolean mRefreshing;
	private ProductListAdapter mAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root view is reused; when a reused view still has a parent, that parent's
		// children are removed first, because a view can have only one parent.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.my_hotselling_fragment, container, false);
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
		// The adapter exists only after a non-empty response. Until then, a rebuilt view repeats
		// this setup and the first request.
		if (mAdapter == null) {
			mLoadingView = (LoadingView) mRootView.findViewById(R.id.loading_view);
			mLoadingView.setVisibility(View.VISIBLE);
			initListView();
			requestData();
		}
	}
	
	private void initListView() {
		((TextView) mRootView.findViewById(R.id.main_top_title_tv)).setText("本月热销");;
		mRootView.findViewById(R.id.main_top_pop_menu_iv).setVisibility(View.GONE);
		mRootView.findViewById(R.id.main_top_back_iv).setOnClickListener(this);
		mListView = (PullToRefreshListView) mRootView.findViewById(R.id.my_hotselling_list);
		mListView.setVisibility(View.GONE);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Both pull directions send a request, but only a top pull sets mRefreshing. A
				// bottom-pull result therefore reaches the else branch below and only ends the
				// pull indicator.
				if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					mRefreshing = true;
				}
				requestData();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MainActivity mainActivity = (MainActivity) getBaseActivity();
				// The tapped position indexes directly into mAdapter, and that product is passed
				// as the "args" parcelable.
				ProductListBean bean = (ProductListBean) mAdapter.getItem(position);
				Bundle args = new Bundle();
				args.putParcelable("args", bean);
				getBaseActivity().replaceFragment(FragmentFactory.FRAGMENT_TYPE_PRODUCT_DETAIL, args, false, true);
				mainActivity.changeToMainProduct();
				MainActivity.fromBestSelling = true;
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
			Request request = RequestFactory.createGetHotSellingRequest();
			PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
		}
		// The flag is set even when a request is already running. Only the callbacks clear it, so
		// extra pulls send nothing.
		mRequesting = true;
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		mRequesting = false;
		// The guard is cleared first, so a response that arrives after the fragment has left its
		// activity does not block later requests and touches no views.
		if (getActivity() == null) {
			return;
		}
		resultData.setClassLoader(ProductListBean.class.getClassLoader());
		List<ProductListBean> result = resultData.getParcelableArrayList("hot_selling_data");
		// An empty or missing list ends loading silently, with no message, and leaves any rows
		// already shown in place.
		if (result == null || result.size() <= 0) {
			mLoadingView.setVisibility(View.GONE);
			mListView.onRefreshComplete();
			getBaseActivity().dismissWaitingDialog();
			mRefreshing = false;
			return;
		}
		
		if (mAdapter == null) {
			mLoadingView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mAdapter = new ProductListAdapter(getActivity(), result);
			mListView.setAdapter(mAdapter);
		} else {
			// The rows are swapped only on a top pull; any other result just ends the pull below.
			if (mRefreshing) {
				mAdapter.clearData();
				mAdapter.addData(result);
				mAdapter.notifyDataSetChanged();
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
