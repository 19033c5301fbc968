/*
 * Collects a contact name, phone number, broadband account and remark, and sends them as one order
 * request together with the product code from the launching Intent. onCreate reads the Intent
 * extras and wires up the views. The submit button validates the form and, once the waiting dialog
 * is showing, hands the request to the application's request manager with this activity as
 * listener. The result callback dismisses the dialog, then either shows a confirmation dialog
 * whose button closes the screen or shows the server's error text as a toast.
 */
package com.pelrevia.platform.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.platform.R;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.ui.WaitingDialog;
import com.pelrevia.platform.util.StringUtil;

public class OrderSubmitActivity extends Activity implements View.OnClickListener,RequestManager.RequestListener {
	private EditText broadbandEt,agentNameEt,mobilePhoneEt,remarkEt;
	private ArrayAdapter<String> orderTypeAdapter;
	private String[] orderType = {"续约"};
	private Spinner orderTypeSp;
	/**
	 * Order type code sent with the request, as a decimal string; it starts from the "orderType"
	 * extra, which may be null, and is overwritten by the spinner listener.
	 */
	private String orderTypeCount;
	private String productCode;
	/**
	 * Shown by executeRequest and dismissed by both request callbacks.
	 */
	private WaitingDialog dialog;
	
	/***
	 * 下单界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_submit);
		dialog = new WaitingDialog(OrderSubmitActivity.this);
		orderTypeCount = getIntent().getStringExtra("orderType");//用于初始化下单方式
		productCode = getIntent().getStringExtra("productCode");//保存商品code
		initView();
	}
	
	private void initView() {
		broadbandEt = (EditText) findViewById(R.id.order_broadband);
		agentNameEt = (EditText) findViewById(R.id.order_agentusername);
		mobilePhoneEt = (EditText) findViewById(R.id.order_mobilephone);
		orderTypeSp = (Spinner) findViewById(R.id.order_submit_spinner);
		remarkEt = (EditText) findViewById(R.id.order_submit_remark);
		((TextView)findViewById(R.id.main_top_title_tv)).setText("续约");
		findViewById(R.id.main_top_pop_menu_iv).setVisibility(View.GONE);
		findViewById(R.id.main_top_back_iv).setOnClickListener(this);
		findViewById(R.id.order_submit).setOnClickListener(this);
		initOrderSubmitSpinner();
	}
	//获取下单方式
	private void initOrderSubmitSpinner() {
		orderTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, orderType);
		orderTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		orderTypeSp.setAdapter(orderTypeAdapter);
		// The extra is read as a 1-based position: "1" selects position 0. Without the extra the
		// spinner keeps its default selection.
		if(null != orderTypeCount){
			orderTypeSp.setSelection(Integer.parseInt(orderTypeCount)-1, true);
		}
		orderTypeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The request code is the position plus 2, so the single entry at position 0 sends
				// "2".
				orderTypeCount = String.valueOf(position+2);//订单类型从2开始
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				orderTypeCount = String.valueOf(2);//默认
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.order_submit:
			executeRequest();
			break;
		case R.id.main_top_back_iv:
			finish();
			break;
		}
		
	}


	/*
	 * 
	 * 执行request
	 */
	private void executeRequest() {
	//获取所有数据
		String broadband = broadbandEt.getText().toString();
		String agentName = agentNameEt.getText().toString();
		String mobilePhone = mobilePhoneEt.getText().toString();
		String remark = remarkEt.getText().toString();
		
		// Checks stop at the first failure: empty name, a name shorter than 2 characters, then an
		// empty phone. Broadband and remark are sent as typed, even when empty.
		if(StringUtil.isNullOrEmpty(agentName)){
			Toast.makeText(this, "联系人不能为空", Toast.LENGTH_SHORT).show();
			return ;//跳出函数 
		}else if(!StringUtil.isNullOrEmpty(agentName) && agentName.length()<2){
			Toast.makeText(this, "联系人姓名不合法", Toast.LENGTH_SHORT).show();
			return ;//跳出函数 
		}
		if(StringUtil.isNullOrEmpty(mobilePhone)){
			Toast.makeText(this, "联系号码不能为空", Toast.LENGTH_SHORT).show();
			return ;//跳出函数 
		}
		dialog.setCancelable(false);
		dialog.setMessage("上传订单中...");
		// The request is built and sent only when showDialog returns true; otherwise the tap has
		// no further effect.
		if(dialog.showDialog()){
		//执行request进行数据传递
			Request request = RequestFactory.createOrderSubmitRequest(broadband, agentName, mobilePhone,
					orderTypeCount, remark,productCode);
			PlatformApplication.getInstance().getPlatformRequestManager()
			.execute(request, this);
		}
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		dialog.dismissDialog();
		// Bundle.getBoolean returns false for a missing key, so a reply without "order_submit_key"
		// falls through to the error toast.
		if(resultData.getBoolean("order_submit_key")){
			new AlertDialog.Builder(this).setTitle("提示").setMessage("下单成功！\n注：您成功提交后，中国电信客户服务专员将在4小时内联系您，请保持联系电话畅通；客服专员工作时间：8：30-19：00")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The screen closes only from the dialog button, so the confirmation stays
					// visible until the user acknowledges it.
					finish();
					
				}
			}).show();
		}else{
			Toast.makeText(this, resultData.getString("order_submit_error"), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRequestError(Request request, Bundle resultData,
			int statusCode, int errorType) {
		// Only the waiting dialog is dismissed here; no message is shown, and the form keeps its
		// input so the user can submit again.
		dialog.dismissDialog();
	}
}
