/*
 * Runs a phone-order form: it shows the product being ordered, collects the customer details,
 * checks them, and submits the order. Then it uploads up to three pictures one at a time and
 * finally places the order through a QR-code order request. onCreate takes the shared
 * MakeOrderData from OrderManager and fixes three picture paths under one order directory.
 * initView chooses which of four customer forms is visible from productType and productCode, and
 * the next-step button runs the matching validator, which builds mCustomerInfo and switches to a
 * read-only confirm mode. A second press calls uploadOrder, and onRequestFinished chains order
 * creation, the per-slot picture uploads keyed by mTypeFlag, and the QR-code order. Picture slots
 * are filled by camera or gallery through PopMenu and onActivityResult, which shrink each image on
 * a background task and write it over that slot's file.
 */
package com.pelrevia.platform.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.platform.R;
import com.pelrevia.platform.activity.BaseFragmentActivity;
import com.pelrevia.platform.activity.ImgActivity;
import com.pelrevia.platform.activity.MainActivity;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.biz.camera.CameraManager;
import com.pelrevia.platform.biz.order.OrderManager;
import com.pelrevia.platform.fragment.base.BaseFragment;
import com.pelrevia.platform.fragment.base.FragmentFactory;
import com.pelrevia.platform.model.pojo.CustomerInfo;
import com.pelrevia.platform.model.pojo.MakeOrderData;
import com.pelrevia.platform.model.pojo.Order;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.image.BitmapCacheManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.ui.OrderInfoItemView;
import com.pelrevia.platform.ui.PopMenu;
import com.pelrevia.platform.ui.WaitingDialog;
import com.pelrevia.platform.util.CheckUtil;
import com.pelrevia.platform.util.FileUtil;
import com.pelrevia.platform.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Iterator;

/**
 * The fragment is its own listener for view clicks, request results from the platform
 * RequestManager and PopMenu item picks, so every callback in the order and picture flow arrives
 * at a method of this class.
 */
public class MakePhoneOrderFragment extends BaseFragment implements View.OnClickListener, RequestManager.RequestListener, PopMenu.onMenuItemClickListener{
	
	/**
	 * False while the customer form is editable; set to true by gotoConfirmOrder once a validator
	 * passes. Both the back and the next-step buttons branch on it, so it is the single switch
	 * between edit mode and confirm mode.
	 */
	private boolean mIsInConfirmOrderView;
	/**
	 * Kept from onCreateView because initOrderProInfosView inflates its summary rows with it.
	 */
	private LayoutInflater mInflater;
	
	/**
	 * Shared order-in-progress data taken from the OrderManager singleton in onCreate; set to null
	 * in onDestroy.
	 */
	private MakeOrderData mMakeOrderData;
	private OrderManager mOrderManager;
	
	/**
	 * Built fresh by each uploadOrder call and kept so that the failure paths of the creation
	 * request can pass the same object to saveOrder.
	 */
	private Order mOrder;
	/**
	 * Order id returned by the creation request. executeRequest needs it to be non-empty before it
	 * sends a picture, and uploadFinished sends it with the QR-code order.
	 */
	private String mOrderId;
	/**
	 * Holds "sfzzm", "sfzfm" or "scsfz", which executeRequest maps to pic1, pic2 or pic3. The same
	 * flag comes back as success_type_flag and decides the next upload.
	 */
	private String mTypeFlag;
	
	private LinearLayout mOrderProInfosLayout;
	private EditText mCustomerNameEt, mCustomerAddressEt, mCustomerPhoneEt, mCustomerBankAccountEt, mCustomerIdNumberEt,
					mCustomerTelephoneEt, mCustomerKdNumberEt, mCustomerBankUsernameEt, mCustomerPayNumberEt, mCustomerRemarkEt;
	private EditText mCustomerMusicNameEt, mCustomerMusicPhoneNumEt, mCustomerMusicPayPhoneNumEt, mCustomerMusicRemark;
	private EditText mCustomerFuseNameEt, mCustomerFusePhoneNumEt, mCustomerFuseInstallEt, mCustomerFuseDeliveryEt, mCustomerFuseRemarkEt, mCustomerFuseIdNumberEt;
	private EditText mCustomerCompanyDxphoneNumEt, mCustomerCompanyJznameEt, mCustomerCompanyNameEt,mCustomerCompanyPhoneNumEt, 
					mCustomerCompanyDeliveryEt, mCustomerCompanyRemarkEt;
	private TextView mTitleTv;
	
	/**
	 * Thumbnails of the three picture slots. A click opens the viewer or the camera/gallery menu,
	 * and each one is reset to the camera drawable after an order is created.
	 */
	private ImageView picView1, picView2, picView3;
	
	private CameraManager mCameraManager;
	private Spinner mCustomerPayTypeSp, mCustomerIdTypeSp, mCustomerBankSp, mCustomerIdFuseTypeSp;
	/**
	 * One entry only, so either id-type spinner can only produce customerIdType 1.
	 */
	private String[] idTypes = {"身份证"};
	/**
	 * Spinner position plus one becomes customerPayType, so these entries map to 1 and 2; payType1
	 * adds a third entry that maps to 3.
	 */
	private String[] payType = {"现金缴费或POS机刷卡", "银行划扣"};
	private String[] payType1 = {"现金缴费或POS机刷卡", "银行划扣", "线上支付"};
	private RadioGroup mTelephoneType;
	private ArrayAdapter<String> payTypeAdapter;
	private ArrayAdapter<String> idTypesAdapter;
	private ArrayAdapter<String> bankTypesAdapter;
	/**
	 * Bank names from PlatformApplication, indexed directly by the bank spinner position.
	 */
	private String[] bankTypes;
	/**
	 * Stays null until the bank spinner reports a selection and becomes "" if it reports nothing
	 * selected. gotoValidate passes it into CustomerInfo as it is.
	 */
	private String customerBank = null;
	private PopMenu mPopMenu;
	 // 判断是否拍了照片
    private boolean hasPhoto1, hasPhoto2, hasPhoto3;  
    /**
     * Both hold 1-based values derived from spinner positions, and both stay 0 until the first
     * selection callback runs.
     */
    private int customerIdType,customerPayType;
    /**
     * Non-cancelable progress dialog shown while a picked or captured image is shrunk and written.
     */
    private WaitingDialog dialog;
    /**
     * File handles for the same three paths as pic1 to pic3. The camera writes its output to them
     * and imageZoom overwrites them with the reduced image.
     */
    private File file1,file2,file3;
    private String pic1, pic2, pic3;
    /**
     * Directory that holds the three slot files. It is deleted in onDestroy and again in
     * uploadFinished, after its pictures have been sent.
     */
    private String orderDir;
    /**
     * Mirrors the telephone radio group. When it is true, gotoValidate requires a valid fixed-line
     * number.
     */
    private boolean isTelephone;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both managers are singletons, so the order data and the camera slot paths are shared
        // with other screens; ImgActivity is opened after CameraManager's slot path is set.
        mOrderManager = OrderManager.getInstance();
        mMakeOrderData = mOrderManager.getMakeOrderData();
        
        mCameraManager = CameraManager.getInstance();
        // Made non-cancelable so the user cannot dismiss it while an AsyncTask in onActivityResult
        // is still writing a slot file; onPostExecute dismisses it.
        dialog = new WaitingDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setMessage("正在处理图片，请稍后...");
        
        orderDir = OrderManager.getInstance().getValidateRootDir(getActivity());
        // Each slot has one fixed file name, so a new capture or pick for a slot replaces the
        // earlier one, and executeRequest can find a file from its flag alone.
        pic1 = new StringBuilder(String.valueOf(orderDir)).append(File.separator).append("sfzzm.jpeg").toString();
        pic2 = new StringBuilder(String.valueOf(orderDir)).append(File.separator).append("sfzfm.jpeg").toString();
        pic3 = new StringBuilder(String.valueOf(orderDir)).append(File.separator).append("scsfz.jpeg").toString();
        
        file1 = new File(pic1);
        file2 = new File(pic2);
        file3 = new File(pic3);
        isTelephone = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The inflated view is kept in mRootView and reused. A reused view is detached from its
    	// old parent first, because Android rejects adding a view that still has a parent.
    	mInflater = inflater;
        if(mRootView == null){
            mRootView = inflater.inflate(R.layout.make_phone_order_fragment, container, false);
        }else{
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if(parent != null){
                // removeAllViewsInLayout clears every child of the old parent, which is what
                // releases mRootView for reuse here.
                parent.removeAllViewsInLayout();
            }
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs on every view creation, including a reused mRootView, so initView re-reads
        // mMakeOrderData and rebinds every field and listener each time.
        mOrderProInfosLayout = (LinearLayout) mRootView.findViewById(R.id.order_pro_infos_layout);
        initView();
    }
    
	@Override
	public void onDestroy () {
		// Resets the order state and the photo flags, then deletes the order directory with any
		// slot files still on disk, so a later instance starts with no pictures.
		mRootView = null;
		mOrder = null;
		mMakeOrderData = null;
		mIsInConfirmOrderView = false;
		hasPhoto1 = false;
		hasPhoto2 = false;
		hasPhoto3 = false;
		FileUtil.delete(new File(orderDir));
		super.onDestroy();
	}
    
    private void initView () {
    	// Layout choice depends on productType and, for some types, an exact productCode. The
    	// later checks only hide the generic form that the first block may have shown, so this
    	// order of checks must be kept.
    	String productType = mMakeOrderData.productType;
    	//判断产品类型，加载不同的页面布局
    	if ("增值".equals(productType)) {
    		mRootView.findViewById(R.id.order_customer_music_infos_layout).setVisibility(View.VISIBLE);
    		mRootView.findViewById(R.id.order_customer_infos_layout).setVisibility(View.GONE);
    		mRootView.findViewById(R.id.music_product_warning_layout).setVisibility(View.VISIBLE);
    		mRootView.findViewById(R.id.bottom_pic2_layout).setVisibility(View.GONE);
    		TextView textView = (TextView) mRootView.findViewById(R.id.uploadPicText);
    		TextView textView1 = (TextView) mRootView.findViewById(R.id.uploadPicOne);
    		textView1.setText("业务单");
    		textView.setText("上传业务单");
    	} else {
    		mRootView.findViewById(R.id.order_customer_music_infos_layout).setVisibility(View.GONE);
    		mRootView.findViewById(R.id.order_customer_infos_layout).setVisibility(View.VISIBLE);
    		mRootView.findViewById(R.id.music_product_warning_layout).setVisibility(View.GONE);
    		mRootView.findViewById(R.id.bottom_pic2_layout).setVisibility(View.VISIBLE);
    	}
    	//判断是否需要上传身份证
    	if (mMakeOrderData.isUploadIdentityCard) {
    		mRootView.findViewById(R.id.make_photo_order_layout).setVisibility(View.VISIBLE);
    		mRootView.findViewById(R.id.broadband_account_layout).setVisibility(View.GONE);
    	} else {
    		mRootView.findViewById(R.id.make_photo_order_layout).setVisibility(View.GONE);
    		mRootView.findViewById(R.id.broadband_account_layout).setVisibility(View.VISIBLE);
    	}
    	//融合产品页面布局变化
    	if ("融合".equals(productType) && "RH1456131572126".equals(mMakeOrderData.productCode)) {
    		mRootView.findViewById(R.id.order_customer_fuse_infos_layout).setVisibility(View.VISIBLE);
    		mRootView.findViewById(R.id.order_customer_infos_layout).setVisibility(View.GONE);
    	} 
    	//集客办理布局变化
    	if ("移动".equals(productType) && ("YD1456907156344".equals(mMakeOrderData.productCode) || "YD1456908403002".equals(mMakeOrderData.productCode))) {
    		mRootView.findViewById(R.id.order_customer_company_infos_layout).setVisibility(View.VISIBLE);
    		mRootView.findViewById(R.id.order_customer_infos_layout).setVisibility(View.GONE);
    	} 
    	//判断是否需要上传实名认证
    	if (mMakeOrderData.scIdentityCard) {
    		mRootView.findViewById(R.id.bottom_pic3_layout).setVisibility(View.VISIBLE);
    	} else {
    		mRootView.findViewById(R.id.bottom_pic3_layout).setVisibility(View.GONE);
    	}
    	// bankTypes must be loaded before initCustomerBankType builds its adapter from it and
    	// before the spinner listener indexes it.
    	bankTypes = PlatformApplication.getInstance().getBankTypes();
    	mRootView.findViewById(R.id.top_back_iv).setOnClickListener(this);
    	mRootView.findViewById(R.id.top_next_step_iv).setOnClickListener(this);
    	mTitleTv = (TextView) mRootView.findViewById(R.id.top_title_tv);
    	// initCustomerInfosView must run before the four init calls after it, because they use the
    	// spinners and radio group it looks up. initOrderProInfosView relies on
    	// mOrderProInfosLayout and mInflater from the earlier lifecycle calls.
    	initOrderProInfosView();
    	initCustomerInfosView();
    	initCustomerIdType();
    	initCustomerBankType();
    	initTelephoneType();
    	initCustomerPayType();
    	initTakePhoto();
    	initCustomerIdFuseType();
    }
    
    //图片上传
    private void initTakePhoto () {
    	// Clicks on all three slots go to onClick, which tells them apart by view id.
    	picView1 = (ImageView) mRootView.findViewById(R.id.bottom_pic1);
    	picView2 = (ImageView) mRootView.findViewById(R.id.bottom_pic2);
    	picView3 = (ImageView) mRootView.findViewById(R.id.bottom_pic3);
    	picView1.setOnClickListener(this);
    	picView2.setOnClickListener(this);
    	picView3.setOnClickListener(this);
    }
    
    private void initTelephoneType () {
    	// Switches isTelephone and shows or hides the fixed-line row. A checked id outside the two
    	// known buttons leaves both unchanged.
    	mTelephoneType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.telephone_true:
						isTelephone = true;
						mRootView.findViewById(R.id.telephone_layout).setVisibility(View.VISIBLE);
						break;
					case R.id.telephone_false:
						isTelephone = false;
						mRootView.findViewById(R.id.telephone_layout).setVisibility(View.GONE);
						break;
					default :
						break;
				}
			}
		});
    }
	
    //支付方式选择
    private void initCustomerPayType () {
    	// Only payType 0 and 1 create an adapter, and the calls below use payTypeAdapter, so
    	// mMakeOrderData.payType is expected to be one of these two.
    	if (mMakeOrderData.payType == 0) {
    		payTypeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, payType); 
    	} else if (mMakeOrderData.payType == 1) {
    		payTypeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, payType1); 
    	}
    	
    	//设置下拉列表的风格  
    	payTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	//将adapter添加到spinner中  
    	mCustomerPayTypeSp.setAdapter(payTypeAdapter);  
    	//添加事件Spinner事件监听    
    	mCustomerPayTypeSp.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Positions map to 1, 2 and 3. For example, choosing the second entry gives
				// customerPayType 2, which shows the four bank rows and hides the warning and the
				// SMS-number rows.
				customerPayType = position + 1;
				// Each payment type shows its own rows and hides the others. gotoValidate requires
				// the bank account and holder name only for type 2, and the receive number only
				// for type 3.
				if (customerPayType == 1) {
					mRootView.findViewById(R.id.customer_warning_layout).setVisibility(View.VISIBLE);
				} else {
					mRootView.findViewById(R.id.customer_warning_layout).setVisibility(View.GONE);
				}
				if (customerPayType == 2) {
					mRootView.findViewById(R.id.customer_yhhk_layout).setVisibility(View.VISIBLE);
					mRootView.findViewById(R.id.customer_bank_spinner_layout).setVisibility(View.VISIBLE);
					mRootView.findViewById(R.id.customer_bank_account_layout).setVisibility(View.VISIBLE);
					mRootView.findViewById(R.id.customer_bank_name_layout).setVisibility(View.VISIBLE);
				} else {
					mRootView.findViewById(R.id.customer_yhhk_layout).setVisibility(View.GONE);
					mRootView.findViewById(R.id.customer_bank_spinner_layout).setVisibility(View.GONE);
					mRootView.findViewById(R.id.customer_bank_account_layout).setVisibility(View.GONE);
					mRootView.findViewById(R.id.customer_bank_name_layout).setVisibility(View.GONE);
				}
				
				if (customerPayType == 3) {
					mRootView.findViewById(R.id.customer_xszf_layout).setVisibility(View.VISIBLE);
					mRootView.findViewById(R.id.customer_receive_number_layout).setVisibility(View.VISIBLE);
				} else {
					mRootView.findViewById(R.id.customer_xszf_layout).setVisibility(View.GONE);
					mRootView.findViewById(R.id.customer_receive_number_layout).setVisibility(View.GONE);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
    }
    
    //客户证件类型选择
    private void initCustomerIdType () {
    	// With the single id type the position is always 0, so a selection sets customerIdType to
    	// 1.
    	idTypesAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, idTypes); 
    	//设置下拉列表的风格  
    	idTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	//将adapter添加到spinner中  
    	mCustomerIdTypeSp.setAdapter(idTypesAdapter);  
    	//添加事件Spinner事件监听    
    	mCustomerIdTypeSp.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				customerIdType = position + 1;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
    }

    //客户证件类型选择
    private void initCustomerIdFuseType () {
    	// Replaces the idTypesAdapter field with a new adapter for the fuse spinner. Both spinners
    	// write the same customerIdType field, so whichever reported last sets the value.
    	idTypesAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, idTypes); 
    	//设置下拉列表的风格  
    	idTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	//将adapter添加到spinner中  
    	mCustomerIdFuseTypeSp.setAdapter(idTypesAdapter);  
    	//添加事件Spinner事件监听    
    	mCustomerIdFuseTypeSp.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				customerIdType = position + 1;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
    }
    
    //用户开户银行
    private void initCustomerBankType () {
    	// The spinner lists bankTypes in order, so position n stores bankTypes[n] in customerBank
    	// for gotoValidate.
    	bankTypesAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, bankTypes); 
    	//设置下拉列表的风格  
    	bankTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	//将adapter添加到spinner中  
    	mCustomerBankSp.setAdapter(bankTypesAdapter);  
    	//添加事件Spinner事件监听    
    	mCustomerBankSp.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				customerBank = bankTypes[position];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				customerBank = "";
			}
		});
    }
    
    /**
     * Fields of all four forms are looked up whatever layout is visible. initView hides the unused
     * groups with GONE, so they stay in the hierarchy and can be cleared and locked together.
     */
    private void initCustomerInfosView () {
    	//普通产品
    	mCustomerNameEt = (EditText) mRootView.findViewById(R.id.customer_name_et);
        mCustomerAddressEt = (EditText) mRootView.findViewById(R.id.customer_address_et);
        mCustomerPhoneEt = (EditText) mRootView.findViewById(R.id.customer_phone_et);
        mCustomerBankSp = (Spinner) mRootView.findViewById(R.id.customer_bank_spinner);
        mCustomerBankAccountEt = (EditText) mRootView.findViewById(R.id.customer_bank_account_et);
        mCustomerBankUsernameEt = (EditText) mRootView.findViewById(R.id.customer_bank_name_et);
        mCustomerIdNumberEt = (EditText) mRootView.findViewById(R.id.customer_idnumber_et);
        mCustomerIdTypeSp = (Spinner) mRootView.findViewById(R.id.customer_id_type);
        mCustomerIdFuseTypeSp = (Spinner) mRootView.findViewById(R.id.customer_fuse_id_type);
        mTelephoneType = (RadioGroup) mRootView.findViewById(R.id.customer_is_telephone);
        mCustomerTelephoneEt = (EditText) mRootView.findViewById(R.id.customer_telephone_number);
        mCustomerPayTypeSp = (Spinner) mRootView.findViewById(R.id.customer_pay_type_spinner);
        mCustomerKdNumberEt = (EditText) mRootView.findViewById(R.id.customer_broadband_accoun_et);
        mCustomerPayNumberEt = (EditText) mRootView.findViewById(R.id.customer_receive_number);
        mCustomerRemarkEt = (EditText) mRootView.findViewById(R.id.customer_remark);
        
        //增值产品
        mCustomerMusicNameEt = (EditText) mRootView.findViewById(R.id.customer_music_name_et);
        mCustomerMusicPhoneNumEt = (EditText) mRootView.findViewById(R.id.customer_music_phonenum_et);
        mCustomerMusicPayPhoneNumEt = (EditText) mRootView.findViewById(R.id.customer_music_payphonenum_et);
        mCustomerMusicRemark = (EditText) mRootView.findViewById(R.id.customer_remark_music);
        
        //融合产品
        mCustomerFuseNameEt = (EditText) mRootView.findViewById(R.id.customer_fuse_name_et);
        mCustomerFusePhoneNumEt = (EditText) mRootView.findViewById(R.id.customer_fuse_phonenum_et);
        mCustomerFuseInstallEt = (EditText) mRootView.findViewById(R.id.customer_fuse_install_et);
        mCustomerFuseDeliveryEt = (EditText) mRootView.findViewById(R.id.customer_fuse_delivery_et);
        mCustomerFuseRemarkEt = (EditText) mRootView.findViewById(R.id.customer_remark_fuse);
        mCustomerFuseIdNumberEt = (EditText) mRootView.findViewById(R.id.customer_fuse_idnumber_et);
        
        //集客办理
        mCustomerCompanyDxphoneNumEt = (EditText) mRootView.findViewById(R.id.customer_company_dxphonenum_et);
        mCustomerCompanyJznameEt = (EditText) mRootView.findViewById(R.id.customer_company_jzname_et);
        mCustomerCompanyNameEt = (EditText) mRootView.findViewById(R.id.customer_company_name_et);
        mCustomerCompanyPhoneNumEt = (EditText) mRootView.findViewById(R.id.customer_company_phonenum_et);
        mCustomerCompanyDeliveryEt = (EditText) mRootView.findViewById(R.id.customer_company_delivery_et);
        mCustomerCompanyRemarkEt = (EditText) mRootView.findViewById(R.id.customer_remark_company);
    }
    
	@SuppressLint("InflateParams")
	private void initOrderProInfosView () {
		// Uses the first icon URL when the array exists and passes null otherwise, so
		// BitmapCacheManager falls back to product_default_icon. The pixel sizes come from
		// dimension resources.
		ImageView iconIv = (ImageView) mOrderProInfosLayout.findViewById(R.id.product_pic_iv);
		int iconWidth = getResources().getDimensionPixelSize(R.dimen.product_order_icon_width);
		int iconHeight = getResources().getDimensionPixelSize(R.dimen.product_order_icon_height);
		if (mMakeOrderData.pListData.iconUrls != null) {
			BitmapCacheManager.setImageDrawable(iconIv, mMakeOrderData.pListData.iconUrls[0], iconWidth, iconHeight, 0, R.drawable.product_default_icon);
		} else {
			BitmapCacheManager.setImageDrawable(iconIv, null, iconWidth, iconHeight, 0, R.drawable.product_default_icon);
		}
		iconIv.setScaleType(ImageView.ScaleType.FIT_XY);
		
		LinearLayout proInfosItemsLayout = (LinearLayout) mOrderProInfosLayout.findViewById(R.id.order_pro_infos_items_layout);
		// Cleared first because initView can run again on a reused root view; without this the
		// summary rows would be added twice.
		proInfosItemsLayout.removeAllViews();
		// Inflated with a null root, which the InflateParams suppression covers. Each row is then
		// filled through init with a label and a value.
		OrderInfoItemView nameItemView = (OrderInfoItemView) mInflater.inflate(R.layout.order_info_item_view, null);
		nameItemView.init("所选产品:", mMakeOrderData.pListData.name);
		proInfosItemsLayout.addView(nameItemView);
		// The plan row appears only when a plan was chosen. The name and fee rows appear for every
		// order, the fee shown as totalFees followed by "元".
		if (mMakeOrderData.planData != null) {
			OrderInfoItemView planItemView = (OrderInfoItemView) mInflater.inflate(R.layout.order_info_item_view, null);
			planItemView.init("所选套餐:", mMakeOrderData.planData.name);
			proInfosItemsLayout.addView(planItemView);
		}
		OrderInfoItemView priceItemView = (OrderInfoItemView) mInflater.inflate(R.layout.order_info_item_view, null);
		priceItemView.init("订单费用:", mMakeOrderData.totalFees + "元");
		proInfosItemsLayout.addView(priceItemView);
		if (mMakeOrderData.numberData != null) {
			//判断融合号卡页面布局
			if("融合".equals(mMakeOrderData.productType)&&("RH1461815025607".equals(mMakeOrderData.productCode)||"RH1461814058794".equals(mMakeOrderData.productCode))){
				OrderInfoItemView numberItemView = (OrderInfoItemView) mInflater.inflate(R.layout.order_info_item_view, null);
				numberItemView.init("主卡号码:", mMakeOrderData.numberData.phoneNumber);
				proInfosItemsLayout.addView(numberItemView);
				OrderInfoItemView numberItemView1 = (OrderInfoItemView) mInflater.inflate(R.layout.order_info_item_view, null);
				numberItemView1.init("副卡号码:", mMakeOrderData.numberData1 == null ? "" : mMakeOrderData.numberData1.phoneNumber);
				proInfosItemsLayout.addView(numberItemView1);
				OrderInfoItemView numberItemView2 = (OrderInfoItemView) mInflater.inflate(R.layout.order_info_item_view, null);
				numberItemView2.init("副卡号码:", mMakeOrderData.numberData2 == null ? "" : mMakeOrderData.numberData2.phoneNumber);
				proInfosItemsLayout.addView(numberItemView2);
				
				OrderInfoItemView phoneItemView = (OrderInfoItemView) mInflater.inflate(R.layout.order_info_item_view, null);
				String phoneName1 = "";
				String phoneName2 = "";
				String phoneName3 = "";
				if (mMakeOrderData.phoneNameBean == null) {
					phoneName1 = "";
				} else {
					phoneName1 = mMakeOrderData.phoneNameBean.phoneName;
				}
				if (mMakeOrderData.phoneNameBean1 == null) {
					phoneName2 = "";
				} else {
					phoneName2 = mMakeOrderData.phoneNameBean1.phoneName;
				}
				if (mMakeOrderData.phoneNameBean2 == null) {
					phoneName3 = "";
				} else {
					phoneName3 = mMakeOrderData.phoneNameBean2.phoneName;
				}
				// The three phone names are joined with single spaces, and a missing bean gives an
				// empty part. For example, only phoneNameBean "X" set produces "X" followed by two
				// spaces.
				phoneItemView.init("所选手机:", phoneName1+" "+phoneName2+" "+phoneName3);
				proInfosItemsLayout.addView(phoneItemView);
			} else {
				OrderInfoItemView numberItemView = (OrderInfoItemView) mInflater.inflate(R.layout.order_info_item_view, null);
				numberItemView.init("所选号码:", mMakeOrderData.numberData.phoneNumber);
				proInfosItemsLayout.addView(numberItemView);
				//该产品显示所选的三部手机
				if("RH1463559014472".equals(mMakeOrderData.productCode)){
					String phoneName1 = "";
					String phoneName2 = "";
					String phoneName3 = "";
					if (mMakeOrderData.phoneNameBean == null) {
						phoneName1 = "";
					} else {
						phoneName1 = mMakeOrderData.phoneNameBean.phoneName;
					}
					if (mMakeOrderData.phoneNameBean1 == null) {
						phoneName2 = "";
					} else {
						phoneName2 = mMakeOrderData.phoneNameBean1.phoneName;
					}
					if (mMakeOrderData.phoneNameBean2 == null) {
						phoneName3 = "";
					} else {
						phoneName3 = mMakeOrderData.phoneNameBean2.phoneName;
					}
					OrderInfoItemView phoneItemView = (OrderInfoItemView) mInflater.inflate(R.layout.order_info_item_view, null);
					phoneItemView.init("所选手机:", phoneName1+" "+phoneName2+" "+phoneName3);
					proInfosItemsLayout.addView(phoneItemView);
				}
				//该产品显示所选手机
				if ("YD1470814297390".equals(mMakeOrderData.productCode)) {
					String phoneName1 = "";
					if (mMakeOrderData.phoneNameBean == null) {
						phoneName1 = "";
					} else {
						phoneName1 = mMakeOrderData.phoneNameBean.phoneName;
					}
					OrderInfoItemView phoneItemView = (OrderInfoItemView) mInflater.inflate(R.layout.order_info_item_view, null);
					phoneItemView.init("所选手机:", phoneName1);
					proInfosItemsLayout.addView(phoneItemView);
				}
			}
		} 
		// Each product option becomes a "key:" row with its value, in the map's own iteration
		// order; uploadOrder joins the options in that same order.
		if (mMakeOrderData.proOptionData != null) {
			Iterator<String> keyIterator = mMakeOrderData.proOptionData.keySet().iterator();
			String key;
			String value;
			while (keyIterator.hasNext()) {
				key = keyIterator.next();
				value = mMakeOrderData.proOptionData.get(key);
				OrderInfoItemView optionItemView = (OrderInfoItemView) mInflater.inflate(R.layout.order_info_item_view, null);
				optionItemView.init(key + ":", value);
				proInfosItemsLayout.addView(optionItemView);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_back_iv:
				// In confirm mode, back returns to edit mode. It keeps the typed text but drops
				// mCustomerInfo, so the next press must validate again.
				if(mIsInConfirmOrderView){
					mTitleTv.setText("创建订单");
					changeCustomerEditTextState(true);
					mIsInConfirmOrderView = false;
					mCustomerInfo = null;
				} else {
					// Outside confirm mode, every field of all four forms is cleared before back()
					// is called, so the form holds no customer data when it is shown again.
					mCustomerNameEt.setText("");
					mCustomerAddressEt.setText("");
					mCustomerPhoneEt.setText("");
					mCustomerBankAccountEt.setText("");
					mCustomerIdNumberEt.setText("");
					mCustomerTelephoneEt.setText("");
					mCustomerKdNumberEt.setText("");
					mCustomerPayNumberEt.setText("");
					mCustomerBankUsernameEt.setText("");
					mCustomerRemarkEt.setText("");
					
					mCustomerMusicNameEt.setText("");
					mCustomerMusicPhoneNumEt.setText("");
					mCustomerMusicPayPhoneNumEt.setText("");
					mCustomerMusicRemark.setText("");
					
					mCustomerFuseNameEt.setText("");
					mCustomerFusePhoneNumEt.setText("");
					mCustomerFuseInstallEt.setText("");
					mCustomerFuseDeliveryEt.setText("");
					mCustomerFuseRemarkEt.setText("");
					mCustomerFuseIdNumberEt.setText("");
					
					mCustomerCompanyDxphoneNumEt.setText("");
					mCustomerCompanyJznameEt.setText("");
					mCustomerCompanyNameEt.setText("");
					mCustomerCompanyPhoneNumEt.setText("");
					mCustomerCompanyDeliveryEt.setText("");
					mCustomerCompanyRemarkEt.setText("");
					back();
				}
				break;
			case R.id.top_next_step_iv:
				if (mIsInConfirmOrderView) {
					// "增值" products other than this one code ask for confirmation, and the prompt
					// depends on hasPhoto1, the relabelled business-form slot. The callback calls
					// uploadOrder, and all other products upload without a prompt.
					if ("增值".equals(mMakeOrderData.productType)&&!"ZZ1421401295511".equals(mMakeOrderData.productCode)) {
						if (hasPhoto1) { // 已上传业务单
							getBaseActivity().showDialog("确认提交？", new BaseFragmentActivity.ShowDialog() {
								@Override
								public void callBack() {
									uploadOrder();
								}
							});
						} else { // 未上传业务单提示
							getBaseActivity().showDialog("未上传业务单，确认提交？", new BaseFragmentActivity.ShowDialog() {
								@Override
								public void callBack() {
									uploadOrder();
								}
							});
						}
					} else {
						uploadOrder();
					}
				} else {
					// The validator is chosen by the same type and code tests that initView used,
					// so it reads the form that is on screen. Each validator ends in
					// gotoConfirmOrder only when all its checks pass.
					if ("增值".equals(mMakeOrderData.productType)) {
						gotoMusicValidate();
					} else if("融合".equals(mMakeOrderData.productType)&&"RH1456131572126".equals(mMakeOrderData.productCode)) {
						gotoFuseValidate();
					} else if ("移动".equals(mMakeOrderData.productType)&&("YD1456907156344".equals(mMakeOrderData.productCode)||"YD1456908403002".equals(mMakeOrderData.productCode))) {
						gotoCompanyValidate();
					} else {
						gotoValidate();
					}
				}
				break;
			case R.id.bottom_pic1:
				// With a photo, the slot path is handed to CameraManager and ImgActivity opens at
				// index 0. The viewer branch sets only its own slot path.
				if (hasPhoto1) { 
					// 查看照片
					mCameraManager.setPictureOne(pic1);
					Intent intent = new Intent(getActivity(), ImgActivity.class);
					intent.putExtra("index", 0);
					getActivity().startActivity(intent);
				} else { // 选择拍照或相册
					// Without a photo, exactly one CameraManager slot is left non-null so that
					// onMenuItemClick knows which slot to fill. For example, pic2's branch sets
					// One=null, Two=pic2 and Three=null, so choosing the camera then uses request
					// code 2.
					mCameraManager.setPictureOne(pic1);
					mCameraManager.setPictureTwo(null);
					mCameraManager.setPictureThree(null);
					showPopMenu(picView1);
				}
				break;
			case R.id.bottom_pic2:
				if (hasPhoto2) { // 查看照片
					mCameraManager.setPictureTwo(pic2);
					Intent intent = new Intent(getActivity(), ImgActivity.class);
					intent.putExtra("index", 1);
					getActivity().startActivity(intent);
				} else {
					mCameraManager.setPictureOne(null);
					mCameraManager.setPictureTwo(pic2);
					mCameraManager.setPictureThree(null);
					showPopMenu(picView2);
				}
				break;
			case R.id.bottom_pic3:
				if (hasPhoto3) { // 查看照片
					mCameraManager.setPictureThree(pic3);
					Intent intent = new Intent(getActivity(), ImgActivity.class);
					intent.putExtra("index", 2);
					getActivity().startActivity(intent);
				} else {
					mCameraManager.setPictureOne(null);
					mCameraManager.setPictureTwo(null);
					mCameraManager.setPictureThree(pic3);
					showPopMenu(picView3);
				}
				break;
			default :
				break;
		}
	}
	
	private void showPopMenu (View parent) {
		// Created once and reused. Its entry at position 0 is the camera and position 1 is the
		// gallery, matching the cases in onMenuItemClick.
		if (mPopMenu == null) {
			mPopMenu = new PopMenu(getActivity(), 
					new String[] {getString(R.string.takePhoto), getString(R.string.upLoad)}, 
					this);
		}
		mPopMenu.showCenterPopupWindow(parent);
	}
    
	private void uploadOrder () {
		// The order is assembled from mMakeOrderData and the validated mCustomerInfo. Optional ids
		// are copied only when their source is non-null, so an unchosen number, plan or phone
		// leaves that Order field as it was constructed.
		mOrder = new Order();
		mOrder.productId = String.valueOf(mMakeOrderData.pListData.productId);
		if (mMakeOrderData.numberData != null) {
			mOrder.numberId = String.valueOf(mMakeOrderData.numberData.id);
		}
		if (mMakeOrderData.numberData1 != null) {
			mOrder.numberAId = String.valueOf(mMakeOrderData.numberData1.id);
		}
		if (mMakeOrderData.numberData2 != null) {
			mOrder.numberBId = String.valueOf(mMakeOrderData.numberData2.id);
		}
		if (mMakeOrderData.planData != null) {
			mOrder.feeId = String.valueOf(mMakeOrderData.planData.id);
		}
		if (mMakeOrderData.phoneNameBean != null) {
			mOrder.phoneAId = mMakeOrderData.phoneNameBean.phoneId;
		}
		if (mMakeOrderData.phoneNameBean1 != null) {
			mOrder.phoneBId = mMakeOrderData.phoneNameBean1.phoneId;
		}
		if (mMakeOrderData.phoneNameBean2 != null) {
			mOrder.phoneCId = mMakeOrderData.phoneNameBean2.phoneId;
		}
		// customerPayType is the 1-based spinner value (1 to 3), and it is 0 if no selection was
		// ever reported.
		mOrder.payType = customerPayType;
		mOrder.agentId = PlatformApplication.getInstance().getAgentId();
		mOrder.totalFees = mMakeOrderData.totalFees;
		mOrder.kdNumber = mCustomerKdNumberEt.getText().toString();
		
		mOrder.setCustomerData(mCustomerInfo);
		// Keys and values are joined into two parallel comma lists in the same iteration order,
		// and the trailing comma is cut. For example, {a=1, b=2} gives optionKey "a,b" and
		// optionValue "1,2", while an empty map sets neither field.
		if (mMakeOrderData.proOptionData != null) {
			Iterator<String> keyIterator = mMakeOrderData.proOptionData.keySet().iterator();
			String key;
			String value;
			StringBuffer orderOptionKeySb = new StringBuffer();
			StringBuffer orderOptionValueSb = new StringBuffer();
			while (keyIterator.hasNext()) {
				key = keyIterator.next();
				value = mMakeOrderData.proOptionData.get(key);
				orderOptionKeySb.append(key).append(",");
				orderOptionValueSb.append(value).append(",");
			}
			
			String orderOptionKey = orderOptionKeySb.toString();
			if (!StringUtil.isNullOrEmpty(orderOptionKey)) {
				orderOptionKey = orderOptionKey.substring(0, orderOptionKey.length() - 1);
				mOrder.optionKey = orderOptionKey;
			}
			String orderOptionValue = orderOptionValueSb.toString();
			if (!StringUtil.isNullOrEmpty(orderOptionValue)) {
				orderOptionValue = orderOptionValue.substring(0, orderOptionValue.length() -1);
				mOrder.optionValue = orderOptionValue;
			}
		}
		// The answer arrives in onRequestFinished or onRequestError, and each path dismisses the
		// waiting dialog shown here.
		Request request = RequestFactory.createUpdateOrderRequest(mOrder);
		PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
        getBaseActivity().showWaitingDialog("订单数据上传中", true);
	}

	private void gotoMusicValidate () {
		// Fields are checked in screen order, and the first empty one shows a toast and stops. No
		// picture check is made here; the business-form slot is only asked about at confirmation.
		String customerMusicName = mCustomerMusicNameEt.getText().toString();
		if (StringUtil.isNullOrEmpty(customerMusicName)) {
			Toast.makeText(getActivity(), "客户名称不能为空", Toast.LENGTH_SHORT).show();
			return ;
		} 
		String customerMusicPhoneNum = mCustomerMusicPhoneNumEt.getText().toString();
		if (StringUtil.isNullOrEmpty(customerMusicPhoneNum)) {
			Toast.makeText(getActivity(), "联系号码不能为空", Toast.LENGTH_SHORT).show();
			return ;
		} 
		String customerMusicPayPhoneNum = mCustomerMusicPayPhoneNumEt.getText().toString();
		if (StringUtil.isNullOrEmpty(customerMusicPayPhoneNum)) {
			Toast.makeText(getActivity(), "扣费号码不能为空", Toast.LENGTH_SHORT).show();
			return ;
		} 
		String customerMusicRemark = mCustomerMusicRemark.getText().toString();
		// Id type is fixed at 1 and telephone at false, and the pay phone number goes in the same
		// argument slot that gotoValidate fills with the SMS receive number.
		mCustomerInfo = new CustomerInfo(customerMusicName, "", customerMusicPhoneNum, "", 1, false, "",
				"", "", "", customerMusicPayPhoneNum, customerMusicRemark, "", "", "", "");
		gotoConfirmOrder();
	}
	
	private void gotoCompanyValidate () {
		// Five company fields are required in this order, and the remark is optional.
		String customerCompanyDxphoneNum = mCustomerCompanyDxphoneNumEt.getText().toString();
		if (StringUtil.isNullOrEmpty(customerCompanyDxphoneNum)) {
			Toast.makeText(getActivity(), "电信号码不能为空", Toast.LENGTH_SHORT).show();
			return ;
		} 
		String customerCompanyJzname = mCustomerCompanyJznameEt.getText().toString();
		if (StringUtil.isNullOrEmpty(customerCompanyJzname)) {
			Toast.makeText(getActivity(), "机主姓名不能为空", Toast.LENGTH_SHORT).show();
			return ;
		} 
		String customerCompanyName = mCustomerCompanyNameEt.getText().toString();
		if (StringUtil.isNullOrEmpty(customerCompanyName)) {
			Toast.makeText(getActivity(), "联系人不能为空", Toast.LENGTH_SHORT).show();
			return ;
		} 
		String customerCompanyPhoneNum = mCustomerCompanyPhoneNumEt.getText().toString();
		if (StringUtil.isNullOrEmpty(customerCompanyPhoneNum)) {
			Toast.makeText(getActivity(), "联系人号码不能为空", Toast.LENGTH_SHORT).show();
			return ;
		} 
		
		String customerCompanyDelivery = mCustomerCompanyDeliveryEt.getText().toString();
		if (StringUtil.isNullOrEmpty(customerCompanyDelivery)) {
			Toast.makeText(getActivity(), "配送地址不能为空", Toast.LENGTH_SHORT).show();
			return ;
		} 
		
		String customerCompanyRemark = mCustomerCompanyRemarkEt.getText().toString();
		// Delivery address, the telephone number and owner name fill the three later slots that
		// the other validators leave empty. The last argument comes from mMakeOrderData rather
		// than from the form.
		mCustomerInfo = new CustomerInfo(customerCompanyName, "", customerCompanyPhoneNum, "", 1, false, "",
				"", "", "", "", customerCompanyRemark, customerCompanyDelivery, customerCompanyDxphoneNum, customerCompanyJzname,
				mMakeOrderData.companyNameData);
		gotoConfirmOrder();
	}
	
	private void gotoFuseValidate () {
		//用户名称
		String customerFuseName = mCustomerFuseNameEt.getText().toString();
		if (StringUtil.isNullOrEmpty(customerFuseName)) {
			Toast.makeText(getActivity(), "姓名不能为空", Toast.LENGTH_SHORT).show();
			return ;
		} 
		//联系手机
		String customerFusePhoneNum = mCustomerFusePhoneNumEt.getText().toString();
		if (StringUtil.isNullOrEmpty(customerFusePhoneNum)) {
			Toast.makeText(getActivity(), "联系手机不能为空", Toast.LENGTH_SHORT).show();
			return ;
		} 
		String customerFuseInstall = mCustomerFuseInstallEt.getText().toString();
		if (StringUtil.isNullOrEmpty(customerFuseInstall)) {
			Toast.makeText(getActivity(), "装机地址不能为空", Toast.LENGTH_SHORT).show();
			return ;
		} 
		
		String customerIdNumber = mCustomerFuseIdNumberEt.getText().toString();
		if (StringUtil.isNullOrEmpty(customerIdNumber)) {
			Toast.makeText(getActivity(), "身份证号码不能为空", Toast.LENGTH_SHORT).show();
			return ;
		} 
		try {
			// IDCardValidate returns "" for a valid number and a message otherwise, and the
			// message is shown as the toast. The check applies only while the id-type spinner is
			// at position 0.
			if(!"".equals(CheckUtil.IDCardValidate(customerIdNumber))&&(mCustomerIdTypeSp.getSelectedItemPosition() == 0)){
				Toast.makeText(getActivity(),CheckUtil.IDCardValidate(customerIdNumber), Toast.LENGTH_SHORT).show();
				return ;
			}
		} 
		catch (ParseException e) {
			// A ParseException from the check is printed, and validation then continues as if the
			// number passed.
			e.printStackTrace();
		}
		
		// && binds before ||, so with isUploadIdentityCard true, slots one and two are both
		// needed, plus slot three for "融合" products. With the flag false, no picture is needed at
		// all.
		if (hasPhoto1 && hasPhoto2  && (hasPhoto3 || !"融合".equals(mMakeOrderData.productType)) || !mMakeOrderData.isUploadIdentityCard) {
			String customerFuseDelivery = mCustomerFuseDeliveryEt.getText().toString();
			String customerFuseRemark = mCustomerFuseRemarkEt.getText().toString();
			mCustomerInfo = new CustomerInfo(customerFuseName, customerFuseInstall, customerFusePhoneNum, customerIdNumber, 1, false, "",
					"", "", "", "", customerFuseRemark, customerFuseDelivery, "", "", "");
			gotoConfirmOrder();
		} else {
			Toast.makeText(getActivity(), "认证图片不能为空", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Set by a validator just before confirm mode and read by uploadOrder. It is set back to null
	 * on back from confirm mode and after a successful order.
	 */
	private CustomerInfo mCustomerInfo;
	private void gotoValidate () {
		// Checks run top to bottom and stop at the first failure. The SMS number is required only
		// for pay type 3, and the bank account and holder name only for pay type 2.
		String customerName = mCustomerNameEt.getText().toString();
		if (StringUtil.isNullOrEmpty(customerName)) {
			Toast.makeText(getActivity(), "客户名称不能为空", Toast.LENGTH_SHORT).show();
			return ;
		} 
		String customerPayNumber = mCustomerPayNumberEt.getText().toString();
		if (StringUtil.isNullOrEmpty(customerPayNumber) && customerPayType == 3) {
			Toast.makeText(getActivity(), "短信接收号码不能为空", Toast.LENGTH_SHORT).show();
			return ;
		} 
		String customerBankNumber = mCustomerBankAccountEt.getText().toString();
		if (StringUtil.isNullOrEmpty(customerBankNumber) && customerPayType == 2) {
			Toast.makeText(getActivity(), "银行号码不能为空", Toast.LENGTH_SHORT).show();
			return ;
		} 
		String customerBankUsername = mCustomerBankUsernameEt.getText().toString();
		if (StringUtil.isNullOrEmpty(customerBankUsername) && customerPayType == 2) {
			Toast.makeText(getActivity(), "户主名不能为空", Toast.LENGTH_SHORT).show();
			return ;
		} 
		String customerAddress = mCustomerAddressEt.getText().toString();
		if (StringUtil.isNullOrEmpty(customerAddress)) {
			Toast.makeText(getActivity(), "客户地址不能为空", Toast.LENGTH_SHORT).show();
			return ;
		} 
		String customerPhone = mCustomerPhoneEt.getText().toString();
		// The contact number must be exactly 11 characters long, so a 10-digit entry such as
		// 1380013800 gets the format toast.
		if (StringUtil.isNullOrEmpty(customerPhone)) {
			Toast.makeText(getActivity(), "联系号码不能为空", Toast.LENGTH_SHORT).show();
			return ;
		} else if (customerPhone.length() != 11) {
			Toast.makeText(getActivity(), "联系号码格式不正确", Toast.LENGTH_SHORT).show();
			return ;
		}
		String customerIdNumber = mCustomerIdNumberEt.getText().toString();
		if (StringUtil.isNullOrEmpty(customerIdNumber)) {
			Toast.makeText(getActivity(), "身份证号码不能为空", Toast.LENGTH_SHORT).show();
			return ;
		} 
		try {
			if(!"".equals(CheckUtil.IDCardValidate(customerIdNumber))&&(mCustomerIdTypeSp.getSelectedItemPosition() == 0)){
				Toast.makeText(getActivity(),CheckUtil.IDCardValidate(customerIdNumber), Toast.LENGTH_SHORT).show();
				return ;
			}
		} 
		catch (ParseException e) {
			e.printStackTrace();
		}
		// The fixed-line number is checked with CheckUtil only when the telephone option is on;
		// otherwise any text in that hidden field is still passed along below.
		if (isTelephone) {
			String fixedline = mCustomerTelephoneEt.getText().toString();
			if (!CheckUtil.checkFixedLine(fixedline)) {
				Toast.makeText(getActivity(), "固话格式不正确", Toast.LENGTH_SHORT).show();
				return ;
			}
		}
		if (hasPhoto1 && hasPhoto2  && (hasPhoto3 || !"融合".equals(mMakeOrderData.productType)) || !mMakeOrderData.isUploadIdentityCard) {
			String customerTelephoneNumber = mCustomerTelephoneEt.getText().toString();
			String customerRemark = mCustomerRemarkEt.getText().toString();
			// Takes customerIdType and customerBank as the spinners last reported them.
			// customerBank is still null if the bank spinner never reported a selection.
			mCustomerInfo = new CustomerInfo(customerName, customerAddress, customerPhone, customerIdNumber, customerIdType, isTelephone, customerTelephoneNumber,
					customerBank, customerBankNumber, customerBankUsername, customerPayNumber, customerRemark, "", "", "", "");
			gotoConfirmOrder();
		} else {
			Toast.makeText(getActivity(), "认证图片不能为空", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void gotoConfirmOrder () {
		// Locks the fields rather than hiding them, so the confirm screen shows the same values
		// that mCustomerInfo now holds.
		mTitleTv.setText("确认订单");
		changeCustomerEditTextState(false);
		mIsInConfirmOrderView = true;
	}
	
	/**
	 * setFocusable(false) also clears focusable-in-touch-mode, so unlocking has to restore
	 * touch-mode focus as well. setFocusableInTouchMode(true) turns on plain focusability too,
	 * which is why the later groups need only that call.
	 */
	private void changeCustomerEditTextState(boolean canEdit){
		if(canEdit){
			mCustomerNameEt.setFocusable(canEdit);
			mCustomerAddressEt.setFocusable(canEdit);
			mCustomerPhoneEt.setFocusable(canEdit);
			mCustomerBankSp.setFocusable(canEdit);
			mCustomerBankAccountEt.setFocusable(canEdit);
			mCustomerIdNumberEt.setFocusable(canEdit);
			mCustomerKdNumberEt.setFocusable(canEdit);
			mCustomerBankUsernameEt.setFocusable(canEdit);
			mCustomerNameEt.setFocusableInTouchMode(canEdit);
			// Each requestFocus moves focus on, so after the whole sequence focus rests on the
			// last field in it that can take focus.
			mCustomerNameEt.requestFocus();
			mCustomerNameEt.findFocus();
			mCustomerAddressEt.setFocusableInTouchMode(canEdit);
			mCustomerAddressEt.requestFocus();
			mCustomerAddressEt.findFocus();
			mCustomerPhoneEt.setFocusableInTouchMode(canEdit);
			mCustomerPhoneEt.requestFocus();
			mCustomerPhoneEt.findFocus();
			mCustomerBankSp.setFocusableInTouchMode(canEdit);
			mCustomerBankSp.requestFocus();
			mCustomerBankSp.findFocus();
			mCustomerBankAccountEt.setFocusableInTouchMode(canEdit);
			mCustomerBankAccountEt.requestFocus();
			mCustomerBankAccountEt.findFocus();
			mCustomerIdNumberEt.setFocusableInTouchMode(canEdit);
			mCustomerIdNumberEt.requestFocus();
			mCustomerIdNumberEt.findFocus();
			mCustomerKdNumberEt.setFocusableInTouchMode(canEdit);
			mCustomerKdNumberEt.requestFocus();
			mCustomerKdNumberEt.findFocus();
			mCustomerBankUsernameEt.setFocusableInTouchMode(canEdit);
			mCustomerBankUsernameEt.requestFocus();
			mCustomerBankUsernameEt.findFocus();
			mCustomerPayNumberEt.setFocusableInTouchMode(canEdit);
			mCustomerPayNumberEt.requestFocus();
			mCustomerPayNumberEt.findFocus();
			mCustomerBankUsernameEt.setFocusableInTouchMode(canEdit);
			mCustomerBankUsernameEt.requestFocus();
			mCustomerBankUsernameEt.findFocus();
			mCustomerRemarkEt.setFocusableInTouchMode(canEdit);
			mCustomerRemarkEt.requestFocus();
			mCustomerRemarkEt.findFocus();
			
			mCustomerMusicNameEt.setFocusableInTouchMode(canEdit);
			mCustomerMusicNameEt.requestFocus();
			mCustomerMusicNameEt.findFocus();
			mCustomerMusicPhoneNumEt.setFocusableInTouchMode(canEdit);
			mCustomerMusicPhoneNumEt.requestFocus();
			mCustomerMusicPhoneNumEt.findFocus();
			mCustomerMusicPayPhoneNumEt.setFocusableInTouchMode(canEdit);
			mCustomerMusicPayPhoneNumEt.requestFocus();
			mCustomerMusicPayPhoneNumEt.findFocus();
			mCustomerMusicRemark.setFocusableInTouchMode(canEdit);
			mCustomerMusicRemark.requestFocus();
			mCustomerMusicRemark.findFocus();
			
			mCustomerFuseNameEt.setFocusableInTouchMode(canEdit);
			mCustomerFuseNameEt.requestFocus();
			mCustomerFuseNameEt.findFocus();
			mCustomerFusePhoneNumEt.setFocusableInTouchMode(canEdit);
			mCustomerFusePhoneNumEt.requestFocus();
			mCustomerFusePhoneNumEt.findFocus();
			mCustomerFuseInstallEt.setFocusableInTouchMode(canEdit);
			mCustomerFuseInstallEt.requestFocus();
			mCustomerFuseInstallEt.findFocus();
			mCustomerFuseDeliveryEt.setFocusableInTouchMode(canEdit);
			mCustomerFuseDeliveryEt.requestFocus();
			mCustomerFuseDeliveryEt.findFocus();
			mCustomerFuseRemarkEt.setFocusableInTouchMode(canEdit);
			mCustomerFuseRemarkEt.requestFocus();
			mCustomerFuseRemarkEt.findFocus();
			mCustomerFuseIdNumberEt.setFocusableInTouchMode(canEdit);
			mCustomerFuseIdNumberEt.requestFocus();
			mCustomerFuseIdNumberEt.findFocus();
			
			mCustomerCompanyDxphoneNumEt.setFocusableInTouchMode(canEdit);
			mCustomerCompanyDxphoneNumEt.requestFocus();
			mCustomerCompanyDxphoneNumEt.findFocus();
			mCustomerCompanyJznameEt.setFocusableInTouchMode(canEdit);
			mCustomerCompanyJznameEt.requestFocus();
			mCustomerCompanyJznameEt.findFocus();
			mCustomerCompanyNameEt.setFocusableInTouchMode(canEdit);
			mCustomerCompanyNameEt.requestFocus();
			mCustomerCompanyNameEt.findFocus();
			mCustomerCompanyPhoneNumEt.setFocusableInTouchMode(canEdit);
			mCustomerCompanyPhoneNumEt.requestFocus();
			mCustomerCompanyPhoneNumEt.findFocus();
			mCustomerCompanyDeliveryEt.setFocusableInTouchMode(canEdit);
			mCustomerCompanyDeliveryEt.requestFocus();
			mCustomerCompanyDeliveryEt.findFocus();
			mCustomerCompanyRemarkEt.setFocusableInTouchMode(canEdit);
			mCustomerCompanyRemarkEt.requestFocus();
			mCustomerCompanyRemarkEt.findFocus();
		}else{
			// Locking clears focus for every field of all four forms. The telephone number field
			// is not in this list.
			mCustomerNameEt.setFocusable(canEdit);
			mCustomerAddressEt.setFocusable(canEdit);
			mCustomerPhoneEt.setFocusable(canEdit);
			mCustomerBankSp.setFocusable(canEdit);
			mCustomerBankAccountEt.setFocusable(canEdit);
			mCustomerIdNumberEt.setFocusable(canEdit);
			mCustomerKdNumberEt.setFocusable(canEdit);
			mCustomerBankUsernameEt.setFocusable(canEdit);
			mCustomerPayNumberEt.setFocusable(canEdit);
			mCustomerBankUsernameEt.setFocusable(canEdit);
			mCustomerRemarkEt.setFocusable(canEdit);
			
			mCustomerMusicNameEt.setFocusable(canEdit);
			mCustomerMusicPhoneNumEt.setFocusable(canEdit);
			mCustomerMusicPayPhoneNumEt.setFocusable(canEdit);
			mCustomerMusicRemark.setFocusable(canEdit);
			
			mCustomerFuseNameEt.setFocusable(canEdit);
			mCustomerFusePhoneNumEt.setFocusable(canEdit);
			mCustomerFuseInstallEt.setFocusable(canEdit);
			mCustomerFuseDeliveryEt.setFocusable(canEdit);
			mCustomerFuseRemarkEt.setFocusable(canEdit);
			mCustomerFuseIdNumberEt.setFocusable(canEdit);
			
			mCustomerCompanyDxphoneNumEt.setFocusable(canEdit);
			mCustomerCompanyJznameEt.setFocusable(canEdit);
			mCustomerCompanyNameEt.setFocusable(canEdit);
			mCustomerCompanyPhoneNumEt.setFocusable(canEdit);
			mCustomerCompanyDeliveryEt.setFocusable(canEdit);
			mCustomerCompanyRemarkEt.setFocusable(canEdit);
		}
	}
	
	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		// 订单数据上传
		if (request.getRequestType() == RequestFactory.REQUEST_UPLOAD_ORDER) {
			// msg is used only when no order id comes back, and it gets a default text if it is
			// empty.
			String msg = resultData.getString("msg");
			mOrderId = resultData.getString("orderId");
			
			// A non-empty orderId marks a created order. Only then are the forms cleared, the
			// confirm view and the photo flags reset, and the picture or direct-order step started.
			if (mOrderId != null && !"".equals(mOrderId)) {
				// Clearing here repeats the back-button reset for all four forms, so the next
				// order starts from blank fields in edit mode.
				mCustomerNameEt.setText("");
				mCustomerAddressEt.setText("");
				mCustomerPhoneEt.setText("");
				mCustomerBankAccountEt.setText("");
				mCustomerIdNumberEt.setText("");
				mCustomerTelephoneEt.setText("");
				mCustomerKdNumberEt.setText("");
				mCustomerPayNumberEt.setText("");
				mCustomerBankUsernameEt.setText("");
				mCustomerRemarkEt.setText("");
				
				mCustomerMusicNameEt.setText("");
				mCustomerMusicPhoneNumEt.setText("");
				mCustomerMusicPayPhoneNumEt.setText("");
				mCustomerMusicRemark.setText("");
				
				mCustomerFuseNameEt.setText("");
				mCustomerFusePhoneNumEt.setText("");
				mCustomerFuseInstallEt.setText("");
				mCustomerFuseDeliveryEt.setText("");
				mCustomerFuseRemarkEt.setText("");
				mCustomerFuseIdNumberEt.setText("");
				
				mCustomerCompanyDxphoneNumEt.setText("");
				mCustomerCompanyJznameEt.setText("");
				mCustomerCompanyNameEt.setText("");
				mCustomerCompanyPhoneNumEt.setText("");
				mCustomerCompanyDeliveryEt.setText("");
				mCustomerCompanyRemarkEt.setText("");
				mTitleTv.setText("创建订单");
				changeCustomerEditTextState(true);
				mIsInConfirmOrderView = false;
				mCustomerInfo = null;
				// The flags and thumbnails are reset, but the slot files stay on disk.
				// uploadPictures checks the files, not the flags, so the pictures just taken are
				// still uploaded.
				hasPhoto1 = false;
				hasPhoto2 = false;
				hasPhoto3 = false;
				picView1.setImageResource(R.drawable.camera);
				picView2.setImageResource(R.drawable.camera);
				picView3.setImageResource(R.drawable.camera);
				Toast.makeText(getActivity(), "订单创建成功", Toast.LENGTH_SHORT).show();
				// isUploadIdentityCard selects the path. With it, pictures go first and the direct
				// order follows the last upload. Without it, the direct order is placed at once.
				// The creation dialog is dismissed first, since both steps show their own.
				getBaseActivity().dismissWaitingDialog();
				if (mMakeOrderData.isUploadIdentityCard) {
					// 下一步上传照片
					uploadPictures();
				} else { 
					// 不用上传图片，直接下单到网厅
					uploadFinished();
				}
			} else {
				// On failure the order is handed to OrderManager.saveOrder, and the form stays in
				// confirm mode with its data.
				if (StringUtil.isNullOrEmpty(msg)) {
					msg = "订单创建失败";
				}
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				OrderManager.getInstance().saveOrder(mOrder);
				getBaseActivity().dismissWaitingDialog();
			}
		}
		if (request.getRequestType() == RequestFactory.REQUEST_UPLOAD_PICTURE) {
			// 上传图片
			String typeFlag = resultData.getString("success_type_flag");
			// 上传完第一张图片
			if ("sfzzm".equals(typeFlag)) {
				if (FileUtil.fileExists(pic2)) {
					mTypeFlag = "sfzfm";
 					executeRequest();
				} else if (FileUtil.fileExists(pic3)) {
					mTypeFlag = "scsfz";
					executeRequest();
				} else {
					uploadFinished();
				}
			} 
			// 上传完第二张图片
			else if ("sfzfm".equals(typeFlag)) {
				if (FileUtil.fileExists(pic3)) {
					mTypeFlag = "scsfz";
					executeRequest();
				} else {
					uploadFinished();
				}
			} 
			// 上传完第三张图片
			else if ("scsfz".equals(typeFlag)) {
				// The third slot is the last in the chain, so the QR-code order follows.
				uploadFinished();
			} 
		}
		// 下单到网厅
		if (request.getRequestType() == RequestFactory.REQUEST_QRCODE_ORDER) {
			// On success, the fragment switches to the main order screen only when it is hosted by
			// MainActivity; either way the waiting dialog from uploadFinished is dismissed.
			boolean isSuccess = resultData.getBoolean("isSuccess");
			if (isSuccess) {
				if (getBaseActivity() instanceof MainActivity) {
					((MainActivity) getBaseActivity()).switchToFragment(FragmentFactory.FRAGMENT_TYPE_MAIN_ORDER);
				}
			} else {
				Toast.makeText(getActivity(), "下单到网厅失败", Toast.LENGTH_SHORT).show();
			}
			getBaseActivity().dismissWaitingDialog();
		}
	}
	
	@Override
	public void onRequestError(Request request, Bundle resultData, int statusCode, int errorType) {
		// Only order-creation errors save the order locally. Errors on picture or direct-order
		// requests end the chain with a toast.
		if (request.getRequestType() == RequestFactory.REQUEST_UPLOAD_ORDER) {
			Toast.makeText(getActivity(), "订单创建失败", Toast.LENGTH_SHORT).show();
			// mOrder still holds the object built by the uploadOrder call whose request failed.
			OrderManager.getInstance().saveOrder(mOrder);
			getBaseActivity().dismissWaitingDialog();
		}
		if (request.getRequestType() == RequestFactory.REQUEST_UPLOAD_PICTURE || request.getRequestType() == RequestFactory.REQUEST_QRCODE_ORDER) {
			Toast.makeText(getActivity(), request.getRequestType() == RequestFactory.REQUEST_UPLOAD_PICTURE ? "图片上传失败" : "下单到网厅失败",
					Toast.LENGTH_SHORT).show();
			getBaseActivity().dismissWaitingDialog();
		}
	}

	@Override
	public void onResume() {		
		super.onResume();
		
	}
    
	private void uploadPictures () {
		// The first existing file decides the starting flag. If none exists, the direct order is
		// placed at once.
		getBaseActivity().showWaitingDialog("文件上传中", true);
		// 上传第一张，身份证正面
		if (FileUtil.fileExists(pic1)) {
			// The flags match the names executeRequest maps back to paths and the server echoes in
			// success_type_flag. mOrderId was set just before, in onRequestFinished.
			mTypeFlag = "sfzzm";
		} else if (FileUtil.fileExists(pic2)) {
			mTypeFlag = "sfzfm";
		} else if (FileUtil.fileExists(pic3)) {
			mTypeFlag = "scsfz";
		} else {
			uploadFinished();
			return;
		}
		executeRequest();
	}
	
	
	/** 
	 * 按当前图片类型上传对应的图片
	 */
	private void executeRequest () {
		System.out.println(mOrderId + "--------------" + mTypeFlag);
		// Without an order id or a flag, nothing is sent and no callback follows, so the chain
		// stops there.
		if (!StringUtil.isNullOrEmpty(mOrderId) && !StringUtil.isNullOrEmpty(mTypeFlag)) {
			String picPath = null;
			// A flag selects one of the three fixed slot paths that onCreate built.
			if ("sfzzm".equals(mTypeFlag)) {
				picPath = pic1;
			} else if ("sfzfm".equals(mTypeFlag)) {
				picPath = pic2;
			} else if ("scsfz".equals(mTypeFlag)) {
				picPath = pic3;
			}
			Request request = RequestFactory.createUploadPictureRequest(mOrderId, mTypeFlag, picPath);
			PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
		}
	}
	
	private void uploadFinished () {
		// The dialog dismissed here is the upload dialog, or the creation dialog already closed on
		// the direct path. A new dialog is shown once the QR-code request has been sent.
		getBaseActivity().dismissWaitingDialog();
		Toast.makeText(getActivity(), "上传完成", Toast.LENGTH_SHORT).show();
		// The slot files are deleted before the QR-code order, so a following order in this
		// fragment starts with an empty picture directory.
		FileUtil.delete(new File(orderDir));
		// 上传完成，下单到189
		Request request = RequestFactory.createQrcodeOrderTo189(mOrderId);
		PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
        getBaseActivity().showWaitingDialog("下单到网厅中...", true);
	}
	
	@Override
	public void onMenuItemClick(int positon) {
		// The menu is dismissed before any activity starts.
		if (mPopMenu.isShowing()) {
			mPopMenu.dismiss();
		}
		switch (positon) {
			case 0: // 拍照
				// Each non-empty CameraManager slot launches its own intent. onClick leaves only
				// one slot set before showing the menu, so one camera or gallery activity starts.
				if (!StringUtil.isNullOrEmpty(mCameraManager.getPictureOne())) {
					Intent intent1 = new Intent();
					intent1.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					// EXTRA_OUTPUT makes the camera write the full image into the slot file.
					// onActivityResult then reads it back from that same path under request codes
					// 1 to 3.
					intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file1));
					startActivityForResult(intent1, 1);
				}
				if (!StringUtil.isNullOrEmpty(mCameraManager.getPictureTwo())) {
					Intent intent2 = new Intent();
					intent2.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file2));
					startActivityForResult(intent2, 2);
				}
				if (!StringUtil.isNullOrEmpty(mCameraManager.getPictureThree())) {
					Intent intent3 = new Intent();
					intent3.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					intent3.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file3));
					startActivityForResult(intent3, 3);
				}
				break;
			case 1: // 相册
				if (!StringUtil.isNullOrEmpty(mCameraManager.getPictureOne())) {
					// The gallery returns a content URI instead of a file. Codes 4 to 6 tell
					// onActivityResult to copy the picked image into slot one, two or three.
					Intent picIntent1 = new Intent(Intent.ACTION_PICK, null);
					picIntent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(picIntent1, 4);
				}
				if (!StringUtil.isNullOrEmpty(mCameraManager.getPictureTwo())) {
					Intent picIntent2 = new Intent(Intent.ACTION_PICK, null);
					picIntent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(picIntent2, 5);
				}
				if (!StringUtil.isNullOrEmpty(mCameraManager.getPictureThree())) {
					Intent picIntent3 = new Intent(Intent.ACTION_PICK, null);
					picIntent3.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(picIntent3, 6);
				}
				break;
			default :
				break;
		}
	}
	
	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK and RESULT_FIRST_USER are both accepted; any other result, such as a cancel,
		// leaves the slot and its flag unchanged.
		if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_FIRST_USER) {
			switch (requestCode) {
				case 1: // 拍照
					try {  
						// The camera wrote to file1, which is read back with sample size 2,
						// halving each side; for example, 4000x3000 decodes to 2000x1500. The
						// decode itself runs before the background task starts.
						InputStream imageStream = new FileInputStream((file1.getAbsolutePath()));
						Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, getBitmapOption(2));
						// onPreExecute shows the dialog on the UI thread, and imageZoom shrinks
						// and writes off that thread. onPostExecute sets the thumbnail and
						// hasPhoto1 only for a non-null result, so an image that does not decode
						// leaves the slot empty.
						new AsyncTask<Bitmap, Bitmap, Bitmap>() {
							@Override
							protected void onPreExecute () {
								dialog.show();
							}
							@Override
							protected Bitmap doInBackground(Bitmap... params) {
								return imageZoom(params[0], 100, file1);
							}
							@Override
							protected void onPostExecute(Bitmap result) {
								if (result != null) {
									picView1.setImageBitmap(result);
									hasPhoto1 = true;
								}
								if(dialog.isShowing()){
					    			dialog.dismiss();
								}
							}
						}.execute(bitmap);
					   
					} catch (Exception e) {
						// Any exception while opening or decoding, such as a missing capture file,
						// ends here with an alert, and the slot's flag stays unchanged.
						AlertDialog.Builder alert = new AlertDialog.Builder(getBaseActivity()).setMessage("获取照片失败，请重新拍摄").setCancelable(false);
						alert.setPositiveButton("确定", null);
						alert.create().show();  
					}
					break;
				case 2: // 拍照
					// Same steps as case 1, for slot two and file2.
					try {  
						InputStream imageStream = new FileInputStream((file2.getAbsolutePath()));
						Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, getBitmapOption(2));
						new AsyncTask<Bitmap, Bitmap, Bitmap>() {
							@Override
							protected void onPreExecute () {
								dialog.show();
							}
							@Override
							protected Bitmap doInBackground(Bitmap... params) {
								return imageZoom(params[0], 100, file2);
							}
							@Override
							protected void onPostExecute(Bitmap result) {
								if (result != null) {
									picView2.setImageBitmap(result);
									hasPhoto2 = true;
								}
								if(dialog.isShowing()){
					    			dialog.dismiss();
								}
							}
						}.execute(bitmap);   
					} catch (Exception e) {
						AlertDialog.Builder alert = new AlertDialog.Builder(getBaseActivity()).setMessage("获取照片失败，请重新拍摄").setCancelable(false);
						alert.setPositiveButton("确定", null);
						alert.create().show();  
					}
					break;
				case 3: // 拍照
					// Same steps as case 1, for slot three and file3.
					try {  
						InputStream imageStream = new FileInputStream((file3.getAbsolutePath()));
						Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, getBitmapOption(2)); 
						new AsyncTask<Bitmap, Bitmap, Bitmap>() {
							@Override
							protected void onPreExecute () {
								dialog.show();
							}
							@Override
							protected Bitmap doInBackground(Bitmap... params) {
								return imageZoom(params[0], 100, file3);
							}
							@Override
							protected void onPostExecute(Bitmap result) {
								if (result != null) {
									picView3.setImageBitmap(result);
									hasPhoto3 = true;
								}
								if(dialog.isShowing()){
					    			dialog.dismiss();
								}
							}
						}.execute(bitmap);   
					} catch (Exception e) {
						AlertDialog.Builder alert = new AlertDialog.Builder(getBaseActivity()).setMessage("获取照片失败，请重新拍摄").setCancelable(false);
						alert.setPositiveButton("确定", null);
						alert.create().show();  
					}
					break;
				case 4:   //相册选择
					try {
					    	// The picked URI is resolved to a file path for FileInputStream. A
					    	// null path makes the stream constructor throw, which ends in the
					    	// catch block's alert.
					    	Uri selectedImageUri = data.getData();
						String path = getRealPathFromURI(selectedImageUri);
	                    InputStream imageStream = new FileInputStream(path);
	                    Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, getBitmapOption(2)); 
						new AsyncTask<Bitmap, Bitmap, Bitmap>() {
							@Override
							protected void onPreExecute () {
								dialog.show();
							}
							@Override
							protected Bitmap doInBackground(Bitmap... params) {
								// The gallery image is written into file1, the slot path, so the
								// later upload reads this reduced copy and never the picked file.
								return imageZoom(params[0], 100, file1);
							}
							@Override
							protected void onPostExecute(Bitmap result) {
								if (result != null) {
									picView1.setImageBitmap(result);
									hasPhoto1 = true;
								}
								if(dialog.isShowing()){
					    			dialog.dismiss();
								}
							}
						}.execute(bitmap);   
					} catch (Exception e) {
						AlertDialog.Builder alert = new AlertDialog.Builder(getBaseActivity()).setMessage("获取照片失败，请重新拍摄").setCancelable(false);
						alert.setPositiveButton("确定", null);
						alert.create().show();  
					}
					break;
				case 5:   
					try {
						// Same steps as case 4, with the result written to slot two's file2.
						Uri selectedImageUri = data.getData();
						String path = getRealPathFromURI(selectedImageUri);
	                    InputStream imageStream = new FileInputStream(path);
	                    Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, getBitmapOption(2)); 
						new AsyncTask<Bitmap, Bitmap, Bitmap>() {
							@Override
							protected void onPreExecute () {
								dialog.show();
							}
							@Override
							protected Bitmap doInBackground(Bitmap... params) {
								return imageZoom(params[0], 100, file2);
							}
							@Override
							protected void onPostExecute(Bitmap result) {
								if (result != null) {
									picView2.setImageBitmap(result);
									hasPhoto2 = true;
								}
								if(dialog.isShowing()){
					    			dialog.dismiss();
								}
							}
						}.execute(bitmap);   
					} catch (Exception e) {
						AlertDialog.Builder alert = new AlertDialog.Builder(getBaseActivity()).setMessage("获取照片失败，请重新拍摄").setCancelable(false);
						alert.setPositiveButton("确定", null);
						alert.create().show();  
					} 
					break;
				case 6:  
					try {
						// Same steps as case 4, with the result written to slot three's file3.
						Uri selectedImageUri = data.getData();
						String path = getRealPathFromURI(selectedImageUri);
	                    InputStream imageStream = new FileInputStream(path);
	                    Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, getBitmapOption(2)); 
						new AsyncTask<Bitmap, Bitmap, Bitmap>() {
							@Override
							protected void onPreExecute () {
								dialog.show();
							}
							@Override
							protected Bitmap doInBackground(Bitmap... params) {
								return imageZoom(params[0], 100, file3);
							}
							@Override
							protected void onPostExecute(Bitmap result) {
								if (result != null) {
									picView3.setImageBitmap(result);
									hasPhoto3 = true;
								}
								if(dialog.isShowing()){
					    			dialog.dismiss();
								}
							}
						}.execute(bitmap);   
					} catch (Exception e) {
						AlertDialog.Builder alert = new AlertDialog.Builder(getBaseActivity()).setMessage("获取照片失败，请重新拍摄").setCancelable(false);
						alert.setPositiveButton("确定", null);
						alert.create().show();  
					}
					break;
				default :
					break;
			}
		}
	}
	
	public String getRealPathFromURI(Uri contentUri) {
		String res = null;
		// Asks the content resolver for the DATA column of the picked image and returns the first
		// row's value, or null when the cursor has no rows.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
		if (cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		cursor.close();
		return res;
	}

	//----------------------------bitmap 处理--------------------------------
	private BitmapFactory.Options getBitmapOption (int inSampleSize) {
		// Requests a collection before each decode to free memory for the new bitmap.
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		// inSampleSize 2 keeps a quarter of the pixels, and RGB_565 uses 2 bytes per pixel instead
		// of 4. For example, 2000x1500 needs 6,000,000 bytes instead of 12,000,000.
		options.inSampleSize = inSampleSize;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return options;
	}
	
	/**
	 * Shrinks the bitmap so its JPEG encoding comes out near maxSize kilobytes, then writes the
	 * result over file, which is the copy later uploaded for that slot. Returns the bitmap that
	 * was written, possibly a new scaled one, or null for a file that did not decode.
	 */
	public Bitmap imageZoom(Bitmap bitMap, double maxSize, File file) {
		// A null bitmap means the stream did not decode, and the null return keeps the slot's
		// photo flag false.
		if (bitMap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 75 is used both for this size estimate and for the final write, so the estimate
		// describes the same encoding that is stored.
		bitMap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
		byte[] bytes = baos.toByteArray();
		// The integer division drops the remainder before the result becomes a double, so 102,399
		// bytes counts as 99 KB and passes a limit of 100.
		double sizeKb = bytes.length / 1024;
		if (sizeKb > maxSize) {
			// Dividing both sides by the square root of the ratio cuts the pixel count by the
			// ratio itself. For example, 350 KB against a limit of 100 gives ratio = 3.5 and a factor
			// of about 1.87, so 2000x1500 becomes about 1069x802.
			double ratio = sizeKb / maxSize; 
			bitMap = zoomImage(bitMap, bitMap.getWidth() / Math.sqrt(ratio), bitMap.getHeight() / Math.sqrt(ratio));
		}
		try{
            // The old slot file is removed first, and the new JPEG is then written in its place at
            // the same path that executeRequest later uploads.
            if(file != null && file.exists()){
                file.delete();
            }
            FileOutputStream fous = new FileOutputStream(file);
            bitMap.compress(Bitmap.CompressFormat.JPEG, 75, fous);
            fous.flush();
        } catch(Exception e) {
            e.printStackTrace();
        }
		// Returns the bitmap actually written. After a scale this is the new bitmap, since
		// zoomImage recycled the original.
		return bitMap;
	}
	
	
	public Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
		// The scale factors are taken from the target sizes, so the aspect ratio is kept when both
		// targets share one divisor. For example, 2000 wide with a target of 1069.5 gives a factor
		// of about 0.535.
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);
		// createBitmap applies the matrix with filtering to produce the scaled copy, and the
		// source is recycled afterwards. A caller must use only the returned bitmap, as imageZoom
		// does by reassigning bitMap.
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
		(int) height, matrix, true);
		bgimage.recycle();
		return bitmap;
	}
	
}
