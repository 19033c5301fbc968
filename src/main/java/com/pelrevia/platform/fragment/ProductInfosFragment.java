/*
 * Builds the product detail screen's upper part (name, price, description lines, image gallery)
 * and lower option panel, and collects the user's choice of plan, numbers, phones, company and
 * add-on options into an order. The host passes product, detail, plan, phone and company data
 * through the setters before the view is built; onViewCreated then builds both parts, and the
 * product category and code decide which lower rows become visible. Every option row opens one
 * shared OptionChooseDialog, whose optionChoosed callback stores the pick. A picked number is
 * shown only after an occupancy request reports success through onRequestFinished; on failure only
 * the number whose flag is set is dropped. The order button checks the picks, fills a
 * MakeOrderData for OrderManager and swaps in the order fragment, or starts OrderSubmitActivity
 * for renewal products.
 */
package com.pelrevia.platform.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.platform.R;
import com.pelrevia.platform.activity.OrderSubmitActivity;
import com.pelrevia.platform.adapter.GalleryPagerAdapter;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.biz.order.OrderManager;
import com.pelrevia.platform.fragment.base.BaseFragment;
import com.pelrevia.platform.fragment.base.FragmentFactory;
import com.pelrevia.platform.model.pojo.MakeOrderData;
import com.pelrevia.platform.model.pojo.PhoneNameBean;
import com.pelrevia.platform.model.pojo.ProductInfosBean;
import com.pelrevia.platform.model.pojo.ProductListBean;
import com.pelrevia.platform.model.pojo.ProductPlan;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.service.MusicServices;
import com.pelrevia.platform.ui.GalleryView;
import com.pelrevia.platform.ui.OptionChooseDialog;
import com.pelrevia.platform.ui.ProOptionItemView;
import com.pelrevia.platform.util.Machine;
import com.pelrevia.platform.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 商品详细界面的商品信息界面
 */
public class ProductInfosFragment extends BaseFragment implements View.OnClickListener, RequestManager.RequestListener,
		OptionChooseDialog.IOptionChooseListener {
	// 套餐对象列表数据
	private List<ProductPlan> mProductPlansListData;
	// 公司名称数据
	private String[] mCompanyNameData;
	// 商品列表数据
	private ProductListBean mProductListData;
	// 商品详细数据
	private ProductInfosBean mProductInfosData;
	// 选项选择对话框
	private OptionChooseDialog mOptionChooseDialog;
	// 商品详细界面的上半部分布局
	private LinearLayout mUpperView;
	// 画廊布局
	private GalleryView mGalleryView;
	// 商品详细界面的下半部分布局
	private LinearLayout mLowerView;
	
	// 选择手机
	private ArrayList<PhoneNameBean> phoneNameBeans;//可选手机
	private TextView mChoosePhoneTv; // 选择主卡手机
	private TextView mChoosePhoneTv1; //选择副卡手机1
	private TextView mChoosePhoneTv2;//选择副卡手机2
	/**
	 * Set only in optionChoosed, by matching the picked name against phoneNameBeans; it stays null
	 * until a phone is picked and goes into the order as is.
	 */
	private PhoneNameBean mSelectedPhoneName;//选中的手机名字
	private PhoneNameBean mSelectedPhoneName1;//选中的手机名字1
	private PhoneNameBean mSelectedPhoneName2;//选中的手机名字2
	
	//选择套餐
	private TextView mChoosePlansTv; // 选择套餐
	/**
	 * Defaults to the first plan when setProductPlansListData gets a non-empty list; the number
	 * dialogs refuse to open while it is null.
	 */
	private ProductPlan mSelectedPlan;//选中的套餐
	
	private TextView mChooseNumberTv; // 选择主卡号码
	private TextView mChooseNumberTv1;//选择副卡号码1
	private TextView mChooseNumberTv2;//选择副卡号码2
	private TextView mClearNumberTv;//清空副卡号码
	/**
	 * Assigned as soon as the dialog returns a number, before the occupancy check answers;
	 * clearCheckedNumber sets it back to null if the check fails.
	 */
	private com.pelrevia.platform.model.pojo.Number mSelectedNumber;//选中的号码
	private com.pelrevia.platform.model.pojo.Number mSelectedNumber1;//选中的号码1
	private com.pelrevia.platform.model.pojo.Number mSelectedNumber2;//选中的号码2
	/**
	 * Marks which number slot has an occupancy request in flight, so the request callbacks know
	 * which row to update or which selection to drop; all three are reset after every response.
	 */
	private boolean clickNumber=false; //有没有选中主卡号码标志
	private boolean clickNumber1=false;//有没有选中副卡号码1标志
	private boolean clickNumber2=false;//有没有选中副卡号码2标志
	//附加选项小按钮项
	private List<ProOptionItemView> mProOptionItemViews;
	//选择公司名称
	private TextView mChooseCompanyNameTv;  //选择公司
	/**
	 * Stays null unless a company is picked, and is copied into the order even when null.
	 */
	private String mSelectedCompanyName; //选中的公司名字
	
	
	public void setProductListData(ProductListBean productListData) {
		mProductListData = productListData;
	}

	public void setProductInfosData(ProductInfosBean productInfosData) {
		mProductInfosData = productInfosData;
	}

	/**
	 * Besides storing the list, preselects its first plan. If the lower views already exist, the
	 * plan row shows that name in black; if called earlier, only mSelectedPlan is set and the row
	 * keeps its layout text. A null or empty list leaves any earlier selection untouched.
	 */
	public void setProductPlansListData(List<ProductPlan> productPlansListData) {
		mProductPlansListData = productPlansListData;
		if (mProductPlansListData != null && mProductPlansListData.size() > 0) {
			mSelectedPlan = mProductPlansListData.get(0);
			if (null != mChoosePlansTv) {
				mChoosePlansTv.setText(mSelectedPlan.name);
				mChoosePlansTv.setTextColor(Color.BLACK);
			}
		}
	}
	
	public void setPhoneNameData(ArrayList<PhoneNameBean> phoneNameBeans) {
		this.phoneNameBeans=phoneNameBeans;
	}
	
	public void setCompanyNameData(String[] companyNames){
		mCompanyNameData=companyNames;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The service is started on every view creation, whether the root view is new or reused.
		Intent intent = new Intent(getActivity(), MusicServices.class);
        getActivity().startService(intent);
		// The root view is kept across view recreation. When it is reused, its old parent is
		// emptied first so that the view can be attached again.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.product_detail_infos_fragment,
					container, false);
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeAllViewsInLayout();
			}
		}
		return mRootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Without list data nothing is built, and the inflated layout is returned as it is.
		if (mProductListData == null) {
			return;
		}
		// mGalleryView is non-null only after an earlier initUpperViews. A recreated view
		// therefore only restarts the fling instead of building again, which would add the
		// description and option rows a second time.
		if (mProductInfosData != null && null != mGalleryView) {
			mGalleryView.startFling();
		} else if (mProductInfosData != null) {
			initUpperViews();	    // 初始化商品详细界面上半部分
			initLowerViews();		// 初始化商品详细界面下半部分
		}
	}
	
	private void initUpperViews() {
		mUpperView = (LinearLayout) mRootView.findViewById(R.id.detail_info_upper_view);
		int margin=getResources().getDimensionPixelSize(R.dimen.product_infos_margin);
		// Example: sWidthPixel 1080 and margin 20 leave 1040 px; the info column gets
		// (int)(1040*0.65) = 676 and the gallery the remainder, 364, so the two always sum to the
		// usable width despite truncation.
		int infosWidth = (int) ((Machine.sWidthPixel-2*margin) * 0.65f);
		int galleryWidth = Machine.sWidthPixel-2*margin - infosWidth;
		// 初始化商品的基本信息 
		initInfosView(infosWidth);
		// 初始化商品的图片画廊
		initGalleryView(galleryWidth);
	}
	
	private void initGalleryView(int width) {
		mGalleryView = (GalleryView) mUpperView.findViewById(R.id.detail_info_gallery);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGalleryView.getLayoutParams();
		lp.width =  width;
		lp.leftMargin = 10;
		mGalleryView.requestLayout();
		
		String[] imageUrls = mProductListData.iconUrls;
		// With no URLs, a single placeholder entry is given to the adapter, so the gallery is
		// never empty.
		if (imageUrls == null || imageUrls.length <= 0) {
			imageUrls = new String[]{"product_default_icon"};
		}
		GalleryPagerAdapter adapter = new GalleryPagerAdapter(getActivity(), imageUrls);
		mGalleryView.initialize(adapter);
		mGalleryView.requestLayout();
		// Only two or more images show the page indicator and start flinging; onStop stops the
		// fling again.
		if (imageUrls == null || imageUrls.length <= 1) {
			mGalleryView.hideIndicatorLayout();
		} else {
			mGalleryView.startFling();
		}
	}
	
	
	private void initLowerViews() {
		mLowerView = (LinearLayout) mRootView.findViewById(R.id.detail_info_lower_view);
		// The category string picks which rows become visible; rows not set to VISIBLE here keep
		// the visibility from the layout. category must be non-null, or equals throws.
		if (mProductListData.category.equals("移动")) {
			// These two codes show no plan or number rows, and makePhoneOrder skips their checks
			// in the same way.
			if("YD1456907156344".equals(mProductListData.productCode) || "YD1456908403002".equals(mProductListData.productCode)){
				;
			}else{
				mLowerView.findViewById(R.id.detail_info_plans_name).setVisibility(View.VISIBLE);
				mLowerView.findViewById(R.id.detail_info_number_name).setVisibility(View.VISIBLE);
				mLowerView.findViewById(R.id.detail_info_plans_choose_tv).setVisibility(View.VISIBLE);
				mLowerView.findViewById(R.id.detail_info_number_choose_tv).setVisibility(View.VISIBLE);
				// Only this code also shows the phone row, and makePhoneOrder then requires a
				// phone for it.
				if("YD1470814297390".equals(mProductListData.productCode)){
					//该商品需要选择手机
					mLowerView.findViewById(R.id.detail_info_phone_name).setVisibility(View.VISIBLE);
					mLowerView.findViewById(R.id.detail_info_phone_choose_tv).setVisibility(View.VISIBLE);
				}
				
			}
		}
		
		if(mProductListData.category.equals("融合")){
			mLowerView.findViewById(R.id.detail_info_plans_name).setVisibility(View.VISIBLE);
			mLowerView.findViewById(R.id.detail_info_number_name).setVisibility(View.VISIBLE);
			mLowerView.findViewById(R.id.detail_info_plans_choose_tv).setVisibility(View.VISIBLE);
			mLowerView.findViewById(R.id.detail_info_number_choose_tv).setVisibility(View.VISIBLE);
			//带副卡号码的商品
			if("RH1461815025607".equals(mProductListData.productCode) ||"RH1461814058794".equals(mProductListData.productCode)){
				mLowerView.findViewById(R.id.detail_info_number_choose_tv1).setVisibility(View.VISIBLE);
				mLowerView.findViewById(R.id.detail_info_number_choose_tv2).setVisibility(View.VISIBLE);
				mLowerView.findViewById(R.id.detail_info_phone_name).setVisibility(View.VISIBLE);
				mLowerView.findViewById(R.id.detail_info_phone_choose_tv).setVisibility(View.VISIBLE);
			}
			if("RH1463559014472".equals(mProductListData.productCode)){
				//选择手机
				mLowerView.findViewById(R.id.detail_info_phone_name).setVisibility(View.VISIBLE);
				mLowerView.findViewById(R.id.detail_info_phone_choose_tv).setVisibility(View.VISIBLE);
			}
		}
		
		// One ProOptionItemView is added per option-map entry, in the map's iteration order, and
		// mProOptionItemViews keeps them for makePhoneOrder's pricing. A null or empty map hides
		// the section and leaves the list null, so the order total is then just the product price.
		LinearLayout proOptionLayout = (LinearLayout) mLowerView.findViewById(R.id.detail_info_pro_option_layout);
		Map<String, String> map = mProductInfosData.getProOptionMap();
		if (map == null || map.isEmpty()) {
			proOptionLayout.setVisibility(View.GONE);
		} else {
			mProOptionItemViews = new ArrayList<ProOptionItemView>();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin = 6;
			lp.bottomMargin =6;
			for (Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator(); iter.hasNext();) {
				Map.Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				String val = entry.getValue();
				
				ProOptionItemView itemView = new ProOptionItemView(getActivity());
				itemView.initialize(key, val);
				proOptionLayout.addView(itemView, lp);
				mProOptionItemViews.add(itemView);
			}
		}
		
		
		// 选择公司的点击响应
		mChooseCompanyNameTv = (TextView) mLowerView.findViewById(R.id.detail_info_company_choose_tv);
		// Listeners are attached to every row, visible or not; a hidden row simply can't be
		// tapped.
		mChooseCompanyNameTv.setOnClickListener(this);
		// 选择套餐的点击响应
		mChoosePlansTv = (TextView) mLowerView.findViewById(R.id.detail_info_plans_choose_tv);
		mChoosePlansTv.setOnClickListener(this);
		
		mChooseNumberTv = (TextView) mLowerView.findViewById(R.id.detail_info_number_choose_tv);
		mChooseNumberTv.setOnClickListener(this);
		// The main number label depends on the category; for other categories it keeps the
		// layout's text.
		if (mProductListData.category.equals("移动")) {
			mChooseNumberTv.setText("选择号码");
		}
		if(mProductListData.category.equals("融合")){
			//带副卡号码的商品
			if("RH1461815025607".equals(mProductListData.productCode) || "RH1461814058794".equals(mProductListData.productCode)){
				mChooseNumberTv.setText("主卡号码");
			}else{
				mChooseNumberTv.setText("选择号码");
			}
		}
		//两个可选副卡号码
		mChooseNumberTv1 = (TextView) mLowerView.findViewById(R.id.detail_info_number_choose_tv1);
		mChooseNumberTv1.setOnClickListener(this);
		mChooseNumberTv1.setText("副卡号码");
		mChooseNumberTv2 = (TextView) mLowerView.findViewById(R.id.detail_info_number_choose_tv2);
		mChooseNumberTv2.setOnClickListener(this);
		mChooseNumberTv2.setText("副卡号码");
		mClearNumberTv=(TextView)mLowerView.findViewById(R.id.detail_info_clear_number);
		mClearNumberTv.setOnClickListener(this);
		// Starts in the layout's colour; it turns black once it has cleared numbers and grey again
		// when a secondary number is picked.
		mClearNumberTv.setText("我不要副卡");
		
		mChoosePhoneTv = (TextView) mLowerView.findViewById(R.id.detail_info_phone_choose_tv);
		mChoosePhoneTv.setOnClickListener(this);
		mChoosePhoneTv.setText("请选择手机");
		
		
		mChoosePhoneTv1 = (TextView) mLowerView.findViewById(R.id.detail_info_phone_choose_tv1);
		mChoosePhoneTv1.setOnClickListener(this);
		mChoosePhoneTv1.setText("请选择手机");

		mChoosePhoneTv2 = (TextView) mLowerView.findViewById(R.id.detail_info_phone_choose_tv2);
		mChoosePhoneTv2.setOnClickListener(this);
		mChoosePhoneTv2.setText("请选择手机");
		
		mLowerView.findViewById(R.id.detail_info_make_phone_order_btn).setOnClickListener(this);
	}

	@SuppressLint("InflateParams")
	private void initInfosView(int width) {
		LinearLayout infosLayout = (LinearLayout) mUpperView.findViewById(R.id.detail_info_upper_infos_layout);
		TextView nameTv = (TextView) infosLayout.findViewById(R.id.detail_info_name_tv);
		nameTv.setText(mProductListData.name);
		TextView priceTv = (TextView) infosLayout.findViewById(R.id.detail_info_price_tv);
		// The price is shown as is after the currency sign, with no formatting.
		priceTv.setText("￥" + mProductListData.price);
		LinearLayout descriptionLayout = (LinearLayout) infosLayout.findViewById(R.id.detail_info_description_layout);
		// Each newline-separated line of the product's bright text becomes its own description
		// row.
		String[] descriptions = StringUtil.split(mProductListData.bright, "\n");
		if (descriptions != null && descriptions.length > 0) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < descriptions.length; ++i) {
				TextView descItemTv = (TextView) inflater.inflate(R.layout.product_description_item, null);
				descItemTv.setText(descriptions[i]);
				descriptionLayout.addView(descItemTv, lp);
			}
		}
		// The width from initUpperViews is applied to the info column after its rows are added.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) infosLayout.getLayoutParams();
		lp.width = width;
		lp.leftMargin = 10;
		lp.rightMargin = 10;
		infosLayout.requestLayout();
	}
	
	@Override
	public void onStop() {
		// The gallery exists only after initUpperViews has run, hence the null check.
		if (null != mGalleryView) {
			mGalleryView.stopFling();
		}
		super.onStop();
	}
	
	@Override
	public void onClick(View v) {
		// Each chooser row lazily creates the same shared dialog and passes its own view id as
		// sourceId, so optionChoosed can tell which row the answer belongs to.
		switch (v.getId()) {
		case R.id.detail_info_plans_choose_tv:
			// 显示可选套餐列表
			if (mOptionChooseDialog == null) {
				mOptionChooseDialog = new OptionChooseDialog(getActivity());
			}
			if (mProductPlansListData != null && mProductPlansListData.size() > 0) {
				List<String> nameData = new ArrayList<String>(mProductPlansListData.size());
				for (ProductPlan item : mProductPlansListData) {
					nameData.add(item.name);
				}
				// Plans are offered by name; optionChoosed maps the picked name back to a
				// ProductPlan.
				mOptionChooseDialog.showPlanDialog(R.id.detail_info_plans_choose_tv, nameData, this);
			} else {
				Toast.makeText(getActivity(), "没有套餐数据可选", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.detail_info_company_choose_tv: // 选择公司
			if (mOptionChooseDialog == null) { 
				mOptionChooseDialog = new OptionChooseDialog(getActivity());  
			}  
			if (mCompanyNameData != null && mCompanyNameData.length > 0) {  
				List<String> nameData = new ArrayList<String>(mCompanyNameData.length);  
				for (int i = 0; i < mCompanyNameData.length; i++) {  
					nameData.add(mCompanyNameData[i]);  
				}  
				// Company names use the phone-style dialog, but the sourceId still routes the
				// answer to the company case.
				mOptionChooseDialog.showPhoneDialog(R.id.detail_info_company_choose_tv, nameData, this);  
			} else {  
				Toast.makeText(getActivity(), "没有公司可选", Toast.LENGTH_SHORT).show();  
			}  
			break;
		case R.id.detail_info_number_choose_tv:
			// 显示所选套餐下的可选号码
			if (mSelectedPlan == null) {
				Toast.makeText(getActivity(), "请先选择套餐", Toast.LENGTH_SHORT).show();
				break;
			}
			if (mOptionChooseDialog == null) {
				mOptionChooseDialog = new OptionChooseDialog(getActivity());
			}
			
			mOptionChooseDialog.showNumberDialog(R.id.detail_info_number_choose_tv, mSelectedPlan, this);
			
			break;
		case R.id.detail_info_number_choose_tv1:
			// 显示所选套餐下的可选号码
			if (mSelectedPlan == null) {
				Toast.makeText(getActivity(), "请先选择套餐", Toast.LENGTH_SHORT).show();
				break;
			}
			if (mOptionChooseDialog == null) {
				mOptionChooseDialog = new OptionChooseDialog(getActivity());
			}
			
			mOptionChooseDialog.showNumberDialog(R.id.detail_info_number_choose_tv1, mSelectedPlan, this);
			
			break;
		case R.id.detail_info_number_choose_tv2:
			// 显示所选套餐下的可选号码
			if (mSelectedPlan == null) {
				Toast.makeText(getActivity(), "请先选择套餐", Toast.LENGTH_SHORT).show();
				break;
			}
			if (mOptionChooseDialog == null) {
				mOptionChooseDialog = new OptionChooseDialog(getActivity());
			}
			
			mOptionChooseDialog.showNumberDialog(R.id.detail_info_number_choose_tv2, mSelectedPlan, this);
			
			break;
		case R.id.detail_info_clear_number:
			//清除副卡号码
			if(mSelectedNumber1==null && mSelectedNumber2==null){
				Toast.makeText(getActivity(), "还没选择副卡号码", Toast.LENGTH_SHORT).show();
			}else{
				mClearNumberTv.setTextColor(Color.BLACK);
				mChooseNumberTv1.setTextColor(Color.GRAY);
				mChooseNumberTv1.setText("副卡号码");
				mSelectedNumber1=null;
				clickNumber1=false;
				mChooseNumberTv2.setTextColor(Color.GRAY);
				mChooseNumberTv2.setText("副卡号码");
				mSelectedNumber2=null;
				clickNumber2=false;
			}
			break;
		case R.id.detail_info_phone_choose_tv:
			if (mOptionChooseDialog == null) { 
				mOptionChooseDialog = new OptionChooseDialog(getActivity());  
			}  
			if (phoneNameBeans != null && phoneNameBeans.size() > 0) {  
				List<String> nameData = new ArrayList<String>(phoneNameBeans.size());  
				for (PhoneNameBean item : phoneNameBeans) {  
					nameData.add(item.phoneName);  
				}  
				mOptionChooseDialog.showPhoneDialog(R.id.detail_info_phone_choose_tv, nameData, this);  
			} else {  
				Toast.makeText(getActivity(), "没有手机可选", Toast.LENGTH_SHORT).show();  
			}  
			break;
		case R.id.detail_info_phone_choose_tv1:
			if (mOptionChooseDialog == null) { 
				mOptionChooseDialog = new OptionChooseDialog(getActivity());  
			}  
			if (phoneNameBeans != null && phoneNameBeans.size() > 0) {  
				List<String> nameData = new ArrayList<String>(phoneNameBeans.size());  
				for (PhoneNameBean item : phoneNameBeans) {  
					nameData.add(item.phoneName);  
				}  
				mOptionChooseDialog.showPhoneDialog(R.id.detail_info_phone_choose_tv1, nameData, this);  
			} else {  
				Toast.makeText(getActivity(), "没有手机可选", Toast.LENGTH_SHORT).show();  
			}  
			break;
		case R.id.detail_info_phone_choose_tv2:
			if (mOptionChooseDialog == null) { 
				mOptionChooseDialog = new OptionChooseDialog(getActivity());  
			}  
			if (phoneNameBeans != null && phoneNameBeans.size() > 0) {  
				List<String> nameData = new ArrayList<String>(phoneNameBeans.size());  
				for (PhoneNameBean item : phoneNameBeans) {  
					nameData.add(item.phoneName);  
				}  
				mOptionChooseDialog.showPhoneDialog(R.id.detail_info_phone_choose_tv2, nameData, this);  
			} else {  
				Toast.makeText(getActivity(), "没有手机可选", Toast.LENGTH_SHORT).show();  
			}  
			break;
		case R.id.detail_info_make_phone_order_btn:
			makePhoneOrder();
			break;
		}
	}
	
	//确认下单并填写订单信息
	private void makePhoneOrder() {
		MakeOrderData makeOrderData = new MakeOrderData();
		// The renewal category, or this one code, skips all checks and order data and starts
		// OrderSubmitActivity with orderType "1" and the product code.
		if(mProductListData.category.equals("续约") || "ZZKDXY".equals(mProductListData.productCode)){
			Intent intent=new Intent(getActivity(),OrderSubmitActivity.class);
			intent.putExtra("orderType", "1");
			intent.putExtra("productCode", mProductListData.productCode);
			startActivity(intent);
		}else{
			// Maps an option value to its price string; it is read only when option views exist.
			Map<String, String> optionPrices=mProductInfosData.getPriceMap();
			// The checks run in row order (plan, then number, then phone) and stop at the first
			// missing pick with a toast.
			if (mProductListData.category.equals("移动")) {
				if("YD1456907156344".equals(mProductListData.productCode) || "YD1456908403002".equals(mProductListData.productCode)){
					;
				}else{
					if (mSelectedPlan == null) {
						Toast.makeText(getActivity(), "请选择套餐", Toast.LENGTH_SHORT).show();
						return;
					}
					if (mSelectedNumber == null) {
						Toast.makeText(getActivity(), "请选择号码", Toast.LENGTH_SHORT).show();
						return;
					}
					if("YD1470814297390".equals(mProductListData.productCode)){
						if(mSelectedPhoneName==null){
							Toast.makeText(getActivity(), "请选择手机", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
				
			}
			if(mProductListData.category.equals("融合")){
				if (mSelectedPlan == null) {
					Toast.makeText(getActivity(), "请选择套餐", Toast.LENGTH_SHORT).show();
					return;
				}
				// Only RH1461815025607 requires the main and both secondary numbers.
				// RH1461814058794 falls to the else branch and needs only the main number, like
				// every other product in this category.
				if("RH1461815025607".equals(mProductListData.productCode) && !"RH1461814058794".equals(mProductListData.productCode)){
					if (mSelectedNumber == null) {
						Toast.makeText(getActivity(), "请选择主卡号码", Toast.LENGTH_SHORT).show();
						return;
					}
					if (mSelectedNumber1 == null) {
						Toast.makeText(getActivity(), "请选择副卡号码", Toast.LENGTH_SHORT).show();
						return;
					}
					if (mSelectedNumber2 == null) {
						Toast.makeText(getActivity(), "请选择副卡号码", Toast.LENGTH_SHORT).show();
						return;
					}
				}else{
					if (mSelectedNumber == null) {
						Toast.makeText(getActivity(), "请选择号码", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				
			}
			
			// Categories other than the two checked above reach this point with no checks, so any
			// selection here may be null.
			makeOrderData.pListData = mProductListData;
			makeOrderData.planData = mSelectedPlan;
			makeOrderData.numberData = mSelectedNumber;
			makeOrderData.numberData1=mSelectedNumber1;
			makeOrderData.numberData2=mSelectedNumber2;
			makeOrderData.phoneNameBean=mSelectedPhoneName;
			makeOrderData.phoneNameBean1=mSelectedPhoneName1;
			makeOrderData.phoneNameBean2=mSelectedPhoneName2;
			makeOrderData.isUploadIdentityCard=mProductInfosData.isUploadIdentityCard;//是否上传身份证
			makeOrderData.payType=mProductInfosData.payType;//支付方式
			makeOrderData.productType=mProductListData.category;//商品类型
			makeOrderData.productCode=mProductListData.productCode;//产品编码
			makeOrderData.scIdentityCard=mProductListData.scIdentityCard;
			makeOrderData.companyNameData=mSelectedCompanyName;//选中的公司名称
			
			// Without option views the total is the product price. Otherwise each option's value
			// is looked up in the price map: two values mapped to "20" and "30" give totalFees 50,
			// which is then combined with the price. A value with no price adds nothing, and a
			// price that is not an integer string makes parseInt throw.
			if (mProOptionItemViews == null) {
				makeOrderData.totalFees = String.valueOf(mProductListData.price);
			} else {
				int size = mProOptionItemViews.size();
				if (size > 0) {
					// A TreeMap stores the options sorted by key, whatever their display order.
					makeOrderData.proOptionData = new TreeMap<String, String>();
					
					int totalFees = 0;
					for (int i = 0; i < size; ++i) {
						String key = mProOptionItemViews.get(i).getOptionKey();
						String value = mProOptionItemViews.get(i).getOptionValue();
						makeOrderData.proOptionData.put(key, value);
						if (optionPrices.get(value) != null) {
							totalFees += Integer.parseInt(optionPrices.get(value));
						}
					}
					makeOrderData.totalFees = String.valueOf(totalFees + mProductListData.price);
				}
			}
			// The order fragment reads its data from OrderManager, so the data must be stored
			// before replaceFragment runs.
			OrderManager.getInstance().setMakeOrderData(makeOrderData);
			getBaseActivity().replaceFragment(FragmentFactory.FRAGMENT_TYPE_MAKE_PHONE_ORDER, null, false, false);
		}
	}
	
	/**
	 * Opens the dialer with the number filled in; ACTION_DIAL does not place the call itself. A
	 * null or empty number shows a toast instead.
	 */
	public void callPhoneOrder(String phoneNumber) {
		if (phoneNumber == null || "".equals(phoneNumber)) {
			Toast.makeText(getActivity(), "该产品暂不支持电话下单", Toast.LENGTH_SHORT).show();
			return;
		}
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		// Results can arrive after the fragment has detached; getActivity() is then null and
		// nothing is touched.
		if (getActivity() == null) { // 界面已脱离时不处理结果
			return;
		}
		// 检查号码是否被预占的请求
		if (request.getRequestType() == RequestFactory.REQUEST_CHECK_NUMBER_OCCUPY) {
			// Only a msg of exactly "success" accepts the number. Any other text becomes the
			// toast, with a default message when msg is null or empty.
			String msg = resultData.getString("msg");
			if ("success".equals(msg)) {
				// Every slot whose flag is set is accepted by this one response, even if more than
				// one is set.
				if(clickNumber){
					mChooseNumberTv.setText(mSelectedNumber.phoneNumber);
					mChooseNumberTv.setTextColor(Color.BLACK);
					mChoosePlansTv.setTextColor(Color.BLACK);
				}
				if(clickNumber1){
					mChooseNumberTv1.setText(mSelectedNumber1.phoneNumber);
					mChooseNumberTv1.setTextColor(Color.BLACK);
					mChoosePlansTv.setTextColor(Color.BLACK);
				}
				if(clickNumber2){
					mChooseNumberTv2.setText(mSelectedNumber2.phoneNumber);
					mChooseNumberTv2.setTextColor(Color.BLACK);
					mChoosePlansTv.setTextColor(Color.BLACK);
				}
			} else {
				if (StringUtil.isNullOrEmpty(msg)) {
					msg = "号码已经被预占";
				}
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				clearCheckedNumber();
			}
			//重置号码选择标志
			clickNumber=false;
			clickNumber1=false;
			clickNumber2=false;
			getBaseActivity().dismissWaitingDialog();
		}
	}
	
	@Override
	public void onRequestError(Request request, Bundle resultData, int statusCode, int errorType) {
		if (getActivity() == null) { // 界面已脱离时不处理结果
			return;
		}
		if (request.getRequestType() == RequestFactory.REQUEST_CHECK_NUMBER_OCCUPY) {
			// An error always shows the same message and drops the flagged selection, the same as
			// a non-success msg.
			Toast.makeText(getActivity(), "号码已经被预占", Toast.LENGTH_SHORT).show();
			clearCheckedNumber();
			//重置号码选择标志
			clickNumber=false;
			clickNumber1=false;
			clickNumber2=false;
			getBaseActivity().dismissWaitingDialog();
		}
	}

	/**
	 * 只清除被检查的号码（主卡或副卡）
	 */
	private void clearCheckedNumber() {
		// Only the stored selections are dropped; the text views, which are written only on
		// success, are left as they were.
		if(clickNumber){
			mSelectedNumber = null;
		}
		if(clickNumber1){
			mSelectedNumber1 = null;
		}
		if(clickNumber2){
			mSelectedNumber2 = null;
		}
	}
	 
	@Override
	public void optionChoosed(int sourceId, Object data) {
		// data is a String for the company, plan and phone rows and a Number for the number rows,
		// so each case casts to its own type.
		switch (sourceId) {
		case R.id.detail_info_company_choose_tv:
			String selectedCompanyName=(String)data;
			mChooseCompanyNameTv.setText(selectedCompanyName);
			mChooseCompanyNameTv.setTextColor(Color.BLACK);
			mSelectedCompanyName=selectedCompanyName;
			break;
		case R.id.detail_info_plans_choose_tv: {
			String selectedPlansName = (String) data;
			mChoosePlansTv.setText(selectedPlansName);
			mChoosePlansTv.setTextColor(Color.BLACK);
			// Finds the plan by name: with duplicate names the first match wins, and no match
			// keeps the previous plan, although the row already shows the new name.
			for (ProductPlan item : mProductPlansListData) {
				if (selectedPlansName.equals(item.name)) {
					mSelectedPlan = item;
					break;
				}
			}
			break;
		}
		case R.id.detail_info_number_choose_tv: { // 检查号码是否能被选择。
			// The flag and selection are set before the request goes out, so the response
			// callbacks know which slot to update.
			clickNumber=true;
			mSelectedNumber=(com.pelrevia.platform.model.pojo.Number)data;
			Request request = RequestFactory.createCheckNumberOccupyRequest(mSelectedNumber.id);
			PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
			getBaseActivity().showWaitingDialog("检查号码", true);
			break;
		}
		case R.id.detail_info_number_choose_tv1: { // 检查号码是否能被选择。
			clickNumber1=true;
			mSelectedNumber1=(com.pelrevia.platform.model.pojo.Number)data;
			// Picking a secondary number greys the clear button again, undoing the black set when
			// numbers were cleared.
			mClearNumberTv.setTextColor(Color.GRAY);
			Request request = RequestFactory.createCheckNumberOccupyRequest(mSelectedNumber1.id);
			PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
			getBaseActivity().showWaitingDialog("检查号码", true);
			break;
		}
		case R.id.detail_info_number_choose_tv2: { // 检查号码是否能被选择。
			clickNumber2=true;
			mSelectedNumber2=(com.pelrevia.platform.model.pojo.Number)data;
			mClearNumberTv.setTextColor(Color.GRAY);
			Request request = RequestFactory.createCheckNumberOccupyRequest(mSelectedNumber2.id);
			PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
			getBaseActivity().showWaitingDialog("检查号码", true);
			break;
		}
		case R.id.detail_info_phone_choose_tv:
			String selectedPhoneName = (String) data;
			mChoosePhoneTv.setText(selectedPhoneName);
			mChoosePhoneTv.setTextColor(Color.BLACK);
			// 找到选择的是哪一个手机
			for (PhoneNameBean item : phoneNameBeans) {
				if (selectedPhoneName.equals(item.phoneName)) {
					mSelectedPhoneName = item;
					break;
				}
			}
			break;
		case R.id.detail_info_phone_choose_tv1:
			String selectedPhoneName1 = (String) data;
			mChoosePhoneTv1.setText(selectedPhoneName1);
			mChoosePhoneTv1.setTextColor(Color.BLACK);
			// 找到选择的是哪一个手机
			for (PhoneNameBean item : phoneNameBeans) {
				if (selectedPhoneName1.equals(item.phoneName)) {
					mSelectedPhoneName1 = item;
					break;
				}
			}
			break;
		case R.id.detail_info_phone_choose_tv2:
			String selectedPhoneName2 = (String) data;
			mChoosePhoneTv2.setText(selectedPhoneName2);
			mChoosePhoneTv2.setTextColor(Color.BLACK);
			// 找到选择的是哪一个手机
			for (PhoneNameBean item : phoneNameBeans) {
				if (selectedPhoneName2.equals(item.phoneName)) {
					mSelectedPhoneName2 = item;
					break;
				}
			}
			break;
		}
	}
	
	
}
