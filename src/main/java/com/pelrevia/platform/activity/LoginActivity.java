/*
 * Runs the sign-in screen and chains asynchronous requests through the application's shared
 * request manager, all answered in onRequestFinished. On start it asks for the DICT_VERSION
 * keyword. When the server number is above the installed version code, it offers a popup that
 * downloads an APK on a background thread and installs it only after the package name and
 * signatures match. A successful login stores the returned user fields in the user_info
 * preferences, then requests the DICT_BANK keyword, then promotions, and finally opens
 * MainActivity with the promotion list and finishes. One waiting dialog is reused across these
 * steps and dismissed at the end of each path.
 */
package com.pelrevia.platform.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.platform.R;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.model.pojo.PromotionListBean;
import com.pelrevia.platform.model.pojo.UserInfo;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.MyHttpClient;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.module.net.operation.LoginOperation;
import com.pelrevia.platform.ui.WaitingDialog;
import com.pelrevia.platform.util.Machine;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;

public class LoginActivity extends Activity implements View.OnClickListener, RequestManager.RequestListener {

	private EditText mobilePhone;
	private EditText password;
	private CheckBox remmeberPwd;
	private WaitingDialog dialog;

	private SharedPreferences userInfo;
	/**
	 * Set when requestCheckUpdate, requestPromotionData or requestKeywordData sends a request, and
	 * cleared on every finished response, so those methods drop a call made while one is pending;
	 * login neither checks nor sets it.
	 */
	private boolean mRequesting;
	/**
	 * Filled from the promotion response and handed to MainActivity under the "args" extra.
	 */
	private ArrayList<PromotionListBean> promotionListBeans;
	private UserInfo user;

	/**
	 * The downloaded APK, assigned from the download thread.
	 */
	File file;
	private PopupWindow popupWindow;
	/**
	 * Screen and popup sizes are recorded in initPopuptWindow; the popup sizes are only logged.
	 */
	private int screenWidth;
	private int dialgoWidth;
	private int screenHeight;
	private int dialgoheight;
	private int versionCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Machine.initDisplayMetrics(this);// 初始化屏幕大小参数
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		userInfo = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		dialog = new WaitingDialog(this);
		dialog.setCancelable(false);
		dialog.setMessage("检测是否有版本更新...");
		// The version check is sent only if showDialog reports that the dialog was shown; the
		// keyword response or onRequestError later dismisses that same dialog.
		if (dialog.showDialog()) {
			requestCheckUpdate();
		}
		mobilePhone = (EditText) findViewById(R.id.login_username_input_et);
		password = (EditText) findViewById(R.id.login_pwd_input_et);
		remmeberPwd = (CheckBox) findViewById(R.id.login_remmeber_pwd);
		remmeberPwd
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						String pwd = password.getText().toString();
						// The stored flag is read after login to decide whether to save the
						// password; unchecking also deletes a saved password, but only while the
						// password field is not empty.
						if (isChecked) {
							userInfo.edit().putBoolean("isChecked", true)
									.commit();
						} else {
							userInfo.edit().putBoolean("isChecked", false)
									.commit();
							if (pwd != null && !"".equals(pwd)) {

								userInfo.edit().remove("password").commit();
							}
						}
					}
				});
		// getString falls back to the "" default when nothing was saved, so both fields are then
		// filled with empty text.
		if (userInfo.getString("mobilePhone", "") != null) {
			mobilePhone.setText(userInfo.getString("mobilePhone", ""));
		}
		if (userInfo.getString("password", "") != null) {
			password.setText(userInfo.getString("password", ""));
		}
		// Restoring a true state fires the listener above, which only writes the same flag back; a
		// false state causes no change and so fires nothing.
		remmeberPwd.setChecked(userInfo.getBoolean("isChecked", false));
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.register_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			login();
			break;
		case R.id.register_btn:
			startActivity(new Intent(this, RegisterActivity.class));
		default:
			break;
		}
	}

	/*
	 * 获取关键字版本参数 ： DICT_VERSION
	 */
	public void requestCheckUpdate() {
		// The reply arrives as REQUEST_GET_KEYWORD with the server version under "keyword".
		if (!mRequesting) {
			Request request = RequestFactory.createGetKeywordRequest("DICT_VERSION");
			PlatformApplication.getInstance().getPlatformRequestManager()
					.execute(request, this);
			mRequesting = true;
		}
	}

	/**
	 * 促销
	 */
	public void requestPromotionData() {
		if (!mRequesting) {
			Request request = RequestFactory.createGetPromotionRequest();
			PlatformApplication.getInstance().getPlatformRequestManager()
					.execute(request, this);
			mRequesting = true;
		}
	}

	/**
	 * 请求银行类型
	 */
	public void requestKeywordData() {
		// Also answered as REQUEST_GET_KEYWORD, but with the bank list under "keyword_list";
		// onRequestFinished tells the two replies apart by which key is present.
		if (!mRequesting) {
			Request request = RequestFactory
					.createGetKeywordRequest("DICT_BANK");
			PlatformApplication.getInstance().getPlatformRequestManager()
					.execute(request, this);
			mRequesting = true;
		}
	}

	/**
	 * The user name is checked before the password, so only one message shows at a time; the login
	 * request is sent only if the waiting dialog could be shown, and its reply is handled in the
	 * REQUEST_LOGIN branch of onRequestFinished.
	 */
	public void login() {
		if (mobilePhone.getText().toString() == null
				|| mobilePhone.getText().toString().equals("")) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
		} else {
			if (password.getText().toString() == null
					|| password.getText().toString().equals("")) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				dialog.setMessage("正在登录，请稍候..");
				if (dialog.showDialog()) {
					PlatformApplication
							.getInstance()
							.getPlatformRequestManager()
							.execute(
									RequestFactory.createLoginRequest(
											mobilePhone.getText().toString(),
											password.getText().toString()),
									this);
				}
			}
		}
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		// Cleared first so that the follow-up requests issued below, promotions after the bank
		// list and the bank list after login, are not dropped by the pending check.
		mRequesting = false;
		if (request.getRequestType() == RequestFactory.REQUEST_GET_KEYWORD) {
			resultData.setClassLoader(String[].class.getClassLoader());
			String[] bankTypes = resultData
					.getStringArray("keyword_list");
			String version = resultData.getString("keyword");
			// A non-null list marks the DICT_BANK reply: the types go to the application object
			// and promotions are requested next, with the waiting dialog left open.
			if (bankTypes != null) {
				PlatformApplication.getInstance().setBankTypes(bankTypes);
				requestPromotionData();
			}
			// No version key means this was the bank-list reply, so the update check is skipped.
			if (version == null) {
				return;
			}
			try {
				PackageInfo packageInfo = getApplicationContext()
						.getPackageManager().getPackageInfo(getPackageName(), 0);
				versionCode = packageInfo.versionCode;
				// Example: with installed version code 5 and server value "6", 5 < 6, so the
				// dialog closes and the update popup is centered over the login layout; with "5"
				// the dialog is only dismissed.
				if (versionCode < Integer.parseInt(version)) {
					if (dialog.dismissDialog()) {
						String url = "http://downloads.example/app.apk";

						initPopuptWindow(url);
						popupWindow.showAtLocation(
								(View) findViewById(R.id.login_activity),
								Gravity.CENTER, 0, 0);

					}
				} else {
					dialog.dismissDialog();
				}

			} catch (PackageManager.NameNotFoundException e) {

				e.printStackTrace();
			}
		}
		if (request.getRequestType() == RequestFactory.REQUEST_GET_PROMOTION) {
			resultData.setClassLoader(ArrayList.class.getClassLoader());
			promotionListBeans = resultData
					.getParcelableArrayList("promotion_list");
			// Last step of the login chain: MainActivity starts and this screen finishes only if
			// the dialog was still showing, and the greeting uses the agentName saved during
			// login.
			if (dialog.dismissDialog()) {
				Toast.makeText(this,
						"欢迎回来," + userInfo.getString("agentName", ""),
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("args", promotionListBeans);
				startActivity(intent);
				finish();
			}
		}
		if (request.getRequestType() == RequestFactory.REQUEST_LOGIN) {
			// Reads the shared HTTP client's cookie store after login; the last REMEMBER_ME_COOKIE
			// with a non-empty value becomes the application's session id.
			List<Cookie> cookies = ((AbstractHttpClient) MyHttpClient
					.getHttpClient()).getCookieStore().getCookies();
			for (Cookie cookie : cookies) {
				if (cookie.getName().equals("REMEMBER_ME_COOKIE")) {
					String sessionID = cookie.getValue();
					if (sessionID != null && sessionID.length() > 0) {
						PlatformApplication.getInstance().setSessionId(
								sessionID);
					}
				}
			}

			// An empty bundle is reported as a wrong user name or password; a bundle without a
			// UserInfo carries a server message under RETURN_ERROR_KEY instead.
			if (!resultData.isEmpty()) {
				String pwd = password.getText().toString();

				resultData.setClassLoader(UserInfo.class.getClassLoader());
				user = resultData.getParcelable(LoginOperation.RETURN_BUNDLE_KEY);
				if (user != null) {
					// Each field is committed in its own edit and overwrites values from a
					// previous login; the mobilePhone written here is what onCreate restores next
					// time.
					userInfo.edit().putLong("agentId", user.getAgentId())
							.commit();
					userInfo.edit().putString("agentLevel", user.getAgentLevel())
							.commit();
					userInfo.edit().putString("agentName", user.getAgentName())
							.commit();
					userInfo.edit()
							.putString("agentNumber", user.getAgentNumber())
							.commit();
					userInfo.edit()
							.putString("agentUserName",
									user.getAgentUserName()).commit();
					userInfo.edit()
							.putString("bankAccount", user.getBankAccount())
							.commit();
					userInfo.edit().putString("createTime", user.getCreateTime())
							.commit();
					userInfo.edit().putString("idNumber", user.getIdNumber())
							.commit();
					userInfo.edit()
							.putString("mobilePhone", user.getMobilePhone())
							.commit();
					userInfo.edit()
							.putString("percentages",
									String.valueOf(user.getPercentages()))
							.commit();
					userInfo.edit().putString("status", user.getStatus())
							.commit();
					userInfo.edit().putString("subAgentSn", user.getSubAgentSn())
							.commit();
					userInfo.edit()
							.putString("businessLicence",
									user.getBusinessLicence()).commit();
					userInfo.edit()
							.putString("recommendCode", user.getRecommendCode())
							.commit();
					userInfo.edit().putString("lzNumber", user.getLzNumber()).commit();
					// The password is saved only while the remember box is checked and the field
					// is not empty.
					if (userInfo.getBoolean("isChecked", false)) {
						if (pwd != null && !"".equals(pwd)) {
							userInfo.edit().putString("password", pwd).commit();
						}
					}
					PlatformApplication.getInstance().setUserInfo(user);

					// Leaves the waiting dialog open and continues the chain with the bank list,
					// then promotions.
					requestKeywordData();
				} else {
					resultData.setClassLoader(String.class.getClassLoader());
					String msg = resultData
							.getString(LoginOperation.RETURN_ERROR_KEY);
					if (dialog.dismissDialog()) {
						Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				if (dialog.dismissDialog()) {
					Toast.makeText(this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onRequestError(Request request, Bundle resultData,
			int statusCode, int errorType) {
		// Any failed request closes the waiting dialog and shows one generic message, whichever
		// step of the chain it was.
		if (dialog.dismissDialog()) {
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds the update popup but does not show it; the caller does. Example size: on a 1080 by
	 * 1920 screen it is 1050 wide and 470 high. The popup view takes focus so its key listener
	 * sees Back, which finishes the whole activity. Confirm starts the download and closes the
	 * popup, while cancel only closes it and leaves the login form usable.
	 */
	private void initPopuptWindow(final String url) {
		View popupWindow_view = getLayoutInflater().inflate(R.layout.dialog,
				null, false);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		popupWindow = new PopupWindow(popupWindow_view, screenWidth - 30,
				screenHeight / 4 - 10, true);
		dialgoWidth = popupWindow.getWidth();
		dialgoheight = popupWindow.getHeight();
		Log.v("=-------------", screenWidth + "高" + screenHeight + "dW"
				+ dialgoWidth + "dH" + dialgoheight);

		TextView tv = (TextView) popupWindow_view.findViewById(R.id.tv_tip);
		tv.setText("已有版本更新");
		final Button bt_ok = (Button) popupWindow_view.findViewById(R.id.bt_ok);
		final Button bt_cancle = (Button) popupWindow_view
				.findViewById(R.id.bt_cancle);

		bt_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downLoadApk(url);
				popupWindow.dismiss();

			}
		});
		bt_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});
		popupWindow_view.setFocusable(true);
		popupWindow_view.setFocusableInTouchMode(true);
		popupWindow.setFocusable(true);

		popupWindow_view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					flag = true;
				}
				return flag;
			}
		});

	}

	ProgressDialog pd;

	/**
	 * The progress dialog is created and shown on the calling thread before the download thread
	 * starts, since getFileFromServer updates it while reading.
	 */
	protected void downLoadApk(final String url) {
		pd = new ProgressDialog(this);

		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		pd.setCanceledOnTouchOutside(false);

		thread = new Thread() {

			@Override
			public void run() {
				try {
					file = getFileFromServer(url, pd, "创富平台");
					// Installs only if the user has not cancelled, a file was produced and the
					// archive passes the signature check; otherwise the file stays on storage and
					// only the dialog closes.
					if (isinstall && file != null && isSignedLikeThisApp(file)) {
					installApk(file);
					}
					pd.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();

		// Cancelling clears isinstall first, so a download that still completes never launches the
		// installer; errors from stopping the thread are caught, and the activity always finishes.
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				try {
					isinstall=false;
					thread.stop();

					thread.destroy();
				} catch (NoSuchMethodError e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					finish();
				}
			}
		});
	}

	Thread thread;
	boolean isinstall=true;

	/**
	 * True only when the archive parses with at least one signature, its package name equals this
	 * app's, and its signature array equals the installed one element by element in the same
	 * order; a failed lookup gives false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Hands the file to the system package installer through a view intent, then closes the login
	 * screen.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
		finish();
	}

	/**
	 * 从服务器中下载APK
	 */
	public static File getFileFromServer(String path, ProgressDialog pd,String Filename) {
		// 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Returns null when external storage is not mounted or on a URL or I/O error. The file
			// goes to the top of external storage under the given name, replacing earlier content.
			// The progress maximum is the reported content length, which is -1 when the server
			// sends none; progress counts bytes read, in reads of up to 1024 bytes.
			try {
				URL url = new URL(path);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(3000);
				// 获取到文件的大小
				pd.setMax(conn.getContentLength());
				InputStream is = conn.getInputStream();
				File file = new File(
						Environment.getExternalStorageDirectory(), Filename);
				FileOutputStream fos = new FileOutputStream(file);
				BufferedInputStream bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024];
				int len;
				int total = 0;
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					// 获取当前下载量
					pd.setProgress(total);
				}
				fos.close();
				bis.close();
				is.close();
				return file;
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		} else {
			return null;
		}
	}
}
