/*
 * Hosts the photo ordering flow. onCreate opens the default camera once and then shows the
 * photograph fragment, and the getters expose that camera and the shared CameraManager to other
 * code. Back navigation pops a fragment only while more than one back stack entry exists.
 * onDestroy stops the preview and releases the camera.
 */
package com.pelrevia.platform.activity;

import android.hardware.Camera;
import android.os.Bundle;

import com.pelrevia.platform.R;
import com.pelrevia.platform.biz.camera.CameraManager;
import com.pelrevia.platform.fragment.base.FragmentFactory;
import com.pelrevia.platform.util.log.L;

/**
 * 拍照下单：打开相机后显示拍照界面（5001），拍完进入确认界面（5002）。
 */
public class PhotographActivity extends BaseFragmentActivity {
    private static final String TAG = "PhotographActivity";

    private Camera mCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photograph);
        // The camera is opened before the fragment is added, and the field stays null for the
        // whole activity if opening fails.
        mCamera = openCamera();
        replaceFragment(FragmentFactory.FRAGMENT_TYPE_PHOTOGRAPH_ORDER, null, false, false);
    }

    /**
     * 打开后置相机，没有相机或相机被占用时返回null
     */
    private Camera openCamera() {
        try {
            // With no argument, Camera.open opens the first back-facing camera and throws when the
            // camera is busy or unavailable; that exception is turned into null here.
            return Camera.open();
        } catch (Exception e) {
            L.e(TAG, "open camera failed: " + e);
            return null;
        }
    }

    /**
     * 相机，打开失败时为null
     */
    public Camera getCamera() {
        return mCamera;
    }

    public CameraManager getCameraManager() {
        return CameraManager.getInstance();
    }

    @Override
    public void onBackPressed() {
        // 确认界面返回拍照界面，拍照界面直接关闭，不弹出退出应用的对话框
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            // The field is cleared after release, so the camera can never be released a second
            // time through this reference.
            mCamera = null;
        }
        super.onDestroy();
    }
}
