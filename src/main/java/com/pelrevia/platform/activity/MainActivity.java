/*
 * Hosts the main screen as one fragment container with a four-tab bottom bar, and passes the
 * promotion list received from the login screen to the recommend fragment. Tab taps and
 * switchToFragment both highlight the chosen tab and replace the fragment; a tap is ignored when
 * the current fragment type already lies in that tab's range. Static flags, which can be set from
 * outside this class, decide where Back goes; each is cleared once used or when a tab is tapped.
 * On start it also asks OrderManager to check for orders not yet uploaded.
 */
package com.pelrevia.platform.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pelrevia.platform.R;
import com.pelrevia.platform.biz.order.OrderManager;
import com.pelrevia.platform.fragment.base.FragmentFactory;
import com.pelrevia.platform.model.pojo.PromotionListBean;
import com.pelrevia.platform.service.SendBroad;

import java.util.ArrayList;

public class MainActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Public static so other screens can set them; onBackPressed checks favorite, product detail,
	 * best selling, then user info, so the first one set wins.
	 */
	public static boolean sGoToProductDetail = false;
	public static boolean fromBestSelling = false;
	public static boolean fromFavorite = false;
	public static boolean backToUserInfo = false;

	private int mNavItemSelectedColor = Color.parseColor("#38B8EC");
	/**
	 * Index 0 is recommend, 1 product, 2 order and 3 personal; the take-picture button has no
	 * entry and is never highlighted.
	 */
	private LinearLayout[] mNavItemLayouts = new LinearLayout[4];

	private ArrayList<PromotionListBean> promotionListBeans;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		promotionListBeans = getIntent().getParcelableArrayListExtra("args");
		bundle = new Bundle();
		// The same bundle is reused each time the recommend tab is tapped, so the intent is not
		// read again.
		bundle.putParcelableArrayList("args", promotionListBeans);
		initBottomNavigation();
		// 默认切换到推荐界面
		replaceFragment(FragmentFactory.FRAGMENT_TYPE_MAIN_RECOMMEND,
				bundle, true, false);

		// 检查是否有 未上传的订单,并上传
		OrderManager.getInstance().checkUnuploadOrders(this);
	}

	private void initBottomNavigation() {
		findViewById(R.id.nav_recommend_iv).setOnClickListener(this);
		findViewById(R.id.nav_product_iv).setOnClickListener(this);
		findViewById(R.id.nav_order_iv).setOnClickListener(this);
		findViewById(R.id.nav_personal_iv).setOnClickListener(this);
		findViewById(R.id.nav_take_picture_iv).setOnClickListener(this);
		mNavItemLayouts[0] = (LinearLayout) findViewById(R.id.nav_recommend_layout);
		// Recommend starts highlighted to match the fragment shown in onCreate.
		mNavItemLayouts[0].setBackgroundColor(mNavItemSelectedColor);
		mNavItemLayouts[1] = (LinearLayout) findViewById(R.id.nav_product_layout);
		mNavItemLayouts[2] = (LinearLayout) findViewById(R.id.nav_order_layout);
		mNavItemLayouts[3] = (LinearLayout) findViewById(R.id.nav_personal_layout);
	}

	/**
	 * Expects 0 to 3; any other value clears all four highlights, since color 0 is fully
	 * transparent.
	 */
	private void changeBottomNavBackgroundColor(int position) {
		for (int i = 0; i < mNavItemLayouts.length; i++) {
			if (position == i) {
				mNavItemLayouts[i].setBackgroundColor(mNavItemSelectedColor);
			} else {
				mNavItemLayouts[i].setBackgroundColor(0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		SendBroad.sendPlayPose(this, true);
		switch (v.getId()) {
		case R.id.nav_recommend_iv:
			// Each tab owns a block of fragment types: recommend 1000 to 1998, product 2000 to
			// 2998, order 3000 to 3998, personal 4000 to 4998. Example: at current type 1005 a
			// recommend tap does nothing, while at 2001 it switches and clears all back flags.
			if (mCurrentFragmentType < 1000
					|| mCurrentFragmentType > 1998) {
				sGoToProductDetail = false;
				fromFavorite = false;
				fromBestSelling = false;
				backToUserInfo = false;
				changeBottomNavBackgroundColor(0);
				replaceFragment(
						FragmentFactory.FRAGMENT_TYPE_MAIN_RECOMMEND,
						bundle, true, true);
			}
			break;
		case R.id.nav_product_iv:
			if (mCurrentFragmentType < 2000
					|| mCurrentFragmentType > 2998) {
				sGoToProductDetail = false;
				fromFavorite = false;
				fromBestSelling = false;
				backToUserInfo = false;
				changeBottomNavBackgroundColor(1);
				replaceFragment(FragmentFactory.FRAGMENT_TYPE_MAIN_PRODUCT,
						null, true, true);
			}
			break;
		case R.id.nav_order_iv:
			if (mCurrentFragmentType < 3000
					|| mCurrentFragmentType > 3998) {
				sGoToProductDetail = false;
				fromFavorite = false;
				fromBestSelling = false;
				backToUserInfo = false;
				changeBottomNavBackgroundColor(2);
				replaceFragment(FragmentFactory.FRAGMENT_TYPE_MAIN_ORDER,
						null, true, true);
			}
			break;
		case R.id.nav_personal_iv:
			if (mCurrentFragmentType < 4000
					|| mCurrentFragmentType > 4998) {
				sGoToProductDetail = false;
				fromFavorite = false;
				fromBestSelling = false;
				backToUserInfo = false;
				changeBottomNavBackgroundColor(3);
				replaceFragment(FragmentFactory.FRAGMENT_TYPE_MAIN_USERINFO,
						null, true, true);
			}
			break;
		case R.id.nav_take_picture_iv:
			startActivity(new Intent(this,PhotographActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Unlike a recommend tab tap, this passes a null bundle, so the recommend fragment gets no
	 * promotion list from here; unknown types are ignored.
	 */
	public void switchToFragment(int fragmentType) {
		switch (fragmentType) {
		case FragmentFactory.FRAGMENT_TYPE_MAIN_RECOMMEND:
			changeBottomNavBackgroundColor(0);
			replaceFragment(FragmentFactory.FRAGMENT_TYPE_MAIN_RECOMMEND,
					null, true, true);
			break;
		case FragmentFactory.FRAGMENT_TYPE_MAIN_PRODUCT:
			changeBottomNavBackgroundColor(1);
			replaceFragment(FragmentFactory.FRAGMENT_TYPE_MAIN_PRODUCT,
					null, true, true);
			break;
		case FragmentFactory.FRAGMENT_TYPE_MAIN_ORDER:
			changeBottomNavBackgroundColor(2);
			replaceFragment(FragmentFactory.FRAGMENT_TYPE_MAIN_ORDER, null,
					true, true);
			break;
		case FragmentFactory.FRAGMENT_TYPE_MAIN_USERINFO:
			changeBottomNavBackgroundColor(3);
			replaceFragment(FragmentFactory.FRAGMENT_TYPE_MAIN_USERINFO, null,
					true, true);
			break;
		default:
			break;
		}
	}

	/**
	 * Only moves the highlight and leaves the fragment for the caller to change.
	 */
	public void changeToMainProduct() {
		changeBottomNavBackgroundColor(1);
	}

	public void changeToMainOrder() {
		changeBottomNavBackgroundColor(2);
	}

	@Override
	public void onBackPressed() {
		SendBroad.sendPlayPose(this, true);
		// Each branch replaces the fragment and clears only its own flag, so a later Back press
		// falls through to the next flag still set or to the default handling.
		if (fromFavorite) {
			changeBottomNavBackgroundColor(3);
			replaceFragment(
					FragmentFactory.FRAGMENT_TYPE_PERSONAL_FAVORITE, null,
					true, true);
			fromFavorite = false;
		} else if (sGoToProductDetail) {
			changeBottomNavBackgroundColor(0);
			replaceFragment(
					FragmentFactory.FRAGMENT_TYPE_MAIN_RECOMMEND, null,
					true, true);
			sGoToProductDetail = false;
		} else if (fromBestSelling) {
			changeBottomNavBackgroundColor(3);
			replaceFragment(
					FragmentFactory.FRAGMENT_TYPE_PERSONAL_HOTSELLING,
					null, true, true);
			fromBestSelling = false;
		} else if (backToUserInfo) {
			changeBottomNavBackgroundColor(3);
			replaceFragment(FragmentFactory.FRAGMENT_TYPE_MAIN_USERINFO, null,
					true, true);
			backToUserInfo = false;
		} else {
			super.onBackPressed();
		}
	}
}
