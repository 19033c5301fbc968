/*
 * Lets the agent view and edit profile fields, prefilled from the "user_info" shared preferences,
 * and submit the changes. edit checks the required values in order and shows the first failing
 * check as a toast. Only when all checks pass does it send a change request, using the stored
 * password as the old password. A reply carrying only a success message replaces the activity with
 * the login screen so the user signs in again. A reply carrying only an error message is shown as
 * a toast.
 */
package com.pelrevia.platform.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.platform.R;
import com.pelrevia.platform.activity.LoginActivity;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.fragment.base.BaseFragment;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;

public class UserInfoDetailFragment extends BaseFragment implements View.OnClickListener,RequestManager.RequestListener
{
	private EditText mobilePhone;
	private EditText newPassword;
	private EditText rePassword;
	private EditText idNumber;
	private EditText businessLicence;
	private EditText agentNumber;
	private EditText agentUserName;
	private EditText agentName;
	private EditText lzNumber;
	private Button editBtn;
	/**
	 * Set in initView and read again in edit for the stored password, so initView must run first.
	 */
	private SharedPreferences userInfo;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mRootView = inflater.inflate(R.layout.personal_msg, container,false);
		return mRootView;
	}	
	
	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated(view, savedInstanceState);
		initView();
	}
		
	public void initView()
	{
		editBtn = (Button) mRootView.findViewById(R.id.personal_msg_save);
		agentUserName = (EditText) mRootView.findViewById(R.id.msg_agentusername);
		agentName = (EditText) mRootView.findViewById(R.id.msg_agentname);
		mobilePhone = (EditText) mRootView.findViewById(R.id.msg_mobilephone);
		newPassword = (EditText) mRootView.findViewById(R.id.msg_newpassword);
		rePassword = (EditText) mRootView.findViewById(R.id.msg_repassword);
		idNumber = (EditText) mRootView.findViewById(R.id.msg_idnumber);
		agentNumber = (EditText) mRootView.findViewById(R.id.msg_agentNumber);
		lzNumber = (EditText) mRootView.findViewById(R.id.msg_lzNumber);
		businessLicence =(EditText) mRootView.findViewById(R.id.msg_businesslicence);
		
		// Keys missing from the preferences read as empty strings, which leave the fields blank.
		userInfo = getBaseActivity().getSharedPreferences("user_info",Context.MODE_PRIVATE);
		String phoneOld = userInfo.getString("mobilePhone", "");
		String idOld = userInfo.getString("idNumber", "");
		String agentNumberOld = userInfo.getString("agentNumber", "");
		String agentUserNameOld = userInfo.getString("agentUserName", "");
		String agentNameOld = userInfo.getString("agentName", "");
		String lzNumberOld = userInfo.getString("lzNumber","");
		
		mobilePhone.setText(phoneOld);
		idNumber.setText(idOld);
		agentNumber.setText(agentNumberOld);
		agentUserName.setText(agentUserNameOld);
		agentName.setText(agentNameOld);
		// The new password, repeat and licence fields are not prefilled.
		lzNumber.setText(lzNumberOld);
		
		( (TextView)mRootView.findViewById( R.id.main_top_title_tv )).setText( "个人信息" );
 		mRootView.findViewById(R.id.main_top_pop_menu_iv).setVisibility(View.GONE);
		mRootView.findViewById( R.id.main_top_back_iv ).setOnClickListener( this );
		// The save button and the back icon share this fragment's onClick.
		editBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch( v.getId() )
		{
			case R.id.personal_msg_save:
				edit();
				break;
			case R.id.main_top_back_iv:
		        back();
		        break;
		}
		
	}
	
	public void edit()
	{
		String mobile = mobilePhone.getText().toString();
		String newPwd = newPassword.getText().toString();
		// The old password comes from preferences, not from a field; with none stored, edit stops
		// at the old-password check.
		String oldPwd = userInfo.getString("password", "");
		String rePwd = rePassword.getText().toString();
		String userName = agentUserName.getText().toString();
		String agent = agentName.getText().toString();
		
		// The checks run in order and only the first failure is shown.
		if( agent == null || "".equals(agent) )
		{
			Toast.makeText(getBaseActivity(),"分销商名称不能为空",Toast.LENGTH_SHORT).show();
		}
		else if( mobile ==null || "".equals(mobile))
		{
			Toast.makeText( getBaseActivity(),"手机号码不能为空",Toast.LENGTH_SHORT ).show();
		}		 
		else if( oldPwd == null || "".equals(oldPwd))
		{
			Toast.makeText(getBaseActivity(),"旧密码不能为空",Toast.LENGTH_SHORT).show();
		}
		else if( newPwd != null && !"".equals(newPwd) && !newPwd.equals(rePwd))
		{
			Toast.makeText(getBaseActivity(),"重复密码不一致",Toast.LENGTH_SHORT).show();
		}
		else
		{
	        // Only mobile, both passwords, user name and agent name are sent; the id, agent
	        // number, lz number and licence fields are not.
	        Request request = RequestFactory.createChangeUserInfoRequest(PlatformApplication.getInstance().getAgentId(), mobile, oldPwd,newPwd, userName,agent);
	        PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);			
		}
	}

	@Override
	public void onRequestFinished( Request request, Bundle resultData )
	{
		// Replies that arrive after the fragment is detached are dropped.
		if( getActivity() == null )
		{
			return;
		}
		String success =  resultData.getString( "edit_success" );
		String failure = resultData.getString( "error" );		
	
		// A message counts only when the other key is absent; when both or neither are present,
		// nothing is shown.
		if( failure != null && success == null )
		{
			Toast.makeText( getBaseActivity(),failure,Toast.LENGTH_SHORT ).show();
		}
		
		if( success != null && failure == null )
		{
			Toast.makeText(getBaseActivity(), success+",请重新登录", Toast.LENGTH_SHORT).show();
			// The login screen is started before this activity finishes, so Back does not return
			// here.
			getBaseActivity().startActivity( new Intent(getBaseActivity() ,LoginActivity.class));
			getBaseActivity().finish();
		}
	}

	@Override
	public void onRequestError( Request request, Bundle resultData,int statusCode, int errorType )
	{
		if( getActivity() == null )
		{
			return;
		}
		// Every failure shows the same message, whatever the status code or error type.
		Toast.makeText( getBaseActivity(),"网络请求错误，请重试",Toast.LENGTH_SHORT ).show();
	}	
}
