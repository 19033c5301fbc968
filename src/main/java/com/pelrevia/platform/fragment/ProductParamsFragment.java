/*
 * Shows product parameter images stacked vertically. setmImageUrls supplies the URLs before the
 * view is built. initImageView then adds one ImageView per URL to the container, loaded through
 * BitmapCacheManager using the screen size and a default icon. When the view is recreated, the
 * root view and its images are reused, and the old parent is emptied so the root can be attached
 * again.
 */
package com.pelrevia.platform.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrevia.platform.R;
import com.pelrevia.platform.fragment.base.BaseFragment;
import com.pelrevia.platform.module.image.BitmapCacheManager;

/**
 * 显示产品参数Fragment.
 */

public class ProductParamsFragment extends BaseFragment {

    private String[] mImageUrls;
    private LinearLayout mContainer;

    public void setmImageUrls(String[] mImageUrls) {
        this.mImageUrls = mImageUrls;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	if (mRootView == null) {
    		mRootView = inflater.inflate(R.layout.product_detail_params_fragment, container, false);
    	} else {
    		ViewGroup parent = (ViewGroup) mRootView.getParent();
    		if (parent != null)
    			parent.removeAllViewsInLayout();    			
    	}

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 复用的根视图里已经有图片，不再重复添加
        if (mContainer == null) {
        	// mContainer is set only inside initImageView, so images are added once per fragment
        	// instance, and URLs set later are never shown.
        	initImageView();
        }
    }

    private void initImageView() {
        DisplayMetrics dm = new DisplayMetrics();  
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int screenWidth = dm.widthPixels;
        int screenHeigh = dm.heightPixels;

        mContainer =(LinearLayout) mRootView.findViewById(R.id.params_container_view);
        // One LayoutParams object is shared by all images. Each image fills the width, is centred
        // horizontally and has 6 px top and bottom margins.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        lp.topMargin=6;
        lp.bottomMargin=6;
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        // With no URLs set, the container stays empty.
        if(mImageUrls != null){
        	String url = null;
        	for(int i = 0; i< mImageUrls.length;i++){
        		url = mImageUrls[i];
	            ImageView image = new ImageView(getActivity());
	            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	            BitmapCacheManager.setImageDrawable(image, url, screenWidth, screenHeigh, 0f, R.drawable.product_default_icon);
	            mContainer.addView(image,lp);
        	}

        }
    }
}
