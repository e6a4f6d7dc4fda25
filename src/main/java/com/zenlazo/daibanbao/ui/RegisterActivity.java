/*
 * Registers a new user by phone number in two steps: the user first asks for a verification code,
 * then submits the phone number, the code and a password. onClick validates input and stores it in
 * the phone, code and passWord fields, which verificationCode and info then read to build their
 * POST parameters. processLogic must have created timeCount before the code button is pressed,
 * because onClick starts it. The inner TimeCount locks the code button during a 60 second
 * countdown and restores it when the countdown ends.
 */
package com.zenlazo.daibanbao.ui;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.TelveRix.FT.util.MD5Utils;
import com.TelveRix.FT.util.StringUtil;
import com.TelveRix.FT.view.RoundButton;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends BaseActivity implements OnClickListener {

	private TextView tvBack, tvBarTitle;
	
	private EditText etUsername, etVerification, etPassword;
	private Button btnGain;
	private RoundButton btnSubmit;
	private TimeCount timeCount;
	
	/**
	 * These fields are set in onClick and read by the request methods. phone is stored only when a
	 * code is requested, so info sends that number, not the text in etUsername at submit time.
	 */
	private String phone, code, passWord;
	
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_register);
	}

	@Override
	protected void findView() {
		tvBack = getViewById(R.id.tvBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		
		etUsername = getViewById(R.id.etUsername);
		etVerification = getViewById(R.id.etVerification);
		btnGain = getViewById(R.id.btnGain);
		etPassword = getViewById(R.id.etPassword);
		btnSubmit = getViewById(R.id.btnSubmit);
	}

	@Override
	protected void setListener() {
		tvBack.setOnClickListener(this);
		btnGain.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("注册用户");
		
		// The countdown lasts 60000 ms and ticks every 1000 ms, so the button stays locked for 60
		// seconds.
		timeCount = new TimeCount(60000, 1000);


	}
	
	
	private void info() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("password", passWord));
		params.add(new BasicNameValuePair("code", code));
		
		RequestData requestData = new RequestData(getString(R.string.api_adduser), params, new OnRequestDataListener() {

			@Override
			public void onSuccess(OnRequestDataEvent event) {
				// Success and server-side rejection are handled alike: the server's message is
				// shown as a toast, and the screen stays open.
				showToast(event.getMsg());
				
			}

			@Override
			public void onFailure() {
				showToast("网络异常，请检查网络，然后重试");
			}
		});
		requestData.post();
	}

	
	//获取验证码
	private void verificationCode() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));
		
		RequestData requestData = new RequestData(getString(R.string.api_verificationCode), params, new OnRequestDataListener() {

			@Override
			public void onSuccess(OnRequestDataEvent event) {
				showToast(event.getMsg());
				
			}

			@Override
			public void onFailure() {
				showToast("网络异常，请检查网络，然后重试");
			}
		});
		requestData.post();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvBack:
			back();
			break;
		case R.id.btnGain:
			if (!StringUtil.isReguserName(etUsername.getText().toString())) {
				showToast("手机号码格式错误");
				return;
			}
			// The timer starts before the request is sent and whatever its result is. Each onTick
			// disables the button, so repeat requests are blocked until onFinish.
			timeCount.start();
			phone = etUsername.getText().toString();
			verificationCode();
			
			break;
		case R.id.btnSubmit:
			// The checks run in a fixed order: empty code, then phone format, then password
			// format. The first failure shows its toast and stops without sending anything.
			code = etVerification.getText().toString();
			if (StringUtil.isEmpty(code)) {
				showToast("请先完善信息");
				return;
			}
			if (!StringUtil.isReguserName(etUsername.getText().toString())) {
				showToast("手机号码格式错误");
				return;
			}
			if (!StringUtil.isRegPassword(etPassword.getText().toString())) {
				showToast("密码格式错误");
				return;
			}
			// Only the MD5Utils-encoded password is kept in passWord and sent. The plain text is
			// read again from the field on each check.
			passWord = MD5Utils.encoder(etPassword.getText().toString());
			info();
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Inner class so the callbacks can reach btnGain and the activity's resources.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btnGain.setText("获取验证码");
			btnGain.setTextColor(Color.parseColor("#fc4b4e"));
			btnGain.setBackgroundDrawable(getResources().getDrawable(R.drawable.choice_shape));
			btnGain.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnGain.setClickable(false);
			btnGain.setTextSize(15);
			btnGain.setTextColor(Color.parseColor("#888888"));
			btnGain.setBackgroundDrawable(getResources().getDrawable(R.drawable.choice_shape_again));
			// Integer division truncates the remaining time, so 59000 ms shows as "剩余59秒" and
			// 58990 ms as "剩余58秒".
			btnGain.setText("剩余" + millisUntilFinished / 1000 + "秒");
		}
	}
}
