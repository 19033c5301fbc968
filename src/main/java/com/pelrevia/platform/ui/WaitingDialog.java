/*
 * A full-screen dialog with no title bar whose layout shows one message TextView over a
 * translucent black window background; setMessage can change the text at any time.
 */
package com.pelrevia.platform.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.pelrevia.platform.R;

/**
 * Waiting dialog: a message in the middle of a dimmed screen. Showing and dismissing work as in
 * WaitingDialogEx.
 */
public class WaitingDialog extends WaitingDialogEx {
	
	private TextView mMsgTv;
	
	public WaitingDialog(Context context) {
		super(context, android.R.style.Theme_NoTitleBar);
		// 0x99 alpha gives a translucent dark backdrop over the whole screen.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
		setContentView(R.layout.waiting_dialog);
		// Looked up only after setContentView, because findViewById has no layout to search before
		// that.
		mMsgTv = (TextView) findViewById(R.id.msg_tv);
	}
	
	/**
	 * Replaces the message; it may be called while the dialog is showing.
	 */
	public void setMessage(String msg) {
		mMsgTv.setText(msg);
	}
}
