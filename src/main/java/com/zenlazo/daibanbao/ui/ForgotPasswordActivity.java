/*
 * Verifies a phone number for password recovery in two steps. btnGain checks the number's format,
 * starts a 60-second countdown and posts the number to the verification-code API. btnSubmit checks
 * that a code was typed and the number is valid, then hands both to RetrievePasswordActivity. The
 * code is not checked on this screen and only travels on as an extra. TimeCount locks btnGain and
 * shows the seconds left on each tick, then restores it when the countdown ends.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvBack; // 返回
	private TextView tvBarTitle; // 标题栏
	private EditText etUsername; // 用户名
	private EditText etVerification; // 验证码
	private Button btnGain; // 获取验证码
	private RoundButton btnSubmit; // 提交

	/**
	 * code is read at submit time; phone is the number a code was last requested for, and
	 * verificationCode sends it.
	 */
	private String code;
	private String phone;
	
	private TimeCount timeCount;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_forgot_password);
	}

	@Override
	protected void findView() {
		tvBack = getViewById(R.id.tvBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		etUsername = getViewById(R.id.etUsername);
		etVerification = getViewById(R.id.etVerification);
		btnGain = getViewById(R.id.btnGain);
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
		tvBarTitle.setText("验证手机");
		
		// 60000 ms in total with 1000 ms ticks; built once here and restarted on each btnGain
		// press.
		timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btnGain.setText("获取验证码");
			btnGain.setTextColor(Color.parseColor("#fc4b4e"));
			btnGain.setBackgroundDrawable(getResources().getDrawable(R.drawable.choice_shape));
			btnGain.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickable is cleared on every tick, so no second request can start during the
			// countdown. millisUntilFinished / 1000 rounds down, e.g. 59600 shows 59.
			btnGain.setClickable(false);
			btnGain.setTextSize(15);
			btnGain.setTextColor(Color.parseColor("#888888"));
			btnGain.setBackgroundDrawable(getResources().getDrawable(R.drawable.choice_shape_again));
			btnGain.setText("剩余" + millisUntilFinished / 1000 + "秒");// 设置按钮文字
		}
	}

	// 验证码
	private void verificationCode(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone",phone));
		// The server's message is shown whatever its state; a failure only shows a network error.
		new RequestData(getString(R.string.api_verificationCode), params, new OnRequestDataListener() {
			
			public void onSuccess(OnRequestDataEvent event) {
				showToast(event.getMsg());
			}
			
			public void onFailure() {
				showToast("网络异常，请检查网络，然后重试");
			}
		}).post();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit: // 提交
			code = etVerification.getText().toString();
			if (StringUtil.isEmpty(code)) {
				showToast("请先完善信息");
				return;
			}
			// The username field holds the phone number, and StringUtil.isReguserName checks its
			// format.
			if (!StringUtil.isReguserName(etUsername.getText().toString())) {
				showToast("手机号码格式错误");
				return;
			}
			Intent intent=new Intent(getApplicationContext(),RetrievePasswordActivity.class);
			intent.putExtra("phone",etUsername.getText().toString());
			intent.putExtra("code",code);
			openActivity(intent);
			break;
		case R.id.tvBack: // 返回
			back();
			break;
		case R.id.btnGain: // 获取验证码
			if (!StringUtil.isReguserName(etUsername.getText().toString())) {
				showToast("手机号码格式错误");
				return;
			}
			// The countdown starts before the request, so the button stays locked even if the
			// request fails.
			timeCount.start();
			phone=etUsername.getText().toString();
			verificationCode();
			break;
		default:
			break;
		}
	}
}
