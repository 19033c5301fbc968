/*
 * Hosts two bonus lists as tabs of a ViewPagerFragment under a title bar that has a back button
 * and no popup menu. The overridden hooks supply the two tab titles, bind the ViewPagerTab with
 * the first tab selected, and map pages 0 and 1 to fragments taken from the activity's
 * FragmentFactory. The base class's onViewCreated runs before the title bar is set up.
 */
package com.pelrevia.platform.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevia.platform.R;
import com.pelrevia.platform.activity.BaseFragmentActivity;
import com.pelrevia.platform.fragment.base.FragmentFactory;
import com.pelrevia.platform.fragment.base.ViewPagerFragment;
import com.pelrevia.platform.ui.ViewPagerTab;

public class UserInfoBonusFragment extends ViewPagerFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated anew each time; initView and initViewPagerTab look up views in it.
        mRootView = inflater.inflate(R.layout.my_main_bonus_fragment,container,false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView()
    {
        ( (TextView)mRootView.findViewById( R.id.main_top_title_tv )).setText( R.string.my_bonus );
        // The title bar's popup-menu icon is hidden on this screen.
        mRootView.findViewById(R.id.main_top_pop_menu_iv).setVisibility(View.GONE);
        mRootView.findViewById( R.id.main_top_back_iv ).setOnClickListener( this );
    }

    @Override
    public void onClick(View v)
    {
        switch( v.getId() )
        {
            case R.id.main_top_back_iv:
                back();
                break;
        }
    }
    @Override
    protected void initTabTitles() {
        // The order here matches the positions in getFragmentByPosition: fined bonus first, all
        // bonus second.
        mTabTitles = new String[]{
                getString(R.string.fined_bonus),
                getString(R.string.all_bonus)
        };
    }

    @Override
    protected void initViewPagerTab() {
        mTab = (ViewPagerTab)mRootView.findViewById(R.id.viewpager_tab);
        // 0 selects the first tab at start.
        mTab.initialize(mTabTitles,0);
        mTab.setTabClickListener(this);
    }
    @Override
    protected Fragment getFragmentByPosition(int position) {
        Fragment fragment = null;
        BaseFragmentActivity act = getBaseActivity();
        switch (position) {
            case 0:
                // Page 0 shows the fined-bonus list.
                fragment =  act.getFragmentFactory().getFragment(FragmentFactory.FRAGMENT_TYPE_PERSONAL_FINED_BONUS, false);
                break;
            case 1:
                // Page 1 shows the all-bonus list.
                fragment = act.getFragmentFactory().getFragment(FragmentFactory.FRAGMENT_TYPE_PERSONAL_ALL_BONUS, false);
                break;
        }
        // Positions other than 0 and 1 give null.
        return fragment;
    }
}
