/*
 * Shows the recommend tab: a promotion slideshow built from the fragment arguments and a
 * horizontal product gallery filled from a network request. onViewCreated binds the views, builds
 * the slideshow once and then calls requestData. Responses come back through onRequestFinished or
 * onRequestError, which choose a branch by request type. Both request methods share the single
 * mRequesting flag, so only one request is in flight, and each callback clears it first.
 */
package com.pelrevia.platform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.platform.R;
import com.pelrevia.platform.adapter.GalleryPagerAdapter;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.fragment.base.BaseFragment;
import com.pelrevia.platform.model.pojo.Page;
import com.pelrevia.platform.model.pojo.ProductListBean;
import com.pelrevia.platform.model.pojo.PromotionListBean;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.ui.GalleryView;
import com.pelrevia.platform.ui.HorizontalGalleryView;
import com.pelrevia.platform.ui.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class MainRecommendFragment extends BaseFragment implements
		View.OnClickListener, RequestManager.RequestListener {
	private HorizontalGalleryView mGallery;
	private GalleryView mGalleryView;
	private LoadingView mLoadingView;
	private boolean mRequesting;
	/**
	 * Set on the first initGalleryView call so the slideshow is built once per fragment instance,
	 * even when the cached root view is shown again.
	 */
	private boolean mGalleryInited;
	private TextView titleTv;
	private ArrayList<PromotionListBean> promotionListBeans;
	private Page mPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and kept in mRootView. On later calls the cached view is
		// detached from its old parent, because attaching a view that still has a parent throws
		// IllegalStateException. removeAllViewsInLayout clears every child of that parent, not
		// just this view.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.main_recommend_fragment,
					container, false);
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

		titleTv = (TextView) mRootView.findViewById(R.id.main_top_title_tv);
		titleTv.setText(R.string.recommend_product);

		mRootView.findViewById(R.id.main_top_back_iv).setVisibility(View.GONE);
		mRootView.findViewById(R.id.main_top_pop_menu_iv).setVisibility(
				View.GONE);

		// Arguments are read only while the list is still null, so a rebuilt view keeps the list
		// that was already loaded.
		if (promotionListBeans == null) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				promotionListBeans = bundle.getParcelableArrayList("args");
			}
		}

		if (mGallery == null) {
			mGallery = (HorizontalGalleryView) mRootView
					.findViewById(R.id.recommend_gallery);
			// The gallery stays hidden behind the loading view until a response arrives.
			mGallery.setVisibility(View.GONE); // 默认不显示
		}

		mLoadingView = (LoadingView) mRootView.findViewById(R.id.loading_view);
		mLoadingView.setVisibility(View.VISIBLE);

		initGalleryView();

		requestData();
	}


	public void requestFavoriteData() {
		// Shares mRequesting with requestData. An empty or failed favorites result makes the
		// callbacks fall back to requestData.
		if (!mRequesting) {
			Request request = RequestFactory.createGetFavoriteListRequest(
					PlatformApplication.getInstance().getAgentId(),1);
			PlatformApplication.getInstance().getPlatformRequestManager()
					.execute(request, this);
			mRequesting = true;
		}
	}

	/**
	 * 请求网络数据，热销产品的数据
	 */
	public void requestData() {
		if (!mRequesting) {
			Request request = RequestFactory.createGetHotSellingRequest();
			PlatformApplication.getInstance().getPlatformRequestManager()
					.execute(request, this);
			mRequesting = true;
		}
	}

	/**
	 * 初始化轮播幻灯片
	 */
	private void initGalleryView() {
		if (!mGalleryInited) {
			mGalleryInited = true;
			mGalleryView = (GalleryView) mRootView
					.findViewById(R.id.promotion_gallery);
			mGalleryView.requestLayout();
			String[] imageUrls = null;
			String[] productIds = null;
			// Each promotion gives one image name (saveName) and one product id (url) at the same
			// index; for example, three promotions make two arrays of length three.
			if (promotionListBeans != null && promotionListBeans.size() > 0) {
				imageUrls = new String[promotionListBeans.size()];
				productIds = new String[promotionListBeans.size()];

				for (int i = 0; i < promotionListBeans.size(); i++) {
					imageUrls[i] = promotionListBeans.get(i).saveName;
					productIds[i] = promotionListBeans.get(i).url;
				}
			}

			// With no promotions the slideshow shows a single placeholder name and productIds
			// stays null.
			if (imageUrls == null || imageUrls.length <= 0) {
				imageUrls = new String[] { "product_default_icon" };
			}

			GalleryPagerAdapter adapter = new GalleryPagerAdapter(getActivity(),
					imageUrls, productIds);
			mGalleryView.initialize(adapter);
			mGalleryView.requestLayout();

			// Auto-scrolling needs at least two images; a single image, including the placeholder,
			// hides the page indicator instead.
			if (imageUrls != null && imageUrls.length > 1) {
				mGalleryView.startFling();
			} else {
				mGalleryView.hideIndicatorLayout();
			}
		}
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {

		// Cleared before the detached-activity check so a late response cannot block future
		// requests.
		mRequesting = false;

		if (getActivity() == null) {
			return;
		}

		if (request.getRequestType() == RequestFactory.REQUEST_GET_FAVORITE_LIST) {
			
			mGallery.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			
			// The class loader must be set before getParcelable so the Bundle can unmarshal the
			// app's own Parcelable types.
			resultData.setClassLoader(Page.class.getClassLoader());
			mPage = resultData.getParcelable("page");

			resultData.setClassLoader(ProductListBean.class.getClassLoader());
			List<ProductListBean> resultList = resultData
					.getParcelableArrayList("product_list_data");
			if (resultList != null && resultList.size() > 0) {
				mGallery.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.GONE);

				mGallery.clearData();
				mGallery.setData(resultList);
				mGallery.init();

			} else {
				// An empty favorites list falls back to the hot-selling request; this works only
				// because mRequesting was already cleared above.
				mGallery.clearData();
				mGallery.setVisibility(View.GONE);
				
				requestData();
			}
		}

		// 热销产品
		if (request.getRequestType() == RequestFactory.REQUEST_GET_HOT_SELLING) {
			mGallery.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			resultData.setClassLoader(ProductListBean.class.getClassLoader());
			List<ProductListBean> resultList = resultData
					.getParcelableArrayList("hot_selling_data");
			if (resultList != null && resultList.size() > 0) {
				mGallery.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.GONE);
				mGallery.clearData();
				mGallery.setData(resultList);
				mGallery.init();
			} else {
				mGallery.clearData();
				mGallery.setVisibility(View.GONE);
				// An empty hot-selling result hides the gallery. It shows the server's error
				// message when one is present, followed by a fixed no-products toast.
				String msg = resultData.getString("error");
				if (msg != null) {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
							.show();
				}
				
				Toast.makeText(getActivity(), "无推荐产品", Toast.LENGTH_SHORT)
						.show();
				
			}
		}
	}

	@Override
	public void onRequestError(Request request, Bundle resultData,
			int statusCode, int errorType) {

		mRequesting = false;
		
		// A failed favorites request also falls back to hot-selling products; a failed hot-selling
		// request just swaps the loading view for the gallery.
		if (request.getRequestType() == RequestFactory.REQUEST_GET_FAVORITE_LIST) {
			requestData();
		}
		
		if (request.getRequestType() == RequestFactory.REQUEST_GET_HOT_SELLING) {
			mGallery.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

	}
}
