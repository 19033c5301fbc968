/*
 * Base activity that hosts fragments in the container R.id.main_container, builds them through a
 * shared FragmentFactory, and gives subclasses yes/no and waiting dialogs. replaceFragment swaps
 * in the fragment for a type code and records it on the back stack, optionally popping earlier
 * entries first. onBackPressed asks whether to quit once at most one entry remains, instead of
 * popping the last fragment. The waiting dialog is created on first use and then reused, so
 * showWaitingDialog and dismissWaitingDialog act on the same instance.
 */
package com.pelrevia.platform.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelrevia.platform.R;
import com.pelrevia.platform.fragment.base.FragmentFactory;
import com.pelrevia.platform.ui.WaitingDialog;
import com.pelrevia.platform.util.log.L;

public class BaseFragmentActivity extends FragmentActivity {
    private FragmentFactory mFragmentFactory;
    protected int mCurrentFragmentType;

    /**
     * Created on the first call and kept for the activity's life, so every replaceFragment call
     * goes through the same factory.
     */
    public FragmentFactory getFragmentFactory() {
        if (mFragmentFactory == null) {
            mFragmentFactory = new FragmentFactory();
        }
        return mFragmentFactory;
    }

    public void setCurrentFragmentType(int type) {
        mCurrentFragmentType = type;
    }


    /**
     * Only the positive button runs the callback; the negative button just closes the dialog.
     */
    public void showDialog(String msg, final ShowDialog showDialog) {
        new AlertDialog.Builder(this).setTitle(msg)
                .setNegativeButton("否", null)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDialog.callBack();
                    }
                }).show();
    }

    private WaitingDialog mWaitingDialog;

    /**
     * Cancelable flag and message are set on every call because the same dialog is reused; an
     * exception from show is printed and swallowed.
     */
    public void showWaitingDialog(String msg, boolean canCancle) {
        if (mWaitingDialog == null) {
            mWaitingDialog = new WaitingDialog(this);
        }
        mWaitingDialog.setCancelable(canCancle);
        mWaitingDialog.setMessage(msg);
        try {
            mWaitingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //消失loading框
    public void dismissWaitingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismissDialog();
        }
    }


    /**
     * 替换Fragment
     *
     * @param fragmentType
     * @param args
     * @param isAdd        未使用
     * @param clearStack   是否需要清空Fragment栈
     */
    public void replaceFragment(int fragmentType, Bundle args, boolean isAdd, boolean clearStack) {
        FragmentManager fm = getSupportFragmentManager();

        if (clearStack) {
            for (int x = 0; x < fm.getBackStackEntryCount(); x++) {
                fm.popBackStack();
            }
        }
        FragmentTransaction fT = fm.beginTransaction();

        Fragment fragment = getFragmentFactory().getFragment(fragmentType, true);

        if (args != null)
            fragment.setArguments(args);

        try {
            // The type code as a string is both the fragment tag and the back stack entry name,
            // e.g. type 3 gives "3".
            fT.replace(R.id.main_container, fragment, String.valueOf(fragmentType));


            fT.addToBackStack(String.valueOf(fragmentType));

            // An exception from replace, addToBackStack or commit is logged with its message, and
            // the new fragment is not shown.
            fT.commit();
        } catch (Exception e) {
            L.e("BaseFragmentActivity", e.getMessage());
        }
    }


    @Override
    public void onBackPressed() {
        // Popping the only entry would undo the replace that put the current fragment in place, so
        // a quit confirmation is shown instead; confirming finishes the activity and ends the
        // process.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            new AlertDialog.Builder(this).setTitle("是否确定退出?")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            System.exit(0);
                        }
                    }).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public interface ShowDialog {
        public void callBack();
    }
}
