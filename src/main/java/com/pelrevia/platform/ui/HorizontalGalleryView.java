/*
 * Horizontal carousel of product cards that keeps one card centred and moves one card per swipe.
 * setData supplies the list, and init builds one card per product in the gallery_content row;
 * tapping a card's name, icon, price or description area opens the product detail screen through
 * MainActivity. With more than one product, the row is scrolled so that the middle card is
 * centred, and onTouchEvent drags the row with the finger and, on release, either steps the
 * centred index or snaps back. With exactly one product, the card is centred by gravity and touch
 * handling is turned off.
 */
package com.pelrevia.platform.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.platform.R;
import com.pelrevia.platform.activity.MainActivity;
import com.pelrevia.platform.fragment.base.FragmentFactory;
import com.pelrevia.platform.model.pojo.ProductListBean;
import com.pelrevia.platform.module.image.BitmapCacheManager;
import com.pelrevia.platform.util.Machine;
import com.pelrevia.platform.util.StringUtil;

import java.util.List;

public class HorizontalGalleryView extends HorizontalScrollView {

	private static final int MIN_SWIPE_SIZE = 100;

	private int mItemWidth;

	private int mItemLRMargin;

	private List<ProductListBean> mDatas;

	private LinearLayout mLinearLayout;

	/**
	 * Index of the card that is centred; canToLeft and canToRight keep it between 0 and mToalCount
	 * - 1.
	 */
	private int mMiddleItemIndex;

	/**
	 * X of the last ACTION_DOWN; drag and release distances are measured from it.
	 */
	private float mTouchDownX;

	/**
	 * Scroll offset of mLinearLayout that centres mMiddleItemIndex; drags are applied relative to
	 * it and releases return to it.
	 */
	private int mMiddleScrollX;

	private int mToalCount;

	/**
	 * True when there is a single card; onTouchEvent then declines every event.
	 */
	private boolean mNoTouchable;

	private int mIconWidth;

	private int mIconHeight;

	public HorizontalGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mIconWidth = context.getResources().getDimensionPixelSize(
				R.dimen.product_list_icon_width);
		mIconHeight = context.getResources().getDimensionPixelSize(
				R.dimen.product_list_icon_height);
	}

	@SuppressLint("InflateParams")
	public void init() {
		// Nothing happens until setData has supplied a list.
		if (mDatas == null) {
			return;
		}
		// Removes the cards of an earlier call so that init can run again after setData.
		if (mLinearLayout != null) {
			mLinearLayout.removeAllViews();
		}
		mToalCount = mDatas.size();
		// 多条记录
		if (mDatas.size() != 1) {
			// An empty list also takes this branch: it adds no cards and leaves the middle index
			// at 0.
			mNoTouchable = false;
			mLinearLayout = (LinearLayout) findViewById(R.id.gallery_content);
			mItemLRMargin = getResources().getDimensionPixelSize(
					R.dimen.recommend_item_lr_margin);
			// Each card is 60% of the screen width, so its neighbours show partly at the sides; on
			// a 1080 px screen a card is 648 px.
			mItemWidth = (int) (Machine.sWidthPixel * 0.6f);
			int itemTopMargin = getResources().getDimensionPixelSize(
					R.dimen.recommend_item_top_margin);
			int itemBottomMargin = getResources().getDimensionPixelSize(
					R.dimen.recommend_item_bottom_margin);
			for (ProductListBean productListBean : mDatas) {
				ItemClickListener listener = new ItemClickListener(
						productListBean);
				View itemView = LayoutInflater.from(getContext()).inflate(
						R.layout.main_recommend_item, null);
				TextView nameTv = (TextView) itemView
						.findViewById(R.id.recommend_item_name_tv);
				nameTv.setText(productListBean.name);
				nameTv.setOnClickListener(listener);

				if (productListBean.iconUrls != null
						&& productListBean.iconUrls.length > 0) {
					String iconUrl = productListBean.iconUrls[0];
					ImageView iconIv = (ImageView) itemView
							.findViewById(R.id.recommend_item_img_iv);
					BitmapCacheManager.setImageDrawable(iconIv, iconUrl,
							mIconWidth, mIconHeight, 0,
							R.drawable.product_default_icon);
					iconIv.setOnClickListener(listener);
				}
				TextView priceTv = (TextView) itemView
						.findViewById(R.id.recommend_item_price_tv);
				priceTv.setOnClickListener(listener);
				priceTv.setText("￥" + productListBean.price);
				LinearLayout descriptionLayout = (LinearLayout) itemView
						.findViewById(R.id.recommend_item_description_layout);
				descriptionLayout.setOnClickListener(listener);
				// The highlight text is split on newlines, and each line becomes its own small
				// text row.
				String[] descriptions = StringUtil.split(productListBean.bright,
						"\n");
				if (descriptions != null && descriptions.length > 0) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					for (int i = 0; i < descriptions.length; i++) {
						TextView descItemTv = (TextView) LayoutInflater.from(
								getContext()).inflate(
								R.layout.product_description_item, null);
						descItemTv.setText(descriptions[i]);
						descriptionLayout.addView(descItemTv, lp);
					}
				}
				// Margins go on both sides, so each card takes mItemWidth + 2 * mItemLRMargin px;
				// getMiddleItemScrollX relies on that pitch.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mItemWidth,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(mItemLRMargin, itemTopMargin, mItemLRMargin,
						itemBottomMargin);
				mLinearLayout.addView(itemView, lp);
			}
			// Starts centred on the middle card: with 5 products that is index 2, and with 4 it is
			// also index 2.
			mMiddleItemIndex = mToalCount / 2;
			mMiddleScrollX = getMiddleItemScrollX(mMiddleItemIndex);
			// The inner row is scrolled rather than this HorizontalScrollView, and the touch
			// handling below does the same.
			mLinearLayout.scrollTo(mMiddleScrollX, 0);
			// 只有一个条记录
		} else {
			// Clears any offset left from an earlier multi-card build, because here the row is
			// centred by gravity instead.
			if (mLinearLayout != null) {
				mLinearLayout.scrollTo(0, 0);				
			}
			mItemLRMargin = getResources().getDimensionPixelSize(
					R.dimen.recommend_item_lr_margin);
			mItemWidth = (int) (Machine.sWidthPixel * 0.6f);
			int itemTopMargin = getResources().getDimensionPixelSize(
					R.dimen.recommend_item_top_margin);
			int itemBottomMargin = getResources().getDimensionPixelSize(
					R.dimen.recommend_item_bottom_margin);

			mLinearLayout = (LinearLayout) findViewById(R.id.gallery_content);
			// The row's layout params are cast to FrameLayout params, so the row's parent must be
			// a FrameLayout or the cast throws.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLinearLayout
					.getLayoutParams();
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

			ProductListBean productListBean = mDatas.get(0);

			ItemClickListener listener = new ItemClickListener(productListBean);
			View itemView = LayoutInflater.from(getContext()).inflate(
					R.layout.main_recommend_item, null);
			TextView nameTv = (TextView) itemView
					.findViewById(R.id.recommend_item_name_tv);
			nameTv.setText(productListBean.name);
			nameTv.setOnClickListener(listener);
			if (productListBean.iconUrls != null
					&& productListBean.iconUrls.length > 0) {
				String iconUrl = productListBean.iconUrls[0];
				ImageView iconIv = (ImageView) itemView
						.findViewById(R.id.recommend_item_img_iv);
				BitmapCacheManager.setImageDrawable(iconIv, iconUrl,
						mIconWidth, mIconHeight, 0,
						R.drawable.product_default_icon);
				iconIv.setOnClickListener(listener);
			}
			TextView priceTv = (TextView) itemView
					.findViewById(R.id.recommend_item_price_tv);
			priceTv.setOnClickListener(listener);
			// 设置价格
			priceTv.setText("￥" + productListBean.price);
			LinearLayout descriptionLayout = (LinearLayout) itemView
					.findViewById(R.id.recommend_item_description_layout);
			descriptionLayout.setOnClickListener(listener);
			// 亮点描述
			String[] descriptions = StringUtil.split(productListBean.bright,
					"\n");
			if (descriptions != null && descriptions.length > 0) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				for (int i = 0; i < descriptions.length; i++) {
					TextView descItemTv = (TextView) LayoutInflater.from(
							getContext()).inflate(
							R.layout.product_description_item, null);
					descItemTv.setText(descriptions[i]);
					descriptionLayout.addView(descItemTv, lp);
				}
			}

			mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			mLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mItemWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(mItemLRMargin, itemTopMargin, mItemLRMargin,
					itemBottomMargin);
			mLinearLayout.addView(itemView, lp);
			mNoTouchable = true;
		}

	}

	public void setData(List<ProductListBean> datas) {
		mDatas = datas;
	}

	public void clearData() {
		if (mDatas != null) {
			mDatas.clear();
		}
	}

	public class ItemClickListener implements OnClickListener {

		private ProductListBean productListBean;

		public ItemClickListener(ProductListBean productListBean) {
			this.productListBean = productListBean;
		}

		@Override
		public void onClick(View v) {
			// The view's Context is cast to MainActivity, so the carousel must be hosted in that
			// activity.
			MainActivity mainActivity = (MainActivity) getContext();
			Bundle bundle = new Bundle();
			// The product goes to the detail fragment under the "args" key.
			bundle.putParcelable("args", productListBean);
			mainActivity.replaceFragment(FragmentFactory.FRAGMENT_TYPE_PRODUCT_DETAIL, bundle,
					false, true);
			mainActivity.changeToMainProduct();
			MainActivity.sGoToProductDetail = true;
		}

	}

	/**
	 * Gives the offset that puts the centre of card middleIndex at the screen centre: the left
	 * margin, plus middleIndex card pitches, plus half a card, minus half the screen. With a 1000
	 * px screen, 600 px cards and 20 px margins, index 2 gives 20 + 640 * 2 + 300 - 500 = 1100.
	 */
	private int getMiddleItemScrollX(int middleIndex) {
		return mItemLRMargin
				+ ((mItemWidth + mItemLRMargin * 2) * middleIndex) + mItemWidth
				/ 2 - Machine.sWidthPixel / 2;
	}

	/**
	 * A negative swipe (finger moved left) advances to the next card, and any other swipe goes
	 * back one. At either end the index stays as it is, and the caller's scroll back to
	 * mMiddleScrollX restores the view.
	 */
	private void changetMiddleItem(float swipeSize) {
		if (swipeSize < 0) {
			if (canToRight()) {
				mMiddleItemIndex++;
				mMiddleScrollX = getMiddleItemScrollX(mMiddleItemIndex);
				mLinearLayout.scrollTo(mMiddleScrollX, 0);
			}
		} else {
			if (canToLeft()) {
				mMiddleItemIndex--;
				mMiddleScrollX = getMiddleItemScrollX(mMiddleItemIndex);
				mLinearLayout.scrollTo(mMiddleScrollX, 0);
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(mNoTouchable){
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouchDownX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Distance from the touch-down point; it is positive when the finger has moved right.
			float moveX = ev.getX() - mTouchDownX;
			if (moveX == 0) {
				return true;
			}
			// 已经到边界了
			if (moveX > 0 && !canToLeft()) {
				return true;
			}
			if (moveX < 0 && !canToRight()) {
				return true;
			}
			// One card pitch: with 600 px cards and 20 px margins, the drag stops at 640 px in
			// either direction.
			int maxMoveX = mItemWidth + mItemLRMargin * 2;
			// 限制最大移动范围
			if (Math.abs(moveX) > maxMoveX) {
				moveX = moveX < 0 ? -maxMoveX : maxMoveX;
			}
			// Subtracting makes the content follow the finger: a rightward drag lowers the scroll
			// offset and reveals the card on the left.
			mLinearLayout.scrollTo((int) (mMiddleScrollX - moveX), 0);
			break;
		case MotionEvent.ACTION_UP:
			float upX = ev.getX() - mTouchDownX;
			// Only a release more than 100 px from the touch-down point changes the centred item;
			// the content then goes back to the centred offset.
			if (Math.abs(upX) > MIN_SWIPE_SIZE) {
				changetMiddleItem(upX);
			}
			mLinearLayout.scrollTo(mMiddleScrollX, 0);
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture snaps back without changing the centred card.
			mLinearLayout.scrollTo(mMiddleScrollX, 0);
			break;
		default:
			break;
		}
		// Consumes every event without calling the superclass, so the HorizontalScrollView's own
		// scrolling never runs.
		return true;
	}

	/**
	 * 是否可以向右移动
	 */
	private boolean canToRight() {
		return mMiddleItemIndex < (mToalCount - 1);
	}

	/**
	 * 是否可以向左移动
	 */
	private boolean canToLeft() {
		return mMiddleItemIndex > 0;
	}
}
