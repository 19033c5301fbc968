/*
 * Shows a paged, pull-to-refresh list of orders of one fixed type for the current agent, and opens
 * the order detail screen when a row is tapped. requestData asks for the page after mPage, or page
 * 1, and the mRequesting flag keeps only one request in flight until onRequestFinished or
 * onRequestError clears it. Pulling from the top resets paging and sets mRefreshing, so the next
 * result replaces the list. Pulling from the bottom appends the next page until the server marks a
 * page as last. The list stays hidden behind the loading view until the first non-empty page
 * creates the adapter.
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
import com.pelrevia.platform.model.pojo.ProductListBean;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.ui.LoadingView;

import java.util.List;

/**
 * Results arrive through the RequestListener callbacks; onClick does nothing.
 */
public class ToPaidOrderFragment extends BaseFragment implements
        View.OnClickListener, RequestManager.RequestListener {
    private LoadingView mLoadingView;
    private PullToRefreshListView mListView;
    private FinedOrderListAdapter mAdapter;

    /**
     * True from sending a request until its finished or error callback; a pull during that time
     * sends nothing.
     */
    private boolean mRequesting;
    /**
     * Sent with every request; this fragment always asks for order type "2".
     */
    private String orderType = "2";
    /**
     * Paging info from the last response; null makes the next request ask for page 1.
     */
    private Page mPage;
    /**
     * Cleared once the last page has been added; after that, bottom pulls still fetch data but
     * nothing is appended.
     */
    private boolean hasMorePages = true;
    /**
     * Set by a top pull so the next result replaces the list instead of appending to it.
     */
    private boolean mRefreshing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.all_order_fragment, container, false);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (null != parent) {
                parent.removeAllViewsInLayout();
            }
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A non-null adapter means the reused view already holds data, so setup and the first
        // request are skipped.
        if (mAdapter == null) {
            ininView();
            requestData();
            super.onViewCreated(view, savedInstanceState);
        }
    }

    private void ininView() {
        mListView = (PullToRefreshListView) mRootView.findViewById(R.id.order_list);
        mListView.setVisibility(View.GONE);
        // BOTH enables a pull from the start, which refreshes, and a pull from the end, which
        // loads the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mLoadingView = (LoadingView) mRootView.findViewById(R.id.loading_view);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // Clearing mPage makes requestData ask for page 1; if a request is still in
                    // flight, nothing is sent, but the reset stays.
                    mPage = null;
                    hasMorePages = true;
                    mRefreshing = true;
                    requestData();
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    requestData();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                OrderListBean orderBean = (OrderListBean) mAdapter.getItem(position);
                // The order id goes to the detail fragment under the key "args".
                bundle.putLong("args", orderBean.orderId);
                getBaseActivity().replaceFragment(FragmentFactory.FRAGMENT_ORDER_DETAIL, bundle, false, false);
            }
        });
    }

    public void requestData() {
        if (!mRequesting) {
            // For example, after page 2 has been received, the next request asks for page 3.
            int currPage = mPage == null ? 1 : mPage.currPage + 1;
            Request request = RequestFactory.createGetOrderListRequest(
                    PlatformApplication.getInstance().getAgentId(), orderType,
                    String.valueOf(currPage));
            PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
            mRequesting = true;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {

        mRequesting = false;
        if (getActivity() != null) {

            request.setClassLoader(Page.class.getClassLoader());
            // mPage is replaced before the list is checked, so even an empty response moves the
            // page number on.
            mPage = resultData.getParcelable("page");

            resultData.setClassLoader(ProductListBean.class.getClassLoader());
            List<OrderListBean> resultList = resultData
                    .getParcelableArrayList("order_list_data");
            if (resultList != null && resultList.size() > 0) {
                if (mAdapter == null) {
                    mLoadingView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new FinedOrderListAdapter(getActivity(),
                            resultList);
                    mListView.setAdapter(mAdapter);
                    // A first page that is also the last means the whole list fitted in one page.
                    if (mPage.currPage == 1 && mPage.isLastPage) {
                        hasMorePages = false;
                    }
                } else {
                    if (mPage.currPage == 1 && mPage.isLastPage) {
                        hasMorePages = false;
                    }
                    // A refresh replaces the contents whatever hasMorePages says.
                    if (mRefreshing) {
                        mAdapter.clearData();
                        mAdapter.addData(resultList);
                        mAdapter.notifyDataSetChanged();
                    } else if (hasMorePages) {
                        mAdapter.addData(resultList);
                        mAdapter.notifyDataSetChanged();
                        if (mPage.isLastPage) {
                            hasMorePages = false;
                        }
                    }
                    // Repeated on every non-empty result after the last page, reporting the total
                    // row count.
                    if (!hasMorePages) {
                        Toast.makeText(
                                getActivity(),
                                "数据加载完成，共" + mAdapter.getCount() + "条记录",
                                Toast.LENGTH_SHORT).show();
                    }
                    mListView.onRefreshComplete();
                }
            } else {
                // An empty result only hides the loading view; before the first data arrives the
                // list stays hidden.
                mLoadingView.setVisibility(View.GONE);
                mListView.onRefreshComplete();
            }
            // Reset after any result so the next pull appends again.
            mRefreshing = false;
        }

    }

    @Override
    public void onRequestError(Request request, Bundle resultData,
            int statusCode, int errorType) {
        // Allow later requests after a failed one, and end a running pull or the first load.
        mRequesting = false;
        mRefreshing = false;
        if (getActivity() != null) {
            // After a failed first load the loading view is hidden while the list stays hidden.
            mLoadingView.setVisibility(View.GONE);
            mListView.onRefreshComplete();
            Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
        }
    }

}
