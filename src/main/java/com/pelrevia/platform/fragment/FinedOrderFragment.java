/*
 * Shows completed orders in a pull-to-refresh list filled from paged order list requests.
 * requestData asks for page 1, or for the page after the last one received, and sets mRequesting
 * so only one request runs at a time; both callbacks clear it. The first non-empty response
 * creates the adapter and shows the list, later footer pulls append rows, and a header pull
 * replaces all rows. mPage, mRefreshing and hasMorePages carry state from the pull listener to the
 * callbacks. Tapping a row opens the order detail fragment with that order's id.
 */
package com.pelrevia.platform.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrevia.platform.R;
import com.pelrevia.platform.adapter.FinedOrderListAdapter;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.fragment.base.BaseFragment;
import com.pelrevia.platform.fragment.base.FragmentFactory;
import com.pelrevia.platform.model.pojo.OrderListBean;
import com.pelrevia.platform.model.pojo.Page;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.ui.LoadingView;

import java.util.List;

/**
 * Paged list of completed orders (order type "1"). Pulling down reloads from page 1, and pulling
 * up loads the next page.
 */
public class FinedOrderFragment extends BaseFragment implements View.OnClickListener, RequestManager.RequestListener {
    private PullToRefreshListView mListView;
    private Page mPage;
    private FinedOrderListAdapter mAdapter;
    /**
     * Set right after execute and cleared by both callbacks, so requestData sends nothing while a
     * request is outstanding.
     */
    private boolean mRequesting;
    /**
     * Stays true between a header pull and its response, so that response replaces the rows
     * instead of appending to them.
     */
    private boolean mRefreshing;
    private LoadingView mLoadingView;
    /**
     * Sent as the order type parameter of every request.
     */
    private String orderType = "1";

    /**
     * True while more pages may follow. It becomes false once the final page has been received.
     */
    private boolean hasMorePages = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation. It is detached from its old parent so it
        // can be returned again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fined_order_fragment, container, false);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (null != parent) {
                // removeAllViewsInLayout removes every child of the old parent, not only this
                // root, and does not request a layout pass.
                parent.removeAllViewsInLayout();
            }
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The view setup, the first load and the super call run only while no adapter exists.
        if (mAdapter == null) {
            // The views must be looked up before requestData, because both callbacks use mListView
            // and mLoadingView.
            ininView();
            requestData();
            super.onViewCreated(view, savedInstanceState);
        }
    }

    private void ininView() {
        mListView = (PullToRefreshListView) mRootView.findViewById(R.id.fined_order_list);
        // The list stays hidden behind the loading view until the first non-empty page arrives.
        mListView.setVisibility(View.GONE);
        // BOTH enables the header pull and the footer pull, and onRefresh tells them apart with
        // getCurrentMode.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mLoadingView = (LoadingView) mRootView.findViewById(R.id.loading_view);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // A header pull clears mPage so the next request asks for page 1 and its result
                // replaces the list.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    mPage = null;
                    hasMorePages = true;
                    mRefreshing = true;
                    requestData();
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // A footer pull keeps mPage, so it asks for mPage.currPage + 1. If a request
                    // is already running, requestData drops this call and the spinner waits for
                    // that request's callback.
                    requestData();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                OrderListBean orderBean = (OrderListBean) mAdapter.getItem(position);
                bundle.putLong("args", orderBean.orderId);
                getBaseActivity().replaceFragment(FragmentFactory.FRAGMENT_ORDER_DETAIL, bundle, false, false);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    public void requestData() {
        if (!mRequesting) {
            // Asks for page 1 when nothing is loaded yet, otherwise the next page.
            int currPage = mPage == null ? 1 : mPage.currPage + 1;
            Request request = RequestFactory.createGetOrderListRequest(
                    PlatformApplication.getInstance().getAgentId(), orderType,
                    String.valueOf(currPage));
            PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);

            // Later calls are dropped until this request finishes or fails.
            mRequesting = true;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Cleared before the activity check so a detached fragment does not block later requests.
        mRequesting = false;

        if (getActivity() == null) {
            return;
        }

        // The class loader is set before each parcelable read so the Bundle can unmarshal Page
        // here, and OrderListBean below.
        resultData.setClassLoader(Page.class.getClassLoader());
        // mPage is replaced even when the row list turns out to be empty. A missing "page" entry
        // makes it null, so the next request asks for page 1 again.
        mPage = resultData.getParcelable("page");

        resultData.setClassLoader(OrderListBean.class.getClassLoader());
        List<OrderListBean> resultList = resultData.getParcelableArrayList("order_list_data");
        // An empty result leaves the rows already shown unchanged.
        if (resultList == null || resultList.size() <= 0) {
            mLoadingView.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "暂无订单数据", Toast.LENGTH_SHORT).show();
            // onRefreshComplete ends any running pull. During the first load the list stays GONE,
            // and only the loading view is hidden.
            mListView.onRefreshComplete();

            mRefreshing = false;

            return;
        }

        if (mAdapter == null) {
            mLoadingView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            mAdapter = new FinedOrderListAdapter(getActivity(), resultList);
            mListView.setAdapter(mAdapter);

            // A first page that is also the last means nothing more can load.
            if (mPage.currPage == 1 && mPage.isLastPage) {
                hasMorePages = false;
            }
        } else {
            // After a header pull the response is page 1, so this check clears hasMorePages again
            // when the whole list fits on one page.
            if (mPage.currPage == 1 && mPage.isLastPage) {
                hasMorePages = false;
            }

            if (mRefreshing) {
                mAdapter.clearData();
                mAdapter.addData(resultList);
                mAdapter.notifyDataSetChanged();
            } else {
                // Pages are appended only while more may follow. After that, extra footer pulls
                // add nothing.
                if (hasMorePages) {
                    mAdapter.addData(resultList);
                    mAdapter.notifyDataSetChanged();

                    // Example: pages 1 and 2 are appended and page 2 is marked last, so
                    // hasMorePages becomes false. A later footer pull still requests page 3, but
                    // its rows are discarded.
                    if (mPage.isLastPage) {
                        hasMorePages = false;
                    }
                }
            }

            // Once no more pages remain, this count toast appears after every response, including
            // each extra footer pull.
            if (!hasMorePages) {
                Toast.makeText(getActivity(), "数据加载完成，共" + mAdapter.getCount() + "条记录", Toast.LENGTH_SHORT).show();
            }
            mListView.onRefreshComplete();
        }

        mRefreshing = false;
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int statusCode, int errorType) {
        // Allow later requests after a failed one, and end a running pull or the first load.
        mRequesting = false;
        mRefreshing = false;
        if (mListView != null) {
            mLoadingView.setVisibility(View.GONE);
            mListView.onRefreshComplete();
        }
    }
}
