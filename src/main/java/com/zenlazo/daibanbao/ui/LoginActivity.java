/*
 * Password login screen. onClick checks the phone and password formats, stores the phone and the
 * MD5 of the password in fields, and calls info(). info() posts these values with the device id
 * through a RequestDialog that shows "正在登录...". A successful response that carries data builds a
 * UserInfo from the returned userId and the typed phone, places it in AppContext, saves id, phone
 * and hashed password to shared preferences, and opens MainActivity. Any other state shows the
 * server message, and a network failure shows a fixed retry message. The remaining buttons open
 * the registration, forgot-password and code-login screens.
 */
package com.zenlazo.daibanbao.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.TelveRix.FT.util.CommonUtil;
import com.TelveRix.FT.util.MD5Utils;
import com.TelveRix.FT.util.StringUtil;
import com.TelveRix.FT.view.RoundButton;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.model.UserInfo;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 会员登录
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tvBarTitle,tvBack;
	private EditText etUsername,etPassword;
	private RoundButton btnSubmit;
	private Button btnRegister,btnDynamic,btnForgotPassword;
	
	/**
	 * Filled by the submit branch of onClick just before info() runs; info() reads only these
	 * fields, not the text boxes.
	 */
	private String phone,passWord;

	private long mExitTime;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void findView() {
		tvBack = getViewById(R.id.tvBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		etUsername = getViewById(R.id.etUsername);
		etPassword = getViewById(R.id.etPassword);
		btnSubmit = getViewById(R.id.btnSubmit);
		btnRegister = getViewById(R.id.btnRegister);
		btnDynamic = getViewById(R.id.btnDynamic);
		btnForgotPassword = getViewById(R.id.btnForgotPassword);
	}
	
	@Override
	protected void setListener() {
		tvBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnDynamic.setOnClickListener(this);
		btnForgotPassword.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("会员登录");
	}
	
	private void info() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("phone" ,phone));
		pairs.add(new BasicNameValuePair("password" ,  passWord));
		pairs.add(new BasicNameValuePair("deviceId" ,  CommonUtil.getDeviceId(getApplicationContext())));
		new RequestDialog(this,"正在登录...",  getString(R.string.api_login), pairs, new OnRequestDataListener() {
			@Override
			public void onSuccess(OnRequestDataEvent event) {
				// Needs both a true state and a non-null data map; if either is missing, the
				// server message is shown instead.
				if(event.getState()&&event.getData()!=null){
					UserInfo userInfo = new UserInfo();
					userInfo.setUserId(event.getData().get("userId"));
					// The phone is read again from the text box when the response arrives, not
					// from the phone field.
					userInfo.setUserPhone(etUsername.getText().toString());
					
					AppContext.getInstance().setUserInfo(userInfo);
					SharedUtil.setString(LoginActivity.this.getApplicationContext(), "id", userInfo.getUserId());
					SharedUtil.setString(LoginActivity.this.getApplicationContext(), "phone", etUsername.getText().toString());
					// Stores the MD5 digest, the same form that was sent as "password", never the
					// typed text.
					SharedUtil.setString(LoginActivity.this.getApplicationContext(), "password", MD5Utils.encoder(etPassword.getText().toString()));
					openActivity(MainActivity.class);
				} else {
					showToast(event.getMsg());
				}
			}
			@Override
			public void onFailure() {
				showToast("网络异常，请检查网络，然后重试");
			}
		}).post();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			// The phone is checked before the password; either failure returns early, so no
			// request is sent.
			if (!StringUtil.isReguserName(etUsername.getText().toString())) {
				showToast("手机号码格式错误");
				return;
			}
			
			if (!StringUtil.isRegPassword(etPassword.getText().toString())) {
				showToast("密码格式错误");
				return;
			}
			
			phone = etUsername.getText().toString();
			// Hashed before sending, so the server receives the MD5 digest in the password
			// parameter.
			passWord = MD5Utils.encoder(etPassword.getText().toString());
			
			info();
			
			break;
		case R.id.tvBack:
			back();
			break;
		case R.id.btnRegister:
			openActivity(RegisterActivity.class);
			break;
		case R.id.btnForgotPassword:
			openActivity(ForgotPasswordActivity.class);
			break;
		case R.id.btnDynamic:
			openActivity(LoginPhoneActivity.class);
			break;
		}
	}
}
