/*
 * Abstract fragment that pairs a ViewPagerTab strip with a ViewPager whose pages come from
 * subclass hooks. Once the view exists it builds the titles, then the tab, then the pager. It
 * keeps tab and pager selection in step through the two listener callbacks.
 */
package com.pelrevia.platform.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.pelrevia.platform.R;
import com.pelrevia.platform.ui.ViewPagerTab;

import java.lang.reflect.Field;

public abstract class ViewPagerFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, ViewPagerTab.OnTabClickListener {
	private static final String tag = "ViewPagerFragment";
	
	protected ViewPagerTab mTab;
	protected String[] mTabTitles;
	
	protected ViewPager mViewPager;
	abstract protected void initTabTitles();

	abstract protected void initViewPagerTab();
	
	abstract protected Fragment getFragmentByPosition(int position);
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Order matters: the adapter's page count reads mTabTitles, and page-selection callbacks
		// use mTab, so both must be set before the pager is wired.
		initTabTitles();
		initViewPagerTab();
		initViewPager();
	}


	protected void initViewPager() {
		// Subclasses must assign mRootView, a layout containing R.id.viewpager, before
		// onViewCreated; if it is null no pager is created and mViewPager stays null.
		if(mRootView != null){
			mViewPager = (ViewPager) mRootView.findViewById(R.id.viewpager);
			mViewPager.setVisibility(View.VISIBLE);
			mViewPager.setOnPageChangeListener(this);
			
			// Keeps up to five pages on each side of the current one attached.
			mViewPager.setOffscreenPageLimit(5);
			mViewPager.setAdapter(new FragmentPagerAdapter(
					getChildFragmentManager()) {

				@Override
				public int getCount() {
					return mTabTitles.length;
				}

				@Override
				public Fragment getItem(int position) {
					return getFragmentByPosition(position);
				}

				// Pages are kept alive; nothing is destroyed here
				@Override
				public void destroyItem(ViewGroup container, int position,
						Object object) {
				}
			});
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		mTab.changeSelectedItem(position);
	}

	@Override
	public void onTabClick(int index) {
		try {
			mViewPager.setCurrentItem(index);
		} catch (Exception e) {
			Log.e(tag, e.toString());
		}
	}
	
    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // After detaching, clears the support Fragment's private mChildFragmentManager field
            // by reflection; if that field is absent or inaccessible, detaching throws a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
