/*
 * Shows one order fetched by id. onCreate reads the order id and an optional obsolete reason from
 * the arguments, onViewCreated binds every view and sends the detail request, and
 * onRequestFinished fills the screen. The response's orderType picks the layout: "detail" fills
 * the text fields and a product icon, while "photo" hides that layout and lists the order's
 * pictures as full-width images. Separately, productType reveals extra rows for "移动" or "融合"
 * products. mRequesting keeps one detail request in flight, and both callbacks clear it.
 */
package com.pelrevia.platform.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.platform.R;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.fragment.base.BaseFragment;
import com.pelrevia.platform.model.pojo.OrderDetailBean;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.image.BitmapCacheManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;

public class OrderDetailFragment extends BaseFragment implements
		View.OnClickListener, RequestManager.RequestListener {

	private boolean mRequesting;
	/**
	 * Icon size in pixels, read from dimension resources in initView and used by setIconImage.
	 */
	private int mIconWidth;
	private int mIconHeight;
	private TextView productSelected;
	private TextView plan;
	private TextView number;
	private TextView customerName;
	private TextView customerAddr;
	private TextView mobilePhone;
	private TextView payMobilePhone;
	private TextView idNumber;
	private TextView remark;
	private ImageView productImage;
	private TextView lzNumber;
	private TextView idType;
	private TextView telephone;
	private TextView planPrice;
	private TextView number1;
	private TextView number2;
	private TextView number3;
	private TextView selectedPhone;
	private Long orderId;
	private TextView obsoleteReasonTv;
	private String obsoleteReason;
	private LinearLayout mContainer;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_iv:
			back();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		final Bundle bundle = getArguments();
		if (bundle != null) {
			// getLong returns 0 when the "args" key is absent, so orderId is null only when there
			// are no arguments at all; in that case String.valueOf sends "null" as the id.
			orderId = bundle.getLong("args");
			obsoleteReason = bundle
					.getString("obsoleteReason");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.order_detail, container, false);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Views, including mContainer from initOrderFileView, are bound before requestData because
		// the response handler writes into them.
		initView();
		initOrderFileView();
		requestData();
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * 初始化视图<br>
	 */
	private void initView() {
		// The obsolete-reason row is made visible only for a non-empty reason; otherwise this
		// method leaves it untouched.
		if (obsoleteReason != null && !"".equals(obsoleteReason)) {
			mRootView.findViewById(R.id.order_obsoleteReason_layout)
					.setVisibility(View.VISIBLE);
			obsoleteReasonTv = (TextView) mRootView
					.findViewById(R.id.order_obsoleteReason);
			obsoleteReasonTv.setText(obsoleteReason);
		}
		mIconWidth = getBaseActivity().getResources()
				.getDimensionPixelSize(R.dimen.order_info_item_pic_width);
		mIconHeight = getBaseActivity().getResources()
				.getDimensionPixelSize(R.dimen.order_info_item_pic_height);

		productImage = (ImageView) mRootView
				.findViewById(R.id.order_detail_image);
		productSelected = (TextView) mRootView
				.findViewById(R.id.order_detail_product);
		plan = (TextView) mRootView.findViewById(R.id.order_detail_plan);
		number = (TextView) mRootView.findViewById(R.id.order_detail_number);
		customerName = (TextView) mRootView.findViewById(R.id.order_detail_name);
		customerAddr = (TextView) mRootView
				.findViewById(R.id.order_detail_address);
		mobilePhone = (TextView) mRootView.findViewById(R.id.order_detail_mobile);
		payMobilePhone = (TextView) mRootView
				.findViewById(R.id.order_detail_pay_mobile);
		idNumber = (TextView) mRootView.findViewById(R.id.order_detail_idnumber);
		remark = (TextView) mRootView.findViewById(R.id.order_detail_remark);
		lzNumber = (TextView) mRootView.findViewById(R.id.order_detail_lznumber);
		idType = (TextView) mRootView.findViewById(R.id.order_detail_type);
		telephone = (TextView) mRootView.findViewById(R.id.order_detail_telephone);
		planPrice = (TextView) mRootView.findViewById(R.id.order_detail_price);
		number1 = (TextView) mRootView.findViewById(R.id.order_detail_number1);
		number2 = (TextView) mRootView.findViewById(R.id.order_detail_number2);
		number3 = (TextView) mRootView.findViewById(R.id.order_detail_number3);
		selectedPhone = (TextView) mRootView.findViewById(R.id.order_detail_phone);

		mRootView.findViewById(R.id.top_back_iv).setOnClickListener(this);
	}

	/**
	 * Only looks up the container that the photo branch of onRequestFinished fills with images.
	 */
	public void initOrderFileView() {
		mContainer = (LinearLayout) mRootView
				.findViewById(R.id.order_file_layout);

	}

	public void requestData() {
		if (!mRequesting) {
			Request request = RequestFactory.createOrderDetailRequest(String
					.valueOf(orderId));
			PlatformApplication.getInstance().getPlatformRequestManager()
					.execute(request, this);
			mRequesting = true;
		}
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		// Cleared before the detached-activity check so a late response cannot leave requests
		// blocked.
		mRequesting = false;
		if (getActivity() == null) {
			return;
		}
		// The class loader must be set before getParcelable so OrderDetailBean can be
		// unmarshalled. A null bean, or an orderType other than "detail" or "photo", fills nothing
		// in the two branches below.
		resultData.setClassLoader(OrderDetailBean.class.getClassLoader());
		OrderDetailBean orderDetailBean = resultData
				.getParcelable("order_detail");
		if (orderDetailBean != null
				&& "detail".equals(orderDetailBean.orderType)) {
			setIconImage(productImage, orderDetailBean.productImage);
			productSelected.setText(orderDetailBean.productName);
			// A missing price is shown as "0".
			planPrice.setText(orderDetailBean.productPrice == null ? "0"
					: orderDetailBean.productPrice);
			number.setText(orderDetailBean.phoneNumber);
			customerName.setText(orderDetailBean.customerName);
			customerAddr.setText(orderDetailBean.contactAddress);
			mobilePhone.setText(orderDetailBean.contactPhone);
			payMobilePhone.setText(orderDetailBean.payPhoneNumber);
			idNumber.setText(orderDetailBean.idNumber);
			remark.setText(orderDetailBean.remark);
			// This number comes from the logged-in user's info, not from the order.
			lzNumber.setText(PlatformApplication.getInstance().getUserInfo()
					.getLzNumber());
			plan.setText(orderDetailBean.packageName);
			idType.setText(orderDetailBean.idType);
			telephone.setText(orderDetailBean.telephoneNumber);
			number1.setText(orderDetailBean.phoneNumber);
			number2.setText(orderDetailBean.phoneNumberA);
			number3.setText(orderDetailBean.phoneNumberB);
			// The three phone names are joined with single spaces, e.g. "A B C"; string
			// concatenation turns a null name into the text "null".
			selectedPhone.setText(orderDetailBean.phoneNameA + " "
					+ orderDetailBean.phoneNameB + " "
					+ orderDetailBean.phoneNameC);

		} else if (orderDetailBean != null
				&& "photo".equals(orderDetailBean.orderType)) {
			mRootView.findViewById(R.id.order_file_scroll).setVisibility(
					View.VISIBLE);
			mRootView.findViewById(R.id.order_detail_layout).setVisibility(
					View.GONE);
			// One LayoutParams instance is shared by every picture: full width, centered, with its
			// height fixed at 550 pixels.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			lp.gravity = android.view.Gravity.CENTER;
			lp.height = 550;
			// The array always has three entries, so three ImageViews are added in this order.
			// Each is loaded at 800 by 600 with the default icon as placeholder.
			String[] imageUrls = new String[] { orderDetailBean.pic1,
					orderDetailBean.pic2, orderDetailBean.pic4 };

			for (int i = 0; i < imageUrls.length; i++) {
				final String url = imageUrls[i];
				ImageView image = new ImageView(getActivity());
				// A long press asks whether to upload again; returning false leaves the long-click
				// event unconsumed.
				image.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						new AlertDialog.Builder(getActivity())
								.setTitle("是否重新上传?")
								.setNegativeButton("取消", null)
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}

										}).show();
						return false;
					}
				});

				BitmapCacheManager.setImageDrawable(image, url, 800, 600, 0f,
						R.drawable.product_default_icon);
				mContainer.addView(image, lp);
			}

		}

		// The productType checks run after either orderType branch and only make rows visible;
		// nothing here hides them again. A "移动" product reveals the plan, number and color rows.
		if (orderDetailBean != null && "移动".equals(orderDetailBean.productType)) {
			mRootView.findViewById(R.id.order_detail_layout_plan).setVisibility(
					View.VISIBLE);
			mRootView.findViewById(R.id.order_detail_layout_number)
					.setVisibility(View.VISIBLE);
			mRootView.findViewById(R.id.order_detail_color)
					.setVisibility(View.VISIBLE);
		}

		// A "融合" product reveals the plan row, the three number rows and the phone row.
		if (orderDetailBean != null && "融合".equals(orderDetailBean.productType)) {
			mRootView.findViewById(R.id.order_detail_layout_plan).setVisibility(
					View.VISIBLE);
			mRootView.findViewById(R.id.order_detail_layout_number1)
					.setVisibility(View.VISIBLE);
			mRootView.findViewById(R.id.order_detail_layout_number2)
					.setVisibility(View.VISIBLE);
			mRootView.findViewById(R.id.order_detail_layout_number3)
					.setVisibility(View.VISIBLE);
			mRootView.findViewById(R.id.order_detail_layout_phone)
					.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRequestError(Request request, Bundle resultData,
			int statusCode, int errorType) {
		mRequesting = false;
		// The toast is skipped when the fragment is no longer attached, since it needs an activity
		// context.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Loads into the given view at the icon size read in initView, showing the default product
	 * icon as placeholder.
	 */
	private void setIconImage(ImageView view, String url) {
		BitmapCacheManager
				.setImageDrawable(view, url, mIconWidth, mIconHeight, 0f, R.drawable.product_default_icon);
	}

}
