/*
 * Maps integer fragment types to new BaseFragment instances and can keep one instance per type.
 * When useCache is true, getFragment checks the factory's SparseArray first. Otherwise, or on a
 * miss, it builds the fragment from a switch and stamps it with the requested type via
 * setFragmentType, which is the value BaseFragment.onResume later reports. It stores the result
 * only when caching was asked for. The cache lives in the factory object, so separate factories
 * hand out separate instances.
 */
package com.pelrevia.platform.fragment.base;

import android.util.SparseArray;

import com.pelrevia.platform.fragment.AllOrderFragment;
import com.pelrevia.platform.fragment.FinedOrderFragment;
import com.pelrevia.platform.fragment.MainOrderFragment;
import com.pelrevia.platform.fragment.MainProductFragment;
import com.pelrevia.platform.fragment.MainRecommendFragment;
import com.pelrevia.platform.fragment.MainUserInfoFragment;
import com.pelrevia.platform.fragment.MakePhoneOrderFragment;
import com.pelrevia.platform.fragment.OrderDetailFragment;
import com.pelrevia.platform.fragment.PhotographConfirmFragment;
import com.pelrevia.platform.fragment.PhotographFragment;
import com.pelrevia.platform.fragment.ProductDetailFragment;
import com.pelrevia.platform.fragment.ProductFragment;
import com.pelrevia.platform.fragment.ProductInfosFragment;
import com.pelrevia.platform.fragment.ProductParamsFragment;
import com.pelrevia.platform.fragment.ProductPlansFragment;
import com.pelrevia.platform.fragment.ToPaidOrderFragment;
import com.pelrevia.platform.fragment.UserInfoAllBonusFragment;
import com.pelrevia.platform.fragment.UserInfoBonusFragment;
import com.pelrevia.platform.fragment.UserInfoDetailFragment;
import com.pelrevia.platform.fragment.UserInfoFavoriteFragment;
import com.pelrevia.platform.fragment.UserInfoFinedBonusFragment;
import com.pelrevia.platform.fragment.UserInfoHotSellingFragment;
import com.pelrevia.platform.fragment.UserInfoRankingFragment;

public class FragmentFactory {
	/**
	 * Type codes are grouped by thousands (1xxx recommend, 2xxx product, 3xxx order, 4xxx user
	 * info, 5xxx photograph); declaration order differs from numeric order, for example 2010 and
	 * 2011 are declared before 2006.
	 */
	public static final int FRAGMENT_TYPE_MAIN_RECOMMEND = 1000;
	public static final int FRAGMENT_TYPE_MAIN_PRODUCT = 2000;
	public static final int FRAGMENT_TYPE_PRODUCT_DETAIL = 2001;
	public static final int FRAGMENT_TYPE_PRODUCT_BROADBAND = 2002;
	public static final int FRAGMENT_TYPE_PRODUCT_MOBILE = 2003;
	public static final int FRAGMENT_TYPE_PRODUCT_INCREMENT = 2004;
	public static final int FRAGMENT_TYPE_PRODUCT_TSXY = 2005;
	public static final int FRAGMENT_TYPE_PRODUCT_FUSE = 2010;
	public static final int FRAGMENT_TYPE_PRODUCT_LIGHT = 2011;
	public static final int FRAGMENT_TYPE_PRODUCT_DETAIL_INFOS = 2006;
	public static final int FRAGMENT_TYPE_PRODUCT_DETAIL_PLANS = 2007;
	public static final int FRAGMENT_TYPE_PRODUCT_DETAIL_PARAMS = 2008;
	public static final int FRAGMENT_TYPE_MAKE_PHONE_ORDER = 2009;
	public static final int FRAGMENT_TYPE_MAIN_ORDER = 3000;
	public static final int FRAGMENT_TYPE_ALL_ORDER = 3001;
	public static final int FRAGMENT_TYPE_FINED_ORDER = 3002;
	public static final int FRAGMENT_ORDER_DETAIL = 3003;
	public static final int FRAGMENT_TYPE_TOPAID_ORDER = 3004;
	
	public static final int FRAGMENT_TYPE_MAIN_USERINFO = 4000;
	public static final int FRAGMENT_TYPE_PERSONAL_ALL_BONUS = 4002;
	public static final int FRAGMENT_TYPE_PERSONAL_FINED_BONUS = 4003;
	public static final int FRAGMENT_TYPE_PERSONAL_FAVORITE = 4004;
	public static final int FRAGMENT_TYPE_PERSONAL_HOTSELLING = 4005;
	public static final int FRAGMENT_TYPE_PERSONAL_RANKING = 4006;	
	public static final int FRAGMENT_TYPE_PERSONAL_BONUS = 4007;
	public static final int FRAGMENT_TYPE_PERSONAL_MSG = 4001;
	
	public static final int FRAGMENT_TYPE_PHOTOGRAPH_ORDER = 5001;
	public static final int FRAGMENT_TYPE_PHOTOGRAPH_ORDER_CONFIRM = 5002;
	
	/**
	 * Holds at most one fragment per type code; nothing here removes entries, so a cached fragment
	 * is reused for the factory's whole lifetime.
	 */
	private SparseArray<BaseFragment> mFragmentCache = new SparseArray<BaseFragment>();
	
	/**
	 * Returns null for any code without a case; every constant declared above has one. With
	 * useCache false a fresh instance is returned on each call, and the cache is neither read nor
	 * changed.
	 */
	public BaseFragment getFragment(int fragmentType, boolean useCache) {
		BaseFragment fragment = null;
		if (useCache) {
			fragment = mFragmentCache.get(fragmentType);

			// A hit returns the stored instance as is, skipping construction and setFragmentType.
			if(fragment != null)
				return fragment;
		}

		switch(fragmentType){
		case FRAGMENT_TYPE_MAIN_RECOMMEND:
			fragment = new MainRecommendFragment();
			break;
		case FRAGMENT_TYPE_PRODUCT_DETAIL:
			fragment = new ProductDetailFragment();
			break;
		case FRAGMENT_TYPE_PRODUCT_DETAIL_INFOS:
			fragment = new ProductInfosFragment();
			break;			
		case FRAGMENT_TYPE_PRODUCT_DETAIL_PARAMS:
			fragment = new ProductParamsFragment();
			break;
		case FRAGMENT_TYPE_PRODUCT_DETAIL_PLANS:
			fragment = new ProductPlansFragment();
			break;
		case FRAGMENT_TYPE_MAIN_PRODUCT:
			fragment = new MainProductFragment();
			break;
		// Six product codes share ProductFragment; because the cache is keyed by code,
		// getFragment(2003, true) and getFragment(2005, true) yield two distinct ProductFragment
		// objects whose getFragmentType returns 2003 and 2005 respectively.
		case FRAGMENT_TYPE_PRODUCT_BROADBAND:
		case FRAGMENT_TYPE_PRODUCT_MOBILE:
		case FRAGMENT_TYPE_PRODUCT_TSXY:
		case FRAGMENT_TYPE_PRODUCT_INCREMENT:
		case FRAGMENT_TYPE_PRODUCT_FUSE:
		case FRAGMENT_TYPE_PRODUCT_LIGHT:
			fragment = new ProductFragment();
			break;
		case FRAGMENT_TYPE_MAKE_PHONE_ORDER:
			fragment = new MakePhoneOrderFragment();
			break;			
		case FRAGMENT_TYPE_MAIN_ORDER:
			fragment = new MainOrderFragment();
			break;
		case FRAGMENT_TYPE_MAIN_USERINFO:
			fragment = new MainUserInfoFragment();
			break;
		case FRAGMENT_TYPE_ALL_ORDER:
			fragment = new AllOrderFragment();
			break;
		case FRAGMENT_TYPE_PERSONAL_MSG:
			fragment = new UserInfoDetailFragment();
			break;
		case FRAGMENT_ORDER_DETAIL:
			fragment = new OrderDetailFragment();
			break;
		case FRAGMENT_TYPE_FINED_ORDER:
			fragment = new FinedOrderFragment();
			break;
		case FRAGMENT_TYPE_PERSONAL_FAVORITE:
			fragment = new UserInfoFavoriteFragment();
			break;
		case FRAGMENT_TYPE_PERSONAL_FINED_BONUS:
			fragment = new UserInfoFinedBonusFragment();
			break;
		case FRAGMENT_TYPE_PERSONAL_HOTSELLING:
			fragment = new UserInfoHotSellingFragment();
			break;		
		case FRAGMENT_TYPE_PERSONAL_RANKING:
			fragment = new UserInfoRankingFragment();
			break;		
		case FRAGMENT_TYPE_PERSONAL_ALL_BONUS:
			fragment = new UserInfoAllBonusFragment();
			break;
		case FRAGMENT_TYPE_PERSONAL_BONUS:
			fragment = new UserInfoBonusFragment();
			break;
		case FRAGMENT_TYPE_TOPAID_ORDER:
			fragment = new ToPaidOrderFragment();
			break;
		case FRAGMENT_TYPE_PHOTOGRAPH_ORDER:
			fragment = new PhotographFragment();
			break;	
		case FRAGMENT_TYPE_PHOTOGRAPH_ORDER_CONFIRM:
			fragment = new PhotographConfirmFragment();
			break;
		}	
		
		// Skipped for unknown codes, so a null result is never cached and a later call with the
		// same code goes through the switch again.
		if (fragment != null) {
			fragment.setFragmentType(fragmentType);
			// Reached with useCache true only after a cache miss, so the put fills an empty slot
			// for this code.
			if (useCache) {
				mFragmentCache.put(fragmentType, fragment);
			}
		}
		
		return fragment;
	}
}
