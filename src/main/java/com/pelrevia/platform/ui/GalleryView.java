/*
 * Shows the pages of a ViewPager with a row of indicator dots and can advance the pages
 * automatically. initialize must run after the layout is inflated, because it finds the pager and
 * the dot row by id, takes the page count from the adapter and builds one dot per page. startFling
 * starts a background thread that sends the page index to a main-thread Handler about once per
 * second. onPageSelected resets that index to whatever page is now shown, and a finger on the
 * pager pauses the advance until it lifts. stopFling ends the thread.
 */
package com.pelrevia.platform.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrevia.platform.R;
import com.pelrevia.platform.adapter.GalleryPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GalleryView extends LinearLayout implements ViewPager.OnPageChangeListener,
		View.OnTouchListener {

	private static final int AUTO_FLING_PERIOD = 1000;

	private ViewPager mViewPager;

	private int mGalleryItemCount;

	private List<ImageView> mIndicatorViews;

	private LinearLayout mIndicatorLayout;

	/**
	 * Cleared while a finger is down or moving on the pager; the fling thread posts nothing while
	 * it is false.
	 */
	private volatile boolean mAutoFling = true;

	/**
	 * Loop condition of the fling thread; set by startFling and cleared by stopFling, and volatile
	 * because the background thread reads it.
	 */
	private volatile boolean mStartFling;

	private volatile Thread mFlingThread;

	/**
	 * Next page index to show; written by the fling thread and by onPageSelected on the UI thread,
	 * hence atomic.
	 */
	private AtomicInteger mWhat = new AtomicInteger(0);

	/**
	 * Bound to the thread that created the view, so setCurrentItem runs on the UI thread even
	 * though the index comes from the fling thread.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mViewPager.setCurrentItem(msg.what);
		}
	};

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(GalleryPagerAdapter pagerAdapter) {
		mViewPager = (ViewPager) findViewById(R.id.gallery_viewpager);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setOnTouchListener(this);
		mViewPager.setAdapter(pagerAdapter);
		mGalleryItemCount = pagerAdapter.getItemViewSize();
		initIndicator();
	}

	private void initIndicator() {
		mIndicatorViews = new ArrayList<ImageView>(mGalleryItemCount);
		mIndicatorLayout = (LinearLayout) findViewById(R.id.gallery_indicator);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 0, 10, 0);
		ImageView pointView;
		for (int i = 0; i < mGalleryItemCount; i++) {
			pointView = new ImageView(getContext());
			pointView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (i == 0) {
				pointView.setBackgroundResource(R.drawable.gallery_cursor_selected);
			} else {
				pointView.setBackgroundResource(R.drawable.gallery_cursor);
			}
			mIndicatorLayout.addView(pointView, lp);
			mIndicatorViews.add(pointView);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
	}

	private void changeIndicator(int newPosition) {
		for (int i = 0; i < mGalleryItemCount; i++) {
			if (i == newPosition) {
				mIndicatorViews.get(i).setBackgroundResource(
						R.drawable.gallery_cursor_selected);
			} else {
				mIndicatorViews.get(i).setBackgroundResource(
						R.drawable.gallery_cursor);
			}
		}
	}

	public void startFling() {
		if (!mStartFling) {
			mStartFling = true;
			// Only one fling thread runs: one left over from an earlier start ends. While flinging
			// is on and no finger is down, it posts the current index, then advances the index and
			// waits one period.
			mFlingThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (mStartFling && mFlingThread == Thread.currentThread()) {
						if (mAutoFling) {
							mHandler.sendEmptyMessage(mWhat.get());
							whatOption();
						}
					}
				}
			});
			mFlingThread.start();
		}
	}

	public void stopFling() {
		mStartFling = false;
	}

	private void whatOption() {
		mWhat.incrementAndGet();
		try {
			Thread.sleep(AUTO_FLING_PERIOD);
		} catch (InterruptedException e) {
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		mWhat.getAndSet(position);
		// The position is taken modulo the dot count, so with 4 dots, page 6 lights dot 2.
		changeIndicator(position % mGalleryItemCount);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mAutoFling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			mAutoFling = false;
			break;
		case MotionEvent.ACTION_UP:
			mAutoFling = true;
			break;
		default:
			mAutoFling = true;
			break;
		}
		// Returning false leaves the event to the ViewPager, so manual swiping still works while
		// the advance is paused.
		return false;
	}

	public void hideIndicatorLayout() {
		// Null until initialize has run.
		if (mIndicatorLayout != null) {
			mIndicatorLayout.setVisibility(View.GONE);
		}
	}
}
