/*
 * Shows product categories as ViewPager tabs, with one ProductFragment per tab taken from the
 * activity's FragmentFactory. getFragmentByPosition records each page in mPages by position, so
 * the pop-up menu can reach the fragment on the current tab. The menu is built on the first tap of
 * the top-right icon and then reused. Choosing an item dismisses the menu and asks the current
 * page to reload with the sort type at the same index.
 */
package com.pelrevia.platform.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevia.platform.R;
import com.pelrevia.platform.activity.BaseFragmentActivity;
import com.pelrevia.platform.fragment.base.FragmentFactory;
import com.pelrevia.platform.fragment.base.ViewPagerFragment;
import com.pelrevia.platform.ui.PopMenu;
import com.pelrevia.platform.ui.ViewPagerTab;

/**
 * 产品：每个产品类别一页，每页是一个ProductFragment。顶部菜单按销量或价格重新排序当前页。
 */
public class MainProductFragment extends ViewPagerFragment implements View.OnClickListener,
        PopMenu.onMenuItemClickListener {

    /**
     * 各页的Fragment类型，与initTabTitles的标题一一对应
     */
    private static final int[] PAGE_TYPES = {FragmentFactory.FRAGMENT_TYPE_PRODUCT_TSXY,
            FragmentFactory.FRAGMENT_TYPE_PRODUCT_LIGHT, FragmentFactory.FRAGMENT_TYPE_PRODUCT_MOBILE,
            FragmentFactory.FRAGMENT_TYPE_PRODUCT_BROADBAND, FragmentFactory.FRAGMENT_TYPE_PRODUCT_INCREMENT,
            FragmentFactory.FRAGMENT_TYPE_PRODUCT_FUSE};

    /**
     * 排序方式，与菜单项sales、price、priceup一一对应
     */
    private static final String[] SORT_TYPES = {ProductFragment.SORT_TYPE_SALES,
            ProductFragment.SORT_TYPE_PRICE, ProductFragment.SORT_TYPE_PRICEUP};

    /**
     * getFragmentByPosition fills the slots as the pager asks for them. A slot stays null until
     * its position has been requested, and onMenuItemClick skips a null slot.
     */
    private ProductFragment[] mPages = new ProductFragment[PAGE_TYPES.length];

    private ImageView mPopMenuClickIv;
    private PopMenu mPopMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.main_product_fragment,container,false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView()
    {
        ( (TextView)mRootView.findViewById( R.id.main_top_title_tv )).setText( R.string.product );
        mRootView.findViewById(R.id.main_top_back_iv).setVisibility(View.GONE);
        mPopMenuClickIv = (ImageView) mRootView.findViewById(R.id.main_top_pop_menu_iv);
        mPopMenuClickIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_top_pop_menu_iv:
                if (mPopMenu == null) {
                    // The menu items must stay in the same order as SORT_TYPES, because the
                    // clicked position indexes that array.
                    mPopMenu = new PopMenu(getActivity(), new String[]{getString(R.string.sales),
                            getString(R.string.price), getString(R.string.priceup)}, this);
                }
                mPopMenu.showPopupWindow(mPopMenuClickIv);
                break;
        }
    }

    @Override
    public void onMenuItemClick(int position) {
        mPopMenu.dismiss();
        // Example: on the third tab getCurrentItem is 2, so mPages[2] reloads, and choosing the
        // second menu item passes SORT_TYPES[1].
        ProductFragment page = mPages[mViewPager.getCurrentItem()];
        if (page != null) {
            page.reloadDataBySortType(SORT_TYPES[position]);
        }
    }

    @Override
    protected void initTabTitles() {
        // There are six titles, one for each entry of PAGE_TYPES in the same order, so the tab
        // count matches the length of mPages.
        mTabTitles = new String[]{
                getString(R.string.tsxy),
                getString(R.string.light),
                getString(R.string.mobile),
                getString(R.string.broadband),
                getString(R.string.increment),
                getString(R.string.fuse)
        };
    }

    @Override
    protected void initViewPagerTab() {
        mTab = (ViewPagerTab)mRootView.findViewById(R.id.viewpager_tab);
        mTab.initialize(mTabTitles,0);
        mTab.setTabClickListener(this);
    }
    @Override
    protected Fragment getFragmentByPosition(int position) {
        BaseFragmentActivity act = getBaseActivity();
        // The slot is overwritten each time the pager asks for it, so mPages holds the latest
        // fragment returned for each position.
        mPages[position] = (ProductFragment) act.getFragmentFactory().getFragment(PAGE_TYPES[position], false);
        return mPages[position];
    }
}
