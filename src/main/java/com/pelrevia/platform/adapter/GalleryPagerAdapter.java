/*
 * Backs a ViewPager that appears endless: getCount reports Integer.MAX_VALUE, and each position is
 * reduced modulo the array lengths to pick an image URL and, when ids were given, a click target.
 * A tap opens a web page, opens order submission, or asks the request manager for a promotion
 * product. The mRequesting flag allows one such request at a time, and both request callbacks
 * clear it. A finished promotion request switches the hosting MainActivity to the product detail
 * fragment, so the click-and-request path needs the context to be a MainActivity.
 */
package com.pelrevia.platform.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrevia.platform.R;
import com.pelrevia.platform.activity.MainActivity;
import com.pelrevia.platform.activity.MyWebViewActivity;
import com.pelrevia.platform.activity.OrderSubmitActivity;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.fragment.base.FragmentFactory;
import com.pelrevia.platform.model.pojo.ProductListBean;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.image.BitmapCacheManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;

public class GalleryPagerAdapter extends PagerAdapter implements
        RequestManager.RequestListener {

    private Context mContext;

    private String[] mUrls;

    /**
     * Optional click targets, matched to pages by modulo like mUrls; null with the two-argument
     * constructor, in which case no page is clickable.
     */
    private String[] productIds;

    private int mIconWidth;

    private int mIconHeight;

    /**
     * True from the moment a promotion request is sent until onRequestFinished or onRequestError
     * runs.
     */
    private boolean mRequesting;

    public GalleryPagerAdapter(Context context, String[] urls, String[] ids) {
        mContext = context;
        mUrls = urls;
        productIds = ids;
        mIconWidth = context.getResources().getDimensionPixelSize(
                R.dimen.product_infos_icon_width);
        mIconHeight = context.getResources().getDimensionPixelSize(
                R.dimen.product_infos_icon_height);
    }

    /**
     * Leaves productIds null, so instantiateItem attaches no click listener.
     */
    public GalleryPagerAdapter(Context context, String[] urls) {
        mContext = context;
        mUrls = urls;
        mIconWidth = context.getResources().getDimensionPixelSize(
                R.dimen.product_infos_icon_width);
        mIconHeight = context.getResources().getDimensionPixelSize(
                R.dimen.product_infos_icon_height);
    }

    /**
     * The real number of distinct images, since getCount does not report the page count.
     */
    public int getItemViewSize() {
        return mUrls == null ? 0 : mUrls.length;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(View view, int position) {
        // With 3 URLs, position 7 maps to index 7 % 3 = 1. mUrls must be non-empty, because a zero
        // length makes this modulo throw ArithmeticException.
        String url = mUrls[position % mUrls.length];
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (productIds != null) {
            // productIds may differ in length from mUrls: at position 8, 3 URLs give image index
            // 2, while 2 ids give id index 0.
            final String productId = productIds[position % productIds.length];
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (productId != null && !"".equals(productId)) {
                    	// A value longer than 4 characters whose first four are "http" opens in
                    	// MyWebViewActivity as a page address. Exactly "TS" opens order
                    	// submission, and any other non-empty value is requested as a product id.
                    	// Null or empty ids do nothing.
                    	if (productId.length()>4 && "http".equals(productId.substring(0, 4))) {
							Intent intent = new Intent(mContext, MyWebViewActivity.class);
							intent.putExtra("loadUrl", productId);
							mContext.startActivity(intent);
	                    } else if ("TS".equals(productId)) {
							Intent intent = new Intent(mContext, OrderSubmitActivity.class);
							mContext.startActivity(intent);
	                    } else {
                    		requestPromotionProductData(productId);
	                    }
                    }
                }
            });
        }
        // The literal name product_default_icon marks a slot that shows the bundled placeholder
        // instead of loading from the network.
        if ("product_default_icon".equals(url)) {
        	imageView.setImageResource(R.drawable.product_default_icon);
        } else {
            BitmapCacheManager.setImageDrawable(imageView, url, mIconWidth,
                    mIconHeight, 0, R.drawable.product_default_icon);
        }

        ((ViewPager) view).addView(imageView, 0);
        // The ImageView itself is the page key, which destroyItem removes and isViewFromObject
        // matches by identity.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onRequestFinished(Request request, Bundle data) {
    	// Cleared for every request type before the type check, so a later tap can start another
    	// request.
    	mRequesting = false;
        if (request.getRequestType() == RequestFactory.REQUEST_PROMOTION_PRODUCT) {
            // The Bundle needs the app's class loader to rebuild the parcelled ProductListBean.
            data.setClassLoader(ProductListBean.class.getClassLoader());
            ProductListBean productListBean = data
                    .getParcelable("promotioin_product");
            // Throws ClassCastException unless the adapter was created with a MainActivity
            // context.
            MainActivity ma = (MainActivity) mContext;
            Bundle bundle = new Bundle();
            // The product reaches the detail fragment under the "args" key.
            bundle.putParcelable("args", productListBean);
            ma.replaceFragment(FragmentFactory.FRAGMENT_TYPE_PRODUCT_DETAIL, bundle, false, true);
			ma.changeToMainProduct();
			MainActivity.sGoToProductDetail = true;
        }
        
    }

    @Override
    public void onRequestError(Request request, Bundle data, int error,
            int errorCode) {
        // Clearing on failure lets the next tap retry.
        mRequesting = false;
    }
    
    public void requestPromotionProductData(String productId) {
    	// Taps made while a request is in flight are ignored, not queued.
    	if (!mRequesting) {
	        // The request carries the application's agent id along with the tapped product id, and
	        // this adapter is registered as its listener.
	        Request request = RequestFactory.createGetPromotionProductData(
	                PlatformApplication.getInstance().getAgentId(),
	                productId);
	        PlatformApplication.getInstance().getPlatformRequestManager()
	                .execute(request, this);
	        mRequesting = true;
    	}
    }
}
