/*
 * Base class for the app's support-library fragments: each one carries an integer type that it
 * reports to its BaseFragmentActivity host on every resume, and back() forwards to the host's back
 * handling.
 */
package com.pelrevia.platform.fragment.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.pelrevia.platform.activity.BaseFragmentActivity;

public class BaseFragment extends Fragment {
	public static final String BUNDLE_ARGS_KEY = "args";
	protected View mRootView;
	
	protected int mFragmentType;
	
	public int getFragmentType() {
		return mFragmentType;
	}

	public void setFragmentType(int fragmentType) {
		this.mFragmentType = fragmentType;
	}

	@Override
	public void onResume() {
		// Runs before super.onResume; the cast in getBaseActivity requires the host to be a
		// BaseFragmentActivity.
		getBaseActivity().setCurrentFragmentType(mFragmentType);
		super.onResume();
	}
	
	public void back() {
		if (getActivity() != null) {
			BaseFragmentActivity bfActivity = (BaseFragmentActivity) getActivity();
			bfActivity.onBackPressed();
		}
	}

	public BaseFragmentActivity getBaseActivity() {
		return (BaseFragmentActivity) super.getActivity();
	}
}
