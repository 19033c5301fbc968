/*
 * EditText that shows a clear icon at the right while it holds text and empties itself when that
 * icon is tapped. A TextWatcher toggles the icon on every change, and onTouchEvent treats a touch
 * released inside the right drawable area as a tap on it. Nothing is shown until
 * setClearImageDrawableId supplies the icon.
 */
package com.pelrevia.platform.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有文字时右侧显示清除图标，点击图标清空输入。
 */
public class ClearEditText extends EditText {

	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only the icon's visibility changes here; the text itself is left alone.
				setClearIconVisible(s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 设置清除图标
	 */
	public void setClearImageDrawableId(int drawableId) {
		mClearDrawable = getResources().getDrawable(drawableId);
		// setCompoundDrawables uses the drawable's existing bounds, so they are set to its
		// intrinsic size here.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
				mClearDrawable.getIntrinsicHeight());
		// Shows the icon at once if the field already holds text.
		setClearIconVisible(length() > 0);
	}

	/**
	 * 设置输入框背景，背景自带的padding会覆盖原padding，需要时之后再调用setEditTextPadding
	 */
	public void setEditTextBackGround(int drawableId) {
		setBackgroundResource(drawableId);
	}

	public void setEditTextPadding(int left, int top, int right, int bottom) {
		setPadding(left, top, right, bottom);
	}

	private void setClearIconVisible(boolean visible) {
		if (mClearDrawable == null) {
			return;
		}
		// The left, top and bottom drawables are kept; only the right one is swapped.
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1],
				visible ? mClearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 抬起的位置在右侧图标范围内时清空输入
		if (event.getAction() == MotionEvent.ACTION_UP
				&& getCompoundDrawables()[2] != null) {
			float x = event.getX();
			// The hit area lies between the start of the right drawable and the inner edge of the
			// right padding; with width 300, total right padding 60 and right padding 10, it is
			// 240 < x < 290.
			if (x > getWidth() - getTotalPaddingRight()
					&& x < getWidth() - getPaddingRight()) {
				setText("");
			}
		}
		// The event still goes to EditText, so focus and cursor handling work as usual.
		return super.onTouchEvent(event);
	}
}
