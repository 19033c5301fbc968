/*
 * Runs a three-photo capture screen on a camera and CameraManager borrowed from the host
 * PhotographActivity. On view creation it attaches a live preview and, on a worker thread, decodes
 * any pictures CameraManager already holds to fill the thumbnails and the "n/3" counter. Each
 * shutter tap goes through optional autofocus to mPictureCallback, which rotates the JPEG, saves
 * it into the order directory under the first free slot, and posts the thumbnail and counter
 * update to the UI thread. The slot flags, the count and mIsTaking are shared by the click
 * handler, the camera callbacks and these background tasks.
 */
package com.pelrevia.platform.fragment;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.platform.R;
import com.pelrevia.platform.activity.PhotographActivity;
import com.pelrevia.platform.biz.camera.CameraManager;
import com.pelrevia.platform.biz.order.OrderManager;
import com.pelrevia.platform.fragment.base.BaseFragment;
import com.pelrevia.platform.fragment.base.FragmentFactory;
import com.pelrevia.platform.module.task.TaskExecutor;
import com.pelrevia.platform.ui.CameraPreview;
import com.pelrevia.platform.ui.WaitingDialogEx;
import com.pelrevia.platform.util.BitmapUtil;
import com.pelrevia.platform.util.log.L;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotographFragment extends BaseFragment implements View.OnClickListener {

	private PhotographActivity mPhotographActivity;

	private ImageView mTakePictureBtn;
	private Camera mCamera;
	private CameraManager mCameraManager;
	private CameraPreview mPreview;

	/**
	 * Slot flags for pictures one, two and four; the picture callback fills the first slot whose
	 * flag is false, in that order.
	 */
	private boolean mThumbnail1Taken;
	private boolean mThumbnail2Taken;
	private boolean mThumbnail4Taken;
	/**
	 * True from a shutter tap until the capture finishes or fails, so further taps are ignored
	 * meanwhile.
	 */
	private boolean mIsTaking;

	/**
	 * Number of filled slots; it drives the "n/3" label and blocks capture once it reaches 3.
	 */
	private int mPictureTakenCount;
	
	private List<ImageView> mThumbnailViews;

	private TextView mThumbnailNumberTv;
	
	private WaitingDialogEx mWaitingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be a PhotographActivity; the camera and its manager come
		// from that activity rather than being opened here.
		mPhotographActivity = (PhotographActivity) getActivity();
		mCamera = mPhotographActivity.getCamera();
		mCameraManager = mPhotographActivity.getCameraManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater
				.inflate(R.layout.photograph_fragment, container, false);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mRootView.findViewById(R.id.top_back_iv).setOnClickListener(this);
		
		mWaitingDialog = new WaitingDialogEx(getActivity());

		// With no camera only the back button is wired: no preview is added, and the shutter and
		// next-step buttons get no listeners.
		if (mCamera == null) {
			Toast.makeText(mPhotographActivity, "拍照设备异常", Toast.LENGTH_LONG)
					.show();
		} else {
			// Create our Preview view and put it at the bottom of the
			// preview container
			mPreview = new CameraPreview(mPhotographActivity);
			mPreview.setCamera(mCamera);
			FrameLayout preview = (FrameLayout) mRootView
					.findViewById(R.id.camera_preview);
			// Index 0 places the preview beneath the container's other children so they draw over
			// it.
			preview.addView(mPreview, 0);

			initThumbnail();

			mTakePictureBtn = (ImageView) mRootView
					.findViewById(R.id.take_picture_btn);
			mTakePictureBtn.setOnClickListener(this);

			mRootView.findViewById(R.id.top_next_step_iv).setOnClickListener(this);
		}

	}

	private void initThumbnail() {

		// List order is slot one, two, four; the picture callback addresses the thumbnails by
		// index 0, 1 and 2.
		mThumbnailViews = new ArrayList<ImageView>(3);
		
		final ImageView thumbnailIv1 = (ImageView) mRootView
				.findViewById(R.id.bottom_thumbnail_iv1);
		mThumbnailViews.add(thumbnailIv1);
		
		final ImageView thumbnailIv2 = (ImageView) mRootView
				.findViewById(R.id.bottom_thumbnail_iv2);
		mThumbnailViews.add(thumbnailIv2);
		
		final ImageView thumbnailIv4 = (ImageView) mRootView
				.findViewById(R.id.bottom_thumbnail_iv4);
		mThumbnailViews.add(thumbnailIv4);
		
		mThumbnailNumberTv = (TextView) mRootView
				.findViewById(R.id.bottom_thumbnail_number_tv);
		mPictureTakenCount = 0;

		// Decodes the stored pictures off the UI thread at a 200 by 150 sample size; each one that
		// decodes marks its slot taken and adds one to the count. For example, if only pictures
		// one and four decode, the label reads "2/3" and the next capture fills slot two.
		TaskExecutor.executeTask(new Runnable() {
			@Override
			public void run() {
				// 图1
				final Bitmap bmp1 = BitmapUtil
						.decodeSampledBitmapFromFileName(
								mCameraManager.getPictureOne(), 200, 150);
				if (bmp1 != null) {
					mThumbnail1Taken = true;
					mPictureTakenCount++;
					TaskExecutor.runTaskOnUiThread(new Runnable() {

						@Override
						public void run() {
							thumbnailIv1.setImageBitmap(bmp1);
						}
					});

				} else {
					mThumbnail1Taken = false;
				}

				// 图2
				final Bitmap bmp2 = BitmapUtil
						.decodeSampledBitmapFromFileName(
								mCameraManager.getPictureTwo(), 200, 150);
				if (bmp2 != null) {
					mThumbnail2Taken = true;
					mPictureTakenCount++;
					TaskExecutor.runTaskOnUiThread(new Runnable() {
						@Override
						public void run() {
							thumbnailIv2.setImageBitmap(bmp2);
						}
					});
				} else {
					mThumbnail2Taken = false;
				}

				// 图4
				final Bitmap bmp4 = BitmapUtil
						.decodeSampledBitmapFromFileName(
								mCameraManager.getPictureFour(), 200, 150);
				if (bmp4 != null) {
					mThumbnail4Taken = true;
					mPictureTakenCount++;
					TaskExecutor.runTaskOnUiThread(new Runnable() {
						@Override
						public void run() {
							thumbnailIv4.setImageBitmap(bmp4);
						}
					});
				} else {
					mThumbnail4Taken = false;
				}

				// Posted after all three decodes, so the label shows the final count.
				TaskExecutor.runTaskOnUiThread(new Runnable() {

					@Override
					public void run() {
						mThumbnailNumberTv.setText(new StringBuilder()
								.append(mPictureTakenCount).append("/3")
								.toString());
					}
				});

			}
		});

	}

	@Override
	public void onDestroy() {
		// clear also finishes the host activity.
		clear();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_picture_btn:
			// Once three pictures exist, a tap only shows a toast pointing the user to the next
			// step.
			if (mPictureTakenCount >= 3) {
				Toast.makeText(mPhotographActivity, "已完成所有拍摄，点击下一步进入订单确认",
						Toast.LENGTH_LONG).show();
			} else {
				if (!mIsTaking) {
					mWaitingDialog.show();
					// When the preview needs autofocus, the shot is taken from mAutoFocusCallback;
					// otherwise it is taken at once with no shutter or raw callback.
					if (mPreview.isNeedAutoFocus()) {
						mCamera.autoFocus(mAutoFocusCallback);
					} else {
						mCamera.takePicture(null, null, mPictureCallback);
					}
					// Set after the capture request, so a second tap before any callback arrives
					// does nothing.
					mIsTaking = true;
				}
			}
			break;
		case R.id.top_back_iv:
			clear();
			break;
		case R.id.top_next_step_iv:
			gotoConfirm();
			break;
		default:
			break;
		}
	}

	private void gotoConfirm() {

		mPhotographActivity.replaceFragment(FragmentFactory.FRAGMENT_TYPE_PHOTOGRAPH_ORDER_CONFIRM, null, false, false);
	}

	private Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			// Only a successful focus goes on to capture; a failure hides the dialog and clears
			// mIsTaking so the user can tap again.
			if (success) {
				L.d("CameraPreview", "AutoFocus >>success");
				mCamera.takePicture(null, null, mPictureCallback);
			} else {
				mWaitingDialog.dismissDialog();
				mIsTaking = false;
				Toast.makeText(getActivity(), "对焦失败,请重新拍摄", Toast.LENGTH_SHORT)
						.show();
			}

		}
	};

	private Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(final byte[] data, Camera camera) {
			// Empty or null JPEG data ends the attempt: the preview restarts and taps are accepted
			// again, with no slot changed.
			if (data == null || data.length == 0) {
				mWaitingDialog.dismissDialog();
				Log.d("CameraPreview", "onPictureTaken is null");
				mCamera.startPreview();
				mIsTaking = false;
				return;
			}
			// The preview stays stopped until the saved thumbnail is shown, where startPreview is
			// called again.
			mCamera.stopPreview();
			Log.d("CameraPreview", "onPictureTaken " + data.length);

			// 修改图片旋转角度
			TaskExecutor.executeTask(new Runnable() {
				@Override
				public void run() {
					// The JPEG bytes are decoded and rotated 90 degrees before saving.
					Bitmap bmp = BitmapUtil
							.setRotate(BitmapUtil.bytes2Bimap(data), 90, true);

					String orderDir = OrderManager.getInstance()
							.getOrderRootDir(mPhotographActivity);
					if (!mThumbnail1Taken) {
						// The flag is set on the worker thread before saving, while the count
						// rises only later on the UI thread.
						mThumbnail1Taken = true;

						String fileName = new StringBuilder(String.valueOf(orderDir))
								.append(File.separator).append("sfzzm.jpeg")
								.toString();
						mCameraManager.setPictureOne(fileName);
						// 保存图片
						CameraManager.getInstance().saveBitmap(bmp, fileName);

						// The thumbnail is decoded back from the saved file, not from the
						// in-memory bitmap.
						final Bitmap thumnailBmp = BitmapUtil
								.decodeSampledBitmapFromFileName(fileName, 200,
										150);

						TaskExecutor.runTaskOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Left during the save: clear() has dropped the list.
								if (mThumbnailViews == null) {
									return;
								}
								mThumbnailViews.get(0).setImageBitmap(thumnailBmp);
								// The count, label, dialog, preview restart and mIsTaking reset
								// all happen together on the UI thread once the save is done.
								mPictureTakenCount++;
								mThumbnailNumberTv.setText(new StringBuilder()
										.append(mPictureTakenCount)
										.append("/3").toString());
								mWaitingDialog.dismissDialog();
								mCamera.startPreview();
								mIsTaking = false;
							}
						});
						return;
					}

					// Reached only when slot one is already filled; it saves to the second file
					// name and updates thumbnail index 1.
					if (!mThumbnail2Taken) {
						mThumbnail2Taken = true;
						String fileName = new StringBuilder(String.valueOf(orderDir))
								.append(File.separator).append("sfzfm.jpeg")
								.toString();

						mCameraManager.setPictureTwo(fileName);
						// 保存图片
						CameraManager.getInstance().saveBitmap(bmp, fileName);
						
						final Bitmap thumnailBmp = BitmapUtil
								.decodeSampledBitmapFromFileName(fileName, 200,
										150);

						TaskExecutor.runTaskOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (mThumbnailViews == null) {
									return;
								}
								mThumbnailViews.get(1).setImageBitmap(thumnailBmp);
								mPictureTakenCount++;
								mThumbnailNumberTv.setText(new StringBuilder()
										.append(mPictureTakenCount)
										.append("/3").toString());
								mWaitingDialog.dismissDialog();
								mCamera.startPreview();
								mIsTaking = false;
							}
						});
						
						return;
					}

					// Third slot: thumbnail index 2 and the file passed to setPictureFour.
					if (!mThumbnail4Taken) {
						mThumbnail4Taken = true;

						String fileName = new StringBuilder(String.valueOf(orderDir))
								.append(File.separator).append("ywd.jpeg")
								.toString();

						mCameraManager.setPictureFour(fileName);
						// 保存图片
						CameraManager.getInstance().saveBitmap(bmp, fileName);
						
						final Bitmap thumnailBmp = BitmapUtil
								.decodeSampledBitmapFromFileName(fileName, 200,
										150);

						TaskExecutor.runTaskOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (mThumbnailViews == null) {
									return;
								}
								mThumbnailViews.get(2).setImageBitmap(thumnailBmp);
								mPictureTakenCount++;
								mThumbnailNumberTv.setText(new StringBuilder()
										.append(mPictureTakenCount)
										.append("/3").toString());
								mWaitingDialog.dismissDialog();
								mCamera.startPreview();
								mIsTaking = false;
							}
						});
					}
				}
			});
		}
	};

	/**
	 * Dropping the list makes any still-pending thumbnail update return early; it is called both
	 * by the back button and by onDestroy, and each call finishes the activity.
	 */
	private void clear() {
		if (mThumbnailViews != null) {
			mThumbnailViews.clear();
			mThumbnailViews = null;
		}
		mPhotographActivity.finish();
	}

}
