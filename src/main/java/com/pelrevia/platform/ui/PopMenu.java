/*
 * A PopupWindow that holds a ListView of text rows. A tap on a row is passed to the listener given
 * at construction as its zero-based position. The two show methods are toggles: each opens the
 * menu below an anchor or centred in the window, or dismisses it when it is already showing.
 */
package com.pelrevia.platform.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelrevia.platform.R;

/**
 * 弹出菜单：每项一行文字，点击时把序号（从0开始）交给监听者，由监听者决定何时关闭菜单。
 */
public class PopMenu extends PopupWindow {

	/**
	 * May be null; row taps then do nothing and the menu stays open until it is dismissed some
	 * other way.
	 */
	private onMenuItemClickListener mListener;

	public PopMenu(Context context, String[] items, onMenuItemClickListener listener) {
		mListener = listener;

		ListView listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.popmenu_item,
				R.id.popmenu_item_tv, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null) {
					mListener.onMenuItemClick(position);
				}
			}
		});

		setContentView(listView);
		// The width comes from a dimension resource converted to pixels, and the height wraps the
		// list.
		setWidth(context.getResources().getDimensionPixelSize(R.dimen.pop_menu_width));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置背景后点击菜单外部才能关闭菜单
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_menu_bg));
		// A focusable popup receives key events, so Back can close it.
		setFocusable(true);
		setOutsideTouchable(true);
	}

	/**
	 * 在anchor下方弹出，已显示时再调用则关闭
	 */
	public void showPopupWindow(View anchor) {
		if (!isShowing()) {
			showAsDropDown(anchor);
		} else {
			dismiss();
		}
	}

	/**
	 * 在窗口中间弹出，已显示时再调用则关闭
	 */
	public void showCenterPopupWindow(View parent) {
		if (!isShowing()) {
			showAtLocation(parent, Gravity.CENTER, 0, 0);
		} else {
			dismiss();
		}
	}

	public interface onMenuItemClickListener {
		public void onMenuItemClick(int position);
	}
}
