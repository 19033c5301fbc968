/*
 * Shows the captured pictures for review, lets the user delete or retake them, and on confirm
 * creates an order and uploads the pictures to it one at a time. Picture paths live in the host
 * activity's CameraManager: the delete buttons clear them, and the confirm and upload steps read
 * them. A confirm click sends a create-order request, and its result stores mOrderId and starts
 * uploadPictures. Each upload result then picks the next non-empty picture in the fixed order
 * sfzzm, sfzfm, scsfz, ywd until uploadFinished. An upload error clears isUploadSuccess, so the
 * next confirm click re-runs the uploads against the same order id.
 */
package com.pelrevia.platform.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelrevia.platform.R;
import com.pelrevia.platform.activity.ImgActivity;
import com.pelrevia.platform.activity.PhotographActivity;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.biz.camera.CameraManager;
import com.pelrevia.platform.biz.order.OrderManager;
import com.pelrevia.platform.fragment.base.BaseFragment;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.module.task.TaskExecutor;
import com.pelrevia.platform.util.BitmapUtil;
import com.pelrevia.platform.util.StringUtil;

public class PhotographConfirmFragment extends BaseFragment implements
		View.OnClickListener, RequestManager.RequestListener {

	private ImageView mThumbnailIv1;
	private ImageView mThumbnailIv2;
	private ImageView mThumbnailIv4;
	private ImageView mDeleteBtn1;
	private ImageView mDeleteBtn2;
	private ImageView mDeleteBtn4;
	private ImageView mTakePictureBtn1;
	private ImageView mTakePictureBtn2;
	private ImageView mTakePictureBtn4;
	private Button mConfirmBtn;

	/**
	 * Cached in onCreate and used later for the failed-upload records, which are saved from a
	 * background thread.
	 */
	private PhotographActivity mPhotographActivity;
	private CameraManager mCameraManager;
	/**
	 * Set from the create-order response; it stays set after an upload error, so a retry reuses
	 * the same order.
	 */
	private String mOrderId;
	/**
	 * Names the picture being uploaded; executeRequest maps it to a path, while onRequestFinished
	 * chooses the next picture from the flag the response reports.
	 */
	private String mTypeFlag;
	/**
	 * True means the confirm button starts a new order; false, set only after an upload error,
	 * makes it retry the uploads instead. uploadFinished sets it back to true.
	 */
	private boolean isUploadSuccess = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast assumes the host is PhotographActivity; the camera manager taken from it holds
		// the picture paths that every handler reads.
		mPhotographActivity = (PhotographActivity) getActivity();
		mCameraManager = mPhotographActivity.getCameraManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.photograph_confirm_fragment,
				container, false);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mRootView.findViewById(R.id.top_back_iv).setOnClickListener(this);
		mRootView.findViewById(R.id.cancel_btn).setOnClickListener(this);
		mConfirmBtn = (Button) mRootView.findViewById(R.id.cofirm_btn);
		mConfirmBtn.setOnClickListener(this);
		// When the view is recreated after an upload error the flag is false, so the button keeps
		// the text from the layout.
		if (isUploadSuccess) {
			mConfirmBtn.setText("确认");
		}
		
		mThumbnailIv1 = (ImageView) mRootView
				.findViewById(R.id.thumbnail_iv_1);
		mThumbnailIv1.setOnClickListener(this);
		mDeleteBtn1 = (ImageView) mRootView.findViewById(R.id.delete_btn_1);
		mDeleteBtn1.setOnClickListener(this);
		mTakePictureBtn1 = (ImageView) mRootView
				.findViewById(R.id.take_picture_btn_1);
		mTakePictureBtn1.setOnClickListener(this);
		// The three slots are wired the same way; there is no slot for picture three, although
		// confirm and the upload chain also check it.
		initThumbnail(mCameraManager.getPictureOne(), mThumbnailIv1,
				mDeleteBtn1, mTakePictureBtn1);

		mThumbnailIv2 = (ImageView) mRootView
				.findViewById(R.id.thumbnail_iv_2);
		mThumbnailIv2.setOnClickListener(this);
		mDeleteBtn2 = (ImageView) mRootView.findViewById(R.id.delete_btn_2);
		mDeleteBtn2.setOnClickListener(this);
		mTakePictureBtn2 = (ImageView) mRootView
				.findViewById(R.id.take_picture_btn_2);
		mTakePictureBtn2.setOnClickListener(this);
		initThumbnail(mCameraManager.getPictureTwo(), mThumbnailIv2,
				mDeleteBtn2, mTakePictureBtn2);

		mThumbnailIv4 = (ImageView) mRootView
				.findViewById(R.id.thumbnail_iv_4);
		mThumbnailIv4.setOnClickListener(this);
		mDeleteBtn4 = (ImageView) mRootView.findViewById(R.id.delete_btn_4);
		mDeleteBtn4.setOnClickListener(this);
		mTakePictureBtn4 = (ImageView) mRootView
				.findViewById(R.id.take_picture_btn_4);
		mTakePictureBtn4.setOnClickListener(this);
		initThumbnail(mCameraManager.getPictureFour(), mThumbnailIv4,
				mDeleteBtn4, mTakePictureBtn4);
	}

	/**
	 * Decodes the image on a TaskExecutor worker, scaled by BitmapUtil with 400 and 300 as the
	 * requested size, then sets it and swaps the buttons on the UI thread; a null or empty path
	 * shows the take-picture button at once.
	 */
	private void initThumbnail(final String bmpPath, final ImageView thumbnailIv, final ImageView deleteBtn, final ImageView takePictureBtn) {
		if (!StringUtil.isNullOrEmpty(bmpPath)) {
			TaskExecutor.executeTask(new Runnable() {
				
				@Override
				public void run() {
					final Bitmap bmp = BitmapUtil.decodeSampledBitmapFromFileName(
							bmpPath, 400, 300);
					TaskExecutor.runTaskOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							thumbnailIv.setImageBitmap(bmp);
							deleteBtn.setVisibility(View.VISIBLE);
							takePictureBtn.setVisibility(View.GONE);
						}
					});
				}
			});
		} else {
			deleteBtn.setVisibility(View.GONE);
			takePictureBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_iv:
			back();
			break;
		case R.id.cofirm_btn:
			// Before any failure this starts a new order; after an upload error it only re-sends
			// the uploads for mOrderId.
			if (isUploadSuccess) {
				confirm();
			} else {
				uploadPictures();
			}
			break;
		case R.id.cancel_btn:
			back();
			break;

		case R.id.thumbnail_iv_1:
			
			if (!StringUtil.isNullOrEmpty(mCameraManager.getPictureOne())) {
				// Indexes are zero-based slot positions, so picture four opens index 3; a click on
				// an empty slot does nothing.
				gotoDetail(0);
			}
			break;
		// Retaking a picture goes back to the camera screen through back(), the same as the back
		// and cancel controls.
		case R.id.take_picture_btn_1:
		case R.id.take_picture_btn_2:
		case R.id.take_picture_btn_4:
			back();
			break;
		case R.id.delete_btn_1:
			// Clearing the path drops the picture from confirm's check and from the upload chain.
			mCameraManager.setPictureOne(null);
			mThumbnailIv1.setImageBitmap(null);
			mDeleteBtn1.setVisibility(View.GONE);
			mTakePictureBtn1.setVisibility(View.VISIBLE);
			break;
		case R.id.thumbnail_iv_2:
			if (!StringUtil.isNullOrEmpty(mCameraManager.getPictureTwo())) {
				gotoDetail(1);
			}
			break;
		case R.id.delete_btn_2:
			mCameraManager.setPictureTwo(null);
			mThumbnailIv2.setImageBitmap(null);
			mDeleteBtn2.setVisibility(View.GONE);
			mTakePictureBtn2.setVisibility(View.VISIBLE);
			break;
		case R.id.thumbnail_iv_4:
			if (!StringUtil.isNullOrEmpty(mCameraManager.getPictureFour())) {
				gotoDetail(3);
			}
			break;
		case R.id.delete_btn_4:
			mCameraManager.setPictureFour(null);
			mThumbnailIv4.setImageBitmap(null);
			mDeleteBtn4.setVisibility(View.GONE);
			mTakePictureBtn4.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void gotoDetail(int index) {
		Intent intent = new Intent(getActivity(), ImgActivity.class);
		intent.putExtra("index", index);
		getActivity().startActivity(intent);
	}

	/**
	 * Needs at least one of the four paths to be set; if all are empty it only shows a toast.
	 */
	private void confirm() {
		if (StringUtil.isNullOrEmpty(mCameraManager.getPictureOne())
				&& StringUtil.isNullOrEmpty(mCameraManager.getPictureTwo())
				&& StringUtil.isNullOrEmpty(mCameraManager.getPictureThree())
				&& StringUtil.isNullOrEmpty(mCameraManager.getPictureFour())) {
			Toast.makeText(getActivity(), "请完成拍照", Toast.LENGTH_SHORT).show();
		} else {
			createOrder();
		}
	}

	private void createOrder() {
		// The dialog stays up until the create-order response or error arrives.
		getBaseActivity().showWaitingDialog("创建订单中", true);
		Request request = RequestFactory.getCreateOrderRequest();
		PlatformApplication.getInstance().getPlatformRequestManager()
				.execute(request, this);
	}

	/**
	 * Starts the chain at the first non-empty picture in the order sfzzm, sfzfm, scsfz, ywd. For
	 * example, with only pictures two and four set, it sends sfzfm first, and the ywd upload
	 * follows from that response.
	 */
	private void uploadPictures() {
		getBaseActivity().showWaitingDialog("文件上传中", true);
		if (!StringUtil.isNullOrEmpty(mCameraManager.getPictureOne())) {
			mTypeFlag = "sfzzm";
		} else if (!StringUtil.isNullOrEmpty(mCameraManager.getPictureTwo())) {
			mTypeFlag = "sfzfm";
		} else if (!StringUtil.isNullOrEmpty(mCameraManager.getPictureThree())) {
			mTypeFlag = "scsfz";
		} else if (!StringUtil.isNullOrEmpty(mCameraManager.getPictureFour())) {
			mTypeFlag = "ywd";
		}
		executeRequest();
	}

	private void executeRequest() {
		// Sends nothing unless both an order id and a flag are set; the response comes back to
		// onRequestFinished or onRequestError.
		if (!StringUtil.isNullOrEmpty(mOrderId)
				&& !StringUtil.isNullOrEmpty(mTypeFlag)) {
			String picPath = null;
			if ("sfzzm".equals(mTypeFlag)) {
				picPath = mCameraManager.getPictureOne();
			} else if ("sfzfm".equals(mTypeFlag)) {
				picPath = mCameraManager.getPictureTwo();
			} else if ("scsfz".equals(mTypeFlag)) {
				picPath = mCameraManager.getPictureThree();
			} else if ("ywd".equals(mTypeFlag)) {
				picPath = mCameraManager.getPictureFour();
			}
			Request request = RequestFactory.createUploadPictureRequest(
					mOrderId, mTypeFlag, picPath);
			PlatformApplication.getInstance().getPlatformRequestManager()
					.execute(request, this);
		}
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		// A null activity means the fragment is detached, and the response is dropped.
		if (getBaseActivity() != null) {
			// 1017: create order
			if (request.getRequestType() == RequestFactory.REQUEST_CREATE_ORDER) {
				// An empty or missing order id ends the flow here with a toast, and no upload
				// starts.
				mOrderId = resultData.getString("orderId");
				if (!StringUtil.isNullOrEmpty(mOrderId)) {
					// This dialog is dismissed before uploadPictures shows its own.
					getBaseActivity().dismissWaitingDialog();
					uploadPictures();
				} else {
					Toast.makeText(getActivity(), "创建订单失败", Toast.LENGTH_SHORT)
							.show();
					getBaseActivity().dismissWaitingDialog();
				}
			}
			// 1018: upload picture, then continue with the next one
			if (request.getRequestType() == RequestFactory.REQUEST_UPLOAD_PICTURE) {
				// The next upload is chosen from the flag the response reports, skipping empty
				// paths later in the fixed order. For example, after sfzzm with picture two empty
				// and picture three set, scsfz is sent next.
				final String typeFlag = resultData.getString("success_type_flag");
				if ("sfzzm".equals(typeFlag)) {
					if (!StringUtil.isNullOrEmpty(mCameraManager
							.getPictureTwo())) {
						mTypeFlag = "sfzfm";
						executeRequest();
					} else if (!StringUtil.isNullOrEmpty(mCameraManager
							.getPictureThree())) {
						mTypeFlag = "scsfz";
						executeRequest();
					} else if (!StringUtil.isNullOrEmpty(mCameraManager
							.getPictureFour())) {
						mTypeFlag = "ywd";
						executeRequest();
					} else {
						uploadFinished();
					}
				} else if ("sfzfm".equals(typeFlag)) {
					if (!StringUtil.isNullOrEmpty(mCameraManager
							.getPictureThree())) {
						mTypeFlag = "scsfz";
						executeRequest();
					} else if (!StringUtil.isNullOrEmpty(mCameraManager
							.getPictureFour())) {
						mTypeFlag = "ywd";
						executeRequest();
					} else {
						uploadFinished();
					}
				} else if ("scsfz".equals(typeFlag)) {
					if (!StringUtil.isNullOrEmpty(mCameraManager
							.getPictureFour())) {
						mTypeFlag = "ywd";
						executeRequest();
					} else {
						uploadFinished();
					}
				} else if ("ywd".equals(typeFlag)) {
					uploadFinished();
				}
			}
		}
	}

	/**
	 * Reached only from an upload success when no later picture is left.
	 */
	private void uploadFinished() {
		getBaseActivity().dismissWaitingDialog();
		Toast.makeText(getActivity(), "上传完成", Toast.LENGTH_SHORT).show();
		isUploadSuccess = true;
		// change order status
		PlatformApplication
				.getInstance()
				.getPlatformRequestManager()
				.execute(RequestFactory.createChangeOrderStatusRequest(mOrderId),
						this);
		// The status-change request goes out with this fragment as listener, but neither callback
		// acts on its type, and the activity is finished right after it is sent.
		getBaseActivity().finish();
	}

	@Override
	public void onRequestError(Request request, Bundle resultData,
			int statusCode, int errorType) {
		if (getBaseActivity() != null) {
			if (request.getRequestType() == RequestFactory.REQUEST_CREATE_ORDER) {
				// A create-order failure only dismisses the dialog and shows a toast;
				// isUploadSuccess stays true, so the next confirm click tries a new order.
				getBaseActivity().dismissWaitingDialog();
				Toast.makeText(getActivity(), "无法连接服务器，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
			if (request.getRequestType() == RequestFactory.REQUEST_UPLOAD_PICTURE) {
				// The failure is recorded for all four picture names, not only the one that
				// failed. This runs on a background thread with the activity kept since onCreate,
				// and the UI is then updated on the UI thread while the fragment is attached.
				TaskExecutor.executeTask(new Runnable() {
					
					@Override
					public void run() {
						OrderManager.getInstance().saveUploadFailedPicture(
								mPhotographActivity, mOrderId, "sfzzm.jpeg");
						OrderManager.getInstance().saveUploadFailedPicture(
								mPhotographActivity, mOrderId, "sfzfm.jpeg");
						OrderManager.getInstance().saveUploadFailedPicture(
								mPhotographActivity, mOrderId, "scsfz.jpeg");
						OrderManager.getInstance().saveUploadFailedPicture(
								mPhotographActivity, mOrderId, "ywd.jpeg");
						
						TaskExecutor.runTaskOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// The fragment may have detached while the records were being
								// saved.
								if (getBaseActivity() == null) {
									return;
								}
								getBaseActivity().dismissWaitingDialog();
								// Clearing the flag makes the next confirm click call
								// uploadPictures with the kept mOrderId.
								isUploadSuccess = false;
								mConfirmBtn.setText("重新上传");
								Toast.makeText(getActivity(), "无法连接服务器，请检查网络",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
			}
		}
	}

}
