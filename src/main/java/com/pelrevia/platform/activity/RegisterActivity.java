/*
 * Runs the sign-up form: it loads the bank list on start, requests SMS codes, checks fields as the
 * user leaves them, validates the whole form on submit and sends the registration. All requests go
 * through the application's request manager with this activity as listener, and onRequestFinished
 * tells the replies apart by request type. The bank-list reply fills the bank spinner and stores
 * the list on the application. It also attaches the focus listener that sends the entered name to
 * the server for checking. A successful registration saves the recommendation code to the
 * "user_info" preferences before the activity closes.
 */
package com.pelrevia.platform.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.platform.R;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.module.net.operation.GetSmsCodeOperation;
import com.pelrevia.platform.module.net.operation.RegisterOperation;
import com.pelrevia.platform.ui.WaitingDialog;
import com.pelrevia.platform.util.CheckUtil;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity implements View.OnClickListener,
		RequestManager.RequestListener,View.OnFocusChangeListener {

	private EditText mobilePhone, password, rpassword, idNumber,
			bankNum,userName, agentNumber,SmsCode,agentName;
	private WaitingDialog dialog;
	private Button sendSmsCode;
	/**
	 * Selected bank name; null until the spinner reports a selection, and equal to the placeholder
	 * entry when no real bank is chosen.
	 */
	private String customerBank = null;
	/**
	 * Filled only from the keyword reply, and the spinner adapter is built from it, so
	 * initCustomerBankType runs only after that reply.
	 */
	private String[] bankTypes;
	private Spinner mCustomerBankSp;
	private SharedPreferences userInfo;
	private ArrayAdapter<String> bankTypesAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		dialog = new WaitingDialog(RegisterActivity.this);
		dialog.setCancelable(false);
		dialog.setMessage("请稍后..");
		// The waiting dialog stays up until the bank list (type 1030) arrives or a request fails.
		if (dialog.showDialog()) {
			// Sent before the views are looked up. The reply is handled later in
			// onRequestFinished, which uses the fields assigned below.
			requestData();
		}
		userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		mobilePhone = (EditText) findViewById(R.id.register_phone);
		password = (EditText) findViewById(R.id.register_password);
		rpassword = (EditText) findViewById(R.id.register_rpassword);
		idNumber = (EditText) findViewById(R.id.register_cardnum);
		bankNum = (EditText) findViewById(R.id.register_banknum);
		mCustomerBankSp = (Spinner) findViewById(R.id.register_bankname);
		userName = (EditText) findViewById(R.id.register_username);
		agentNumber = (EditText) findViewById(R.id.register_agent);
		SmsCode = (EditText) findViewById(R.id.register_verification);
		sendSmsCode = (Button) findViewById(R.id.register_getverification);
		agentName = (EditText) findViewById(R.id.register_agentname);
		((TextView) findViewById(R.id.main_top_title_tv)).setText("注册");
		findViewById(R.id.main_top_back_iv).setVisibility(View.GONE);
		findViewById(R.id.main_top_pop_menu_iv).setVisibility(View.GONE);
		findViewById(R.id.register_submit).setOnClickListener(this);
		sendSmsCode.setOnClickListener(this);
		mobilePhone.setOnFocusChangeListener(this);
		password.setOnFocusChangeListener(this);
		rpassword.setOnFocusChangeListener(this);
		idNumber.setOnFocusChangeListener(this);
	}

	public void requestData(){
		Request request = RequestFactory.createGetKeywordRequest("DICT_BANK");
		PlatformApplication.getInstance().getPlatformRequestManager()
				.execute(request, this);
	}
	
	public void requestRegister(String userName){
		// Uses the same factory call as the full registration, but passes only the name and the
		// flag "true", with every other argument null. Its reply comes back through
		// onRequestFinished.
		Request request = RequestFactory.createRegisterRequest(null, null, null, null, null, null, null, userName, "true", null, null);
		PlatformApplication.getInstance().getPlatformRequestManager()
				.execute(request, this);
		
	}
	/**
	 * 开户行筛选
	 */
	private void initCustomerBankType() {
		bankTypesAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, bankTypes);
		bankTypesAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mCustomerBankSp.setAdapter(bankTypesAdapter);
		mCustomerBankSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				customerBank = bankTypes[position];
				// Picking the placeholder entry disables the bank number field, so a number can be
				// typed only after a real bank is selected.
				if("--请选择--".equals(customerBank)){
					bankNum.setEnabled(false);
				}else{
				bankNum.setEnabled(true);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_getverification:
			// Blocks repeated taps until the SMS reply or any request error makes the button
			// clickable again.
			sendSmsCode.setClickable(false);
			PlatformApplication.getInstance().getPlatformRequestManager()
					.execute(RequestFactory.createGetSmsCodeRequest(mobilePhone.getText().toString().trim()), this);
			break;
		case R.id.register_submit:
			String phone = mobilePhone.getText().toString().trim();
			String pwd = password.getText().toString().trim();
			String rpwd = rpassword.getText().toString().trim();
			String idnum = idNumber.getText().toString().trim();
			String bnum = bankNum.getText().toString().trim();
			String bname = "";
			// With the placeholder selected, bname stays "". If customerBank is still null, bname
			// becomes null, because equals on the literal returns false for null.
			if("--请选择--".equals(customerBank)){
				
			}else{
				bname = customerBank;
			}
			String agtnum = agentNumber.getText().toString().trim();
			String code = SmsCode.getText().toString().trim();
			String agentname = agentName.getText().toString().trim();
			String username = userName.getText().toString().trim();
			
			// Checks stop at the first failure, in this order: phone empty, name empty, password
			// empty, repeat empty, password under 6 characters, mismatch, Chinese characters, ID
			// empty, phone format, ID validity, recommendation code empty. The SMS code, user name
			// and bank fields are not checked.
			if (phone == null || "".equals(phone)) {
				Toast.makeText(RegisterActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (agentname == null || "".equals(agentname)) {
				Toast.makeText(RegisterActivity.this, "用户名不能为空", Toast.LENGTH_SHORT)
				.show();
		    return;
		}
			
			if (pwd == null || "".equals(pwd)) {
				Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (rpwd == null || "".equals(rpwd)) {
				Toast.makeText(RegisterActivity.this, "重复密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(pwd.length()<6){
				Toast.makeText(RegisterActivity.this, "密码不能少于6位", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!(pwd.equals(rpwd))) {
				Toast.makeText(RegisterActivity.this, "密码输入不一致", Toast.LENGTH_SHORT).show();
				return;
			}
			//判断输入的是否为中文
			if(!(CheckUtil.isNotChina(pwd)&&CheckUtil.isNotChina(rpwd))){
				Toast.makeText(RegisterActivity.this, "密码不能为汉字", Toast.LENGTH_SHORT).show();
				return;
			}
			if (idnum == null || "".equals(idnum)) {
				Toast.makeText(RegisterActivity.this, "身份证号码不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (isMobileNO(phone)) {
				
			} else {
				Toast.makeText(RegisterActivity.this, "手机格式不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			// 身份证是否有效
			try {
				// An empty message means the ID number passed; any other text is shown as it is. A
				// ParseException only prints its stack trace, and the submission goes on.
				String msg = CheckUtil.IDCardValidate(idnum);
				if (!"".equals(msg)) {
					Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
					return;
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			if (agtnum == null || "".equals(agtnum)) {
				Toast.makeText(RegisterActivity.this, "推荐码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}

			PlatformApplication.getInstance().getPlatformRequestManager()
					.execute(RequestFactory.createRegisterRequest(phone, pwd, idnum, bnum, bname, agtnum, code, agentname,"false",username,""),this);
			break;
		}
	}

	@Override
	public void onRequestFinished(final Request request, Bundle resultData) {
		
		if (request.getRequestType() == RequestFactory.REQUEST_GET_SMSCODE_DATA) {// 短信
			Toast.makeText(RegisterActivity.this,
					resultData.getString(GetSmsCodeOperation.RETURN_BUNDLE_KEY),
					Toast.LENGTH_SHORT).show();
			// Re-enabled whatever the reply says, so the user can ask for another code.
			sendSmsCode.setClickable(true);
		}
		if (request.getRequestType() == RequestFactory.REQUEST_REGISTER) {//注册
			String msg = resultData.getString(RegisterOperation.RETURN_PARAM_MSG);
			// Success is recognised only by an exact match with the success text; any other
			// message, including null, is shown as a toast.
			if("注册成功".equals(msg)){//弹窗显示并关闭页面
				new AlertDialog.Builder(this).setTitle("温馨提示")
				.setMessage("注册成功,等待管理员审核!")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Saves the recommendation code as it reads in the field when the
								// button is pressed. commit writes synchronously before the
								// activity finishes.
								userInfo.edit().putString("recommendCode", agentNumber.getText().toString().trim()).commit();
								RegisterActivity.this.finish();
							}
						}).show();
			}else{
			Toast.makeText(RegisterActivity.this, msg,
					Toast.LENGTH_SHORT).show();
			}
		} 
		if (request.getRequestType() == RequestFactory.REQUEST_GET_KEYWORD) {// 开户行
			//注册监听
			agentName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					String userName = agentName.getText().toString();
					if(!hasFocus){
						if(null != userName && !"".equals(userName)){
						requestRegister(userName);
						}
					}
				}
			});
			
			
			// The class loader is set before the string array is read out of the bundle.
			resultData.setClassLoader(String[].class.getClassLoader());
			String[] bankTypes = resultData.getStringArray("keyword_list");
			PlatformApplication.getInstance().setBankTypes(bankTypes);
			this.bankTypes = bankTypes;
			initCustomerBankType();
			// Closes the waiting dialog shown in onCreate, but only after the spinner has been
			// filled.
			dialog.dismiss();

		}

	}

	@Override
	public void onRequestError(Request request, Bundle resultData,
			int statusCode, int errorType) {
		// Every failed request ends up here, so the SMS button is re-enabled and the startup
		// dialog is closed whichever request failed.
		dialog.dismissDialog();
		sendSmsCode.setClickable(true);
		Toast.makeText(RegisterActivity.this, "网络不稳定，请重试！", Toast.LENGTH_SHORT)
				.show();
	}

	public static boolean isMobileNO(String mobiles) {
		Pattern pattern = Pattern
				.compile("^1[0-9]{10}$");
		Matcher matcher = pattern.matcher(mobiles);
		return matcher.matches();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String phone = mobilePhone.getText().toString().trim();
		String pwd = password.getText().toString().trim();
		String rpwd = rpassword.getText().toString().trim();
		String idnum = idNumber.getText().toString().trim();
		// All four fields are read on every focus change, but they are checked only when a view
		// loses focus. Each case just shows a toast and never blocks typing or submission.
		if (!hasFocus) {
			switch (v.getId()) {
			case R.id.register_phone:
				if (!isMobileNO(phone)) {
					Toast.makeText(RegisterActivity.this, "手机格式不正确", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.register_password:
				if(pwd.length()<6&&!hasFocus){
					Toast.makeText(RegisterActivity.this, "密码不能少于6位", Toast.LENGTH_SHORT).show();
				}
				//判断输入的是否为中文
				if(!(CheckUtil.isNotChina(pwd)&&CheckUtil.isNotChina(rpwd))){
					Toast.makeText(RegisterActivity.this, "密码不能为汉字", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.register_rpassword:
				if(!(pwd.equals(rpwd))&&!hasFocus){
					Toast.makeText(RegisterActivity.this, "密码输入不一致", Toast.LENGTH_SHORT).show();
				}
				//判断输入的是否为中文
				if(!(CheckUtil.isNotChina(pwd)&&CheckUtil.isNotChina(rpwd))){
					Toast.makeText(RegisterActivity.this, "密码不能为汉字", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.register_cardnum:
				try {
					// Same validation as on submit; an empty result shows nothing, and a
					// ParseException is only printed.
					String msg = CheckUtil.IDCardValidate(idnum);
					if (!"".equals(msg)&&!hasFocus) {
						Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
}
