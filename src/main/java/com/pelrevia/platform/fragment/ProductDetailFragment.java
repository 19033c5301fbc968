/*
 * Shows one product's detail screen, with three tab pages and a pop menu for sharing and adding to
 * favorites. After the view is first created it runs a chain of requests: company names, then
 * phone names, then product infos, then plans. Each step is started from onRequestFinished once
 * the previous reply arrives, because the shared mRequesting flag makes every request helper do
 * nothing while one is in flight. The replies are pushed into three child fragments that come from
 * the activity's FragmentFactory, and these fill the view pager. Sharing first asks for the share
 * image, then writes the application's bitmap to a file and opens the OnekeyShare dialog.
 */
package com.pelrevia.platform.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.pelrevia.platform.R;
import com.pelrevia.platform.activity.BaseFragmentActivity;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.callback.OneKeyShareCallback;
import com.pelrevia.platform.callback.ShareContentCustomizeDemo;
import com.pelrevia.platform.fragment.base.FragmentFactory;
import com.pelrevia.platform.fragment.base.ViewPagerFragment;
import com.pelrevia.platform.model.pojo.PhoneNameBean;
import com.pelrevia.platform.model.pojo.ProductInfosBean;
import com.pelrevia.platform.model.pojo.ProductListBean;
import com.pelrevia.platform.model.pojo.ProductPlan;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.ui.LoadingView;
import com.pelrevia.platform.ui.PopMenu;
import com.pelrevia.platform.ui.ViewPagerTab;
import com.pelrevia.platform.util.BitmapUtil;
import com.pelrevia.platform.util.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class ProductDetailFragment extends ViewPagerFragment implements View.OnClickListener,
		RequestManager.RequestListener, PopMenu.onMenuItemClickListener {
	
	/**
	 * Product taken from the arguments under "args". Its name, category, productCode and productId
	 * drive the title, the tab set, every request and the share links.
	 */
	private ProductListBean mProductListData;
	
	private ProductParamsFragment mParamsFragment;
	private ProductInfosFragment mInfosFragment;
	private ProductPlansFragment mPlansFragment;
	
	private LoadingView mLoadingView;
	
	/**
	 * Set by each request helper when it starts a request and cleared in both callbacks. While it
	 * is set, a helper call is dropped, not queued.
	 */
	private boolean mRequesting;
	
	/**
	 * Set when onCreateView reuses the kept root view, so onViewCreated skips setup and does not
	 * add listeners or start the chain again.
	 */
	private boolean mInitFlag;
	
	private ImageView mPopMenuClickIv;
	private PopMenu mPopMenu;
	
	/**
	 * Static, so it is written by initImagePath and read by initShareInfo. It is null after a
	 * failed save.
	 */
	public static String SHARE_IMAGE_PATH;
	
	private static final String FILE_NAME = "/share_pic.jpg";
	
	/**
	 * Built once in onCreate, appended to both share links and sent with the share image request.
	 */
	private String queryParamStr;
	
	private ArrayList<PhoneNameBean> phoneNameBeans;
	
	private String[] companyNames;
	
	/**
	 * Taken from the infos reply and handed to the plans fragment only for the "增值" category.
	 */
	private Map<String, String> musicMap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Fields are filled before super.onCreate. For example, productCode "P1" and agentId "A9"
		// give "?productNumber=P1&agentId=A9".
		Bundle args = getArguments();
		if(args != null) {
			mProductListData = args.getParcelable("args");
			queryParamStr = "?productNumber="+mProductListData.productCode+
					"&agentId="+PlatformApplication.getInstance().getAgentId();
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated once and kept. On a later call, every child of its old parent
		// is removed so the same view can be attached again.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.product_detail_fragment, container, false);
        } else {
        	mInitFlag = true;
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
        }
        return mRootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (!mInitFlag) {
			initTitleView();
			initTabTitles();
			initViewPagerTab();
			mLoadingView = (LoadingView) mRootView.findViewById(R.id.loading_view);
			// Stays visible until the infos reply arrives.
			mLoadingView.setVisibility(View.VISIBLE);
			initChildFragment();
			// First link of the request chain. The next request is started in onRequestFinished.
			requestCompanyName();
		}	
	}
	
	@Override
	public void onDestroy() {
		// Dropping the view and the flag makes the next onCreateView inflate afresh and run full
		// setup.
		if (mRootView != null) {
			mRootView = null;
			mInitFlag = false;
        }
		super.onDestroy();
	}
	
	private void requestCompanyName() {
		if(!mRequesting) {
			Request request = RequestFactory.createGetKeywordRequest("ZFGS_NAME");
            PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
            mRequesting = true;
		}
	}
	
	private void requestPhoneName(String productCode) {
		if(!mRequesting) {
			Request request = RequestFactory.createPhoneNameRequest(productCode);
            PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
            mRequesting = true;
		}
	}
	
	private void requestInfosData() {
		if(!mRequesting) {
			Request request = RequestFactory.createGetProductInfosDataRequest(String.valueOf(mProductListData.productId));
            PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
            mRequesting = true;
		}
	}
	
	private void requestPlansData() {
		if(!mRequesting) {
			Request request = RequestFactory.createGetProductPlansDataRequest(String.valueOf(mProductListData.productId));
            PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
            mRequesting = true;
		}
	}
	
	private void requestShareImageData() {
		if(!mRequesting) {
			Request request = RequestFactory.createGetShareImageRequest(queryParamStr);
            PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
            mRequesting = true;
		}
	}
	
	private void initTitleView() {
		TextView titleTv = (TextView) mRootView.findViewById(R.id.main_top_title_tv);
		titleTv.setText(mProductListData.name);
		mRootView.findViewById(R.id.main_top_back_iv).setOnClickListener(this);
		mPopMenuClickIv = (ImageView) mRootView.findViewById(R.id.main_top_pop_menu_iv);
		mPopMenuClickIv.setOnClickListener(this);	
		// ShareSDK is set up here, during first view setup, before any share can be started.
		ShareSDK.initSDK(getActivity());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_back_iv:
			back();
			break;
		case R.id.main_top_pop_menu_iv:
			showPopMenu();
			break;
		}
	}
	private void showPopMenu() {
		if(mPopMenu == null) {
			// Built lazily once. Item 0 (share) and item 1 (collect) match the positions handled
			// in onMenuItemClick.
			mPopMenu = new PopMenu(getActivity(), new String[] {getString(R.string.share), getString(R.string.collect)}, this);
		}
		mPopMenu.showPopupWindow(mPopMenuClickIv);
	}

	@Override
	protected void initTabTitles() {
		// Both title sets have three entries, matching the three positions in
		// getFragmentByPosition. For "增值", the middle tab is titled as music, but it is still
		// served by mPlansFragment, which then gets music URLs instead of images.
		if("增值".equals(mProductListData.category)) {
			mTabTitles = new String[] {getString(R.string.information_details), getString(R.string.product_music_play),
					getString(R.string.product_parameters)};
		} else {
			mTabTitles = new String[] {getString(R.string.information_details), getString(R.string.plans_details),
				getString(R.string.product_parameters)};
		}
	}
	
	@Override
	protected void initViewPagerTab() {
		mTab = (ViewPagerTab) mRootView.findViewById(R.id.viewpager_tab);
		// Tab 0 starts selected.
		mTab.initialize(mTabTitles, 0);
		mTab.setTabClickListener(this);
	}
	
	private void initChildFragment() {
		BaseFragmentActivity act = (BaseFragmentActivity)getActivity();
		mInfosFragment = (ProductInfosFragment) act.getFragmentFactory().getFragment(FragmentFactory.FRAGMENT_TYPE_PRODUCT_DETAIL_INFOS, false);
		mPlansFragment = (ProductPlansFragment) act.getFragmentFactory().getFragment(FragmentFactory.FRAGMENT_TYPE_PRODUCT_DETAIL_PLANS, false);
		mParamsFragment = (ProductParamsFragment) act.getFragmentFactory().getFragment(FragmentFactory.FRAGMENT_TYPE_PRODUCT_DETAIL_PARAMS, false);
	}
	
	@Override
	protected Fragment getFragmentByPosition(int position) {
		Fragment fragment = null;
		switch(position) {
		case 0:
			fragment = mInfosFragment;
			break;
		case 1:
			fragment = mPlansFragment;
			break;
		case 2:
			fragment = mParamsFragment;
			break;
		default:
			break;
		}
		return fragment;
	}
	
	private void initImagePath() {
		try {
			// Uses external storage when it is mounted and exists, and otherwise the app's files
			// directory. In either case the application's bitmap is written under FILE_NAME there.
			if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
					Environment.getExternalStorageDirectory().exists()) {
				SHARE_IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + FILE_NAME;
			} else {
				SHARE_IMAGE_PATH = getActivity().getFilesDir().getAbsolutePath() + FILE_NAME;
			}
			BitmapUtil.saveBitmap(PlatformApplication.getInstance().getBitmap(), SHARE_IMAGE_PATH);
		} catch (Throwable t) {
			t.printStackTrace();
			SHARE_IMAGE_PATH = null;
		}
	}
	
	/**
	 * Runs only while attached. The title link and the content link are the same page, chosen by
	 * category, with queryParamStr appended.
	 */
	public void initShareInfo() {
		if(getActivity() != null) {
			OnekeyShare oks = new OnekeyShare();
			oks.setTitle(mProductListData.name);
			// titleUrl是标题的网络链接
			if("增值".equals(mProductListData.category)) {
				oks.setTitleUrl("http://www.product-share.example/html5/product-ringing.html"+queryParamStr);
			} else {
				oks.setTitleUrl("http://www.product-share.example/html5/product.html"+queryParamStr);
			}
			// text是分享文本
			oks.setText(mProductListData.name);
			// imagePath是图片的本地路径
			oks.setImagePath(SHARE_IMAGE_PATH);
			
			if("增值".equals(mProductListData.category)) {
				oks.setUrl("http://www.product-share.example/html5/product-ringing.html"+queryParamStr);
			} else {
				oks.setUrl("http://www.product-share.example/html5/product.html"+queryParamStr);
			}
			oks.setSilent(true);

			// 快捷分享的操作结果通过OneKeyShareCallback回调
			oks.setCallback(new OneKeyShareCallback());
			// 自定义不同平台的字段内容
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
			
			// 启动分享
			oks.show(getActivity());
		}
	}
	
	@Override
	public void onMenuItemClick(int positon) {
		// Share goes through requestShareImageData, so it is ignored while another request is in
		// flight. The favorite request neither checks nor sets mRequesting, but its reply still
		// clears the flag.
		switch (positon) {
		case 0:
			requestShareImageData();
			break;
		case 1:
			getBaseActivity().showWaitingDialog("添加到收藏夹", true);
			Request request = RequestFactory.createSaveFavoriteRequest(mProductListData.productCode);
            PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		// Every reply closes the pop menu, whichever request it answers.
		if(mPopMenu != null && mPopMenu.isShowing()) {
			mPopMenu.dismiss();
		}
		// Cleared before the attachment check, so a reply arriving after detach still frees the
		// guard.
		mRequesting = false;
		// Replies that arrive after the fragment is detached are dropped.
		if (getActivity() == null) {
			return;
		}
		switch (request.getRequestType()) {
			// 產品信息頁面
			case RequestFactory.REQUEST_GET_PRODUCT_INFOS:
				// The class loader is set before reading the parcelable so its class can be found.
				resultData.setClassLoader(ProductInfosBean.class.getClassLoader());
				ProductInfosBean productInfosData = resultData.getParcelable("infos_data");
				// A null infos reply shows a toast and starts nothing more, so plans are never
				// fetched and initViewPager is not called.
				if(productInfosData != null) {
					musicMap = productInfosData.getMusicMap();
					mInfosFragment.setProductInfosData(productInfosData);
					mInfosFragment.setProductListData(mProductListData);
					mInfosFragment.setPhoneNameData(phoneNameBeans);
					mLoadingView.setVisibility(View.GONE);
					// The pager is set up only once infos data exists, so the tab pages are
					// created with data already set.
					initViewPager();
					// Succeeds because mRequesting was cleared above. The plans reply arrives
					// later.
					requestPlansData();
					if("增值".equals(mProductListData.category)) {
						mPlansFragment.setMusicUrls(musicMap);
					} else {
						mPlansFragment.setmImageUrls(productInfosData.getDetailImageUrls());
					}
					mParamsFragment.setmImageUrls(productInfosData.getImageUrls());
				} else {
					mLoadingView.setVisibility(View.GONE);
					Toast.makeText(getActivity(), "该产品已下架", Toast.LENGTH_SHORT).show();
				}
				break;
			case RequestFactory.REQUEST_GET_PRODUCT_PLANS:
				resultData.setClassLoader(ProductPlan.class.getClassLoader());
				ArrayList<ProductPlan> productPlanList = resultData.getParcelableArrayList("plans_data");
				// The plans list goes to the infos fragment, not the plans fragment.
				mInfosFragment.setProductPlansListData(productPlanList);
				break;
			case RequestFactory.REQUEST_SAVE_FAVORITE:
				getBaseActivity().dismissWaitingDialog();
				String msg = resultData.getString("msg");
				// Only the exact "success" counts. Otherwise the server message is shown, or a
				// default text when it is empty.
				if("success".equals(msg)) {
					Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
				} else {
					if(StringUtil.isNullOrEmpty(msg)) {
						msg = "收藏失败";
					}
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}					
				break;
			case RequestFactory.REQUEST_GET_SHARE_IMAGE:
				// The reply data is not read. The reply only triggers saving the bitmap and
				// opening the share dialog.
				initImagePath();
				initShareInfo();
				break;
			case RequestFactory.REQUEST_GET_KEYWORD:
				resultData.setClassLoader(String[].class.getClassLoader());
				companyNames = resultData.getStringArray("keyword_list");
				mInfosFragment.setCompanyNameData(companyNames);
				// Next link of the chain: phone names, then infos.
				requestPhoneName(mProductListData.productCode);
				break;
			case RequestFactory.REQUEST_PHONE_NAME:
				resultData.setClassLoader(PhoneNameBean.class.getClassLoader());
				phoneNameBeans = resultData.getParcelableArrayList("phonename_list");
				requestInfosData();
				break;
		default:
			break;
		}

	}

	@Override
	public void onRequestError(Request request, Bundle resultData, int statusCode, int errorType) {
		// The guard is freed, but no next request is issued, so the chain stops at the failed step
		// and the loading view keeps its state.
		mRequesting = false;
		if(request.getRequestType() == RequestFactory.REQUEST_SAVE_FAVORITE && getActivity() != null) {
			getBaseActivity().dismissWaitingDialog();
		}
	}
}
