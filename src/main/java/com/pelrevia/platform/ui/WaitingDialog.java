package com.pelrevia.platform.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.pelrevia.platform.R;

/**
 * Waiting dialog: a message in the middle of a dimmed screen.
 */
public class WaitingDialog extends Dialog {
	
	private TextView mMsgTv;
	
	public WaitingDialog(Context context) {
		super(context, android.R.style.Theme_NoTitleBar);
		// 0x99 alpha gives a translucent dark backdrop over the whole screen.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
		setContentView(R.layout.waiting_dialog);
		mMsgTv = (TextView) findViewById(R.id.msg_tv);
	}
	
	/**
	 * Replaces the message; it may be called while the dialog is showing.
	 */
	public void setMessage(String msg) {
		mMsgTv.setText(msg);
	}
	
	/**
	 * Returns true only if this call opened the dialog.
	 */
	public boolean showDialog() {
		boolean result = false;
        if (!isShowing()) {
            show();
            result = true;
        }
        return result;
    }
	
	/**
	 * Returns true whenever it was showing, even if dismiss threw.
	 */
	public boolean dismissDialog() {
		boolean result = false;
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
            }
            result = true;
        }
        return result;
    }
}
