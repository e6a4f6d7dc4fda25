/*
 * The second step of password recovery. It counts down before a code can be requested again, then
 * collects the code and a new password and posts them to the reset API. processLogic reads the
 * phone number from the "phone" extra, disables the code button and starts a one-second ticker.
 * The ticker decrements the shared count and sends a message to the handler, which updates the
 * button on the main thread. At zero the handler stops the ticker and enables the button again.
 */
package com.zenlazo.daibanbao.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 找回密码 step2
 */
public class FindStepTwoActivity extends BaseActivity implements
		OnClickListener {
	private Button btnHome;
	private TextView tvBarTitle;

	private EditText etCode;
	private Button btnCode;
	private EditText etPassword;
	private EditText etConfirmPass;
	private Button btnSubmit;

	private String phone;


	/**
	 * 重新获取验证码时更改该按钮状态为不可点击
	 */
	private static final int BUTTON_CODE_UNABLE = 1;
	/**
	 * 重新获取验证码时更改该按钮状态为可点击
	 */
	private static final int BUTTON_CODE_ABLE = 2;

	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * Seconds left in the countdown; the background ticker decrements it and the handler resets it
	 * to 60.
	 */
	private int count = 60;

	/**
	 * Created with the thread that constructs the activity, so button updates run on the UI thread
	 * and not on the ticker thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case BUTTON_CODE_UNABLE:
				btnCode.setEnabled(false);
				btnCode.setBackgroundColor(getResources().getColor(
						R.color.code_enable_false));
				btnCode.setText("重新获取验证码(" + count + ")");
				break;
			case BUTTON_CODE_ABLE:
				// Stops further ticks before count is reset, so the ticker cannot keep sending
				// messages with the new count.
				scheduledExecutorService.shutdown();
				count = 60;
				btnCode.setText("重新获取验证码");
				btnCode.setBackgroundColor(getResources().getColor(
						R.color.code_enable_true));
				btnCode.setEnabled(true);
				break;
			}
		}

	};

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_regsteptwo);
	}

	@Override
	protected void findView() {
		btnHome = getViewById(R.id.btnHome);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		etCode = getViewById(R.id.etCode);
		btnCode = getViewById(R.id.btnCode);
		etPassword = getViewById(R.id.etPassword);
		etConfirmPass = getViewById(R.id.etConfirmPass);

		btnSubmit = getViewById(R.id.btnSubmit);
	}

	@Override
	protected void setListener() {
		btnHome.setOnClickListener(this);
		btnCode.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("找回密码");
		phone = this.getIntent().getStringExtra("phone");
		// Disabled at once, so the user cannot resend before the first tick. The previous step has
		// just sent a code.
		btnCode.setEnabled(false);
		changeBtnCodeState();
	}

	/**
	 * 更改验证码获取按钮状态
	 */
	private void changeBtnCodeState() {

		// Runs with no initial delay, then once a second. The first tick makes count 59 and shows
		// 59. After 59 ticks count reaches 0, and the ABLE message then enables the button.
		scheduledExecutorService = Executors.newScheduledThreadPool(1);
		scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				count--;
				if (count <= 0) {
					Message msg = handler.obtainMessage();
					msg.what = BUTTON_CODE_ABLE;
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = BUTTON_CODE_UNABLE;
					handler.sendMessage(msg);
				}
			}
		}, 0, 1, TimeUnit.SECONDS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnHome:
			openActivity(MainActivity.class);
			break;
		case R.id.btnCode:
			getCode();
			break;
		case R.id.btnSubmit:
			// Checks run in order: code, password, confirmation, then match. Only the first
			// failing check shows its message.
			if (StringUtil.isEmpty(etCode.getText().toString())) {
				showToast("验证码不能为空");
				return;
			}
			if (StringUtil.isEmpty(etPassword.getText().toString())) {
				showToast("密码不能为空");
				return;
			}
			if (StringUtil.isEmpty(etConfirmPass.getText().toString())) {
				showToast("确认密码不能为空");
				return;
			}

			if (!etPassword.getText().toString()
					.equals(etConfirmPass.getText().toString())) {
				showToast("两次密码不一致");
				return;
			}

			uploadData();

			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		// Requests a new code for the phone from the previous step, using the same API as step
		// one. The toast is shown for any completed response, because the event's state is not
		// read here.
		new RequestDialog(this, "", getString(R.string.api_FindBackPwdVcode)
				+ "&tel=" + phone, null, new OnRequestDataListener() {
			@Override
			public void onSuccess(OnRequestDataEvent event) {
				showToast("已将验证码发送至您手机，请注意查收");

			}

			@Override
			public void onFailure() {
				showToast("网络异常，请检查网络，然后重试");
			}

		}).get();
	}

	/**
	 * 上传数据
	 */
	private void uploadData() {
		// Sends the phone, the new password and the code as form parameters in a POST request.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tel", phone));
		params.add(new BasicNameValuePair("newPwd", etPassword.getText().toString()));
		params.add(new BasicNameValuePair("code", etCode.getText().toString()));
		new RequestDialog(this, "",
				getString(R.string.api_ResetPwd), params,
				new OnRequestDataListener() {
					@Override
					public void onSuccess(OnRequestDataEvent event) {
						// A false state shows the server's message and keeps the form, so the user
						// can correct the code or the password.
						if (!event.getState()) {
							showToast(event.getMsg());
							return;
						}
						showToast("找回密码成功");
						openActivity(MainActivity.class);
					}

					@Override
					public void onFailure() {
						showToast("网络异常，请检查网络，然后重试");
					}

				}).post();
	}
}
