/*
 * Login with a phone number and an SMS code. Tapping the get-code button checks the phone format,
 * starts a 60-second TimeCount that locks and greys the button, saves the phone in a field and
 * asks the server to send a code. Submitting requires a code that is not empty and a valid phone
 * in the box, then posts the saved phone, the code and the device id. A true state puts the
 * returned userId into AppContext and opens MainActivity, and the server message is shown whatever
 * the state. The phone sent at login is the one saved when the code was requested, so requesting a
 * code comes first. The other buttons open the registration and password-login screens.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.TelveRix.FT.util.CommonUtil;
import com.TelveRix.FT.util.StringUtil;
import com.TelveRix.FT.view.RoundButton;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.model.UserInfo;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 动态密码登录
 */
public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener{
	private TextView tvBarTitle,tvBack;
	private EditText etUsername,etVerificationCode;
	private RoundButton btnSubmit;
	private Button btnRegister,btnDynamic,btnGain;

	/**
	 * phone is set only by the get-code branch, and code only by the submit branch.
	 */
	private String phone,code;
	
	/**
	 * One Intent is reused for every successful login; setClass points it at MainActivity each
	 * time.
	 */
	Intent intent = new Intent();
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_login_phone);
	}

	@Override
	protected void findView() {
		tvBack = getViewById(R.id.tvBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		etUsername = getViewById(R.id.etUsername);
		etVerificationCode = getViewById(R.id.etVerificationCode);
		btnGain = getViewById(R.id.btnGain);
		btnSubmit = getViewById(R.id.btnSubmit);
		btnRegister = getViewById(R.id.btnRegister);
		btnDynamic = getViewById(R.id.btnDynamic);
	}
	
	@Override
	protected void setListener() {
		tvBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnDynamic.setOnClickListener(this);
		btnGain.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("快捷登录");

		// Counts down 60000 ms with a tick each 1000 ms; the button must not be tapped before this
		// line has run, since timeCount is null until then.
		timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
	}
	
	/**
	 * 动态密码登录
	 */
	private void info() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("phone" ,phone));
		pairs.add(new BasicNameValuePair("code" ,code));
		pairs.add(new BasicNameValuePair("deviceId" ,  CommonUtil.getDeviceId(getApplicationContext())));
		new RequestData(getString(R.string.api_quickLogin), pairs, new OnRequestDataListener() {
			@Override
			public void onSuccess(OnRequestDataEvent event) {
				// Only the userId is copied into the new UserInfo; no phone is stored here.
				if(event.getState()){
					UserInfo userInfo = new UserInfo();
					userInfo.setUserId(event.getData().get("userId"));
					AppContext.getInstance().setUserInfo(userInfo);
					intent.setClass(LoginPhoneActivity.this.getApplicationContext(), MainActivity.class);
					openActivity(intent);
				}
				// Shown after both a successful and a failed state.
				showToast(event.getMsg());
			}
			@Override
			public void onFailure() {
				showToast("网络异常，请检查网络，然后重试");
			}
		}).post();
	}
	
	/**
	 * 获取验证码
	 */
	private void verificationCode() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("phone" ,phone));
		new RequestData(getString(R.string.api_verificationCode), pairs, new OnRequestDataListener() {
			@Override
			public void onSuccess(OnRequestDataEvent event) {
				// Only the server message is shown; the countdown keeps running whatever the
				// result.
				showToast(event.getMsg());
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
			code = etVerificationCode.getText().toString();
			// An empty code is rejected first, then the phone format is checked, and info() runs
			// only if both pass.
			if (!StringUtil.isEmpty(code)) {
				if (!StringUtil.isReguserName(etUsername.getText().toString())) {
					showToast("手机号码格式错误");
					return;
				}
				info();
			} else {
				showToast("请先完善信息");
				return;
			}

			break;
		case R.id.tvBack:
			back();
			break;
		case R.id.btnGain:
			if (!StringUtil.isReguserName(etUsername.getText().toString())) {
				showToast("手机号码格式错误");
				return;
			}
			// Started before the request, so the button stays locked for the full minute even when
			// the request fails.
			timeCount.start();
			phone = etUsername.getText().toString();

			verificationCode();

			break;
		case R.id.btnRegister:
			openActivity(RegisterActivity.class);
			break;
		case R.id.btnDynamic:
			openActivity(LoginActivity.class);
			break;
		}
	}
	
	private TimeCount timeCount;
	/**
	 * Inner class so the callbacks can change btnGain directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * 计时完毕
		 */
		@Override
		public void onFinish() {
			// Puts back the original label, red text, normal background and clickability once the
			// 60 seconds have passed.
			btnGain.setText("获取验证码");
			btnGain.setTextColor(Color.parseColor("#fc4b4e"));
			btnGain.setBackgroundDrawable(getResources().getDrawable(R.drawable.choice_shape));
			btnGain.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Runs about once a second and keeps the button disabled and grey for the whole
			// countdown.
			btnGain.setClickable(false);
			btnGain.setTextSize(15);
			btnGain.setTextColor(Color.parseColor("#888888"));
			btnGain.setBackgroundDrawable(getResources().getDrawable(R.drawable.choice_shape_again));
			// Shows whole seconds left by integer division, for example 45500 ms gives "剩余45秒".
			btnGain.setText("剩余" + millisUntilFinished / 1000 + "秒");
		}

	}
}
