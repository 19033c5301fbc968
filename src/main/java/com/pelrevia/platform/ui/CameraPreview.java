/*
 * SurfaceView that shows the preview of a Camera supplied by its host. The camera is attached
 * through setCamera, and the SurfaceHolder callbacks start, restart and stop the preview as the
 * surface is created, changed and destroyed. Every path does nothing while no camera is set.
 */
package com.pelrevia.platform.ui;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pelrevia.platform.util.log.L;

import java.io.IOException;
import java.util.List;

/**
 * 相机预览：Surface创建后把预览显示在上面，Surface改变时重新开始预览。
 * 相机由宿主Activity打开和释放。
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "CameraPreview";

	private Camera mCamera;

	public CameraPreview(Context context) {
		super(context);
		// Registers this view for its own surface lifecycle callbacks.
		getHolder().addCallback(this);
	}

	public void setCamera(Camera camera) {
		mCamera = camera;
	}

	/**
	 * 相机支持自动对焦时为true，拍照前需先对焦
	 */
	public boolean isNeedAutoFocus() {
		// Returns false when no camera is set.
		if (mCamera == null) {
			return false;
		}
		List<String> focusModes = mCamera.getParameters().getSupportedFocusModes();
		return focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Nothing can be shown without both a surface and a camera.
		if (holder.getSurface() == null || mCamera == null) {
			return;
		}
		try {
			// The preview must be stopped before it is attached to the surface again.
			mCamera.stopPreview();
		} catch (Exception e) {
			// 预览还没开始
		}
		startPreview(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			try {
				mCamera.stopPreview();
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}
		}
	}

	private void startPreview(SurfaceHolder holder) {
		if (mCamera == null) {
			return;
		}
		try {
			// 竖屏显示，拍出的照片同样旋转90度后保存
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			L.e(TAG, "Error setting camera preview: " + e.getMessage());
		}
	}
}
