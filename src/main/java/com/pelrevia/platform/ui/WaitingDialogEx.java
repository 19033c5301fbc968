/*
 * A full-screen waiting dialog with no title bar, a dimmed background and the waiting_dialog_ex
 * layout. showDialog and dismissDialog return whether they changed its visibility.
 */
package com.pelrevia.platform.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.pelrevia.platform.R;

public class WaitingDialogEx extends Dialog {
	
	public WaitingDialogEx(Context context, int theme) {
        super(context, theme);
    }
	
	public WaitingDialogEx(Activity context) {
		this(context, null);
	}
	
	public WaitingDialogEx(Activity context, String msg) {
		super(context, android.R.style.Theme_NoTitleBar);
		// Alpha 0x99 (153 of 255) makes the black backdrop about 60% opaque.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
		setContentView(R.layout.waiting_dialog_ex);
	}
	
	public boolean showDialog() {
		boolean result = false;
        if (!isShowing()) {
            show();
            result = true;
        }
        return result;
    }
	
	/**
	 * Exceptions from dismiss are ignored, and the result is still true because the dialog was
	 * showing.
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
