/*
 * The first step of password recovery. It reads a phone number, checks it, and asks the server for
 * a verification code. BaseActivity's hooks load the layout, find the views, attach the click
 * listener and set the title. A successful response opens the second step and hands over the phone
 * number as the "phone" extra.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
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
import com.zenlazo.daibanbao.util.VerificationUtil;


/**
 * 找回密码 step1
 */
public class FindStepOneActivity extends BaseActivity implements
		OnClickListener {
	private Button btnHome;
	private TextView tvBarTitle;

	private EditText etPhone;
	private Button btnConfirm;

	@Override
	protected void loadViewLayout() {
		// Reuses the registration step-one layout; only the title text differs, and it is set in
		// processLogic.
		setContentView(R.layout.activity_regstepone);
	}

	@Override
	protected void findView() {
		btnHome = getViewById(R.id.btnHome);
		tvBarTitle = getViewById(R.id.tvBarTitle);

		etPhone = getViewById(R.id.etPhone);
		btnConfirm = getViewById(R.id.btnConfirm);
	}

	@Override
	protected void setListener() {
		btnHome.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("找回密码");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnHome:
			openActivity(MainActivity.class);
			break;
		case R.id.btnConfirm:
			// Checks run in order (empty first, then format), so an empty field shows only the
			// empty-field message.
			if (StringUtil.isEmpty(etPhone.getText().toString())) {
				showToast("手机号码不能为空");
				return;
			}
			if (!VerificationUtil.isPhoneNumber(etPhone.getText().toString())) {
				showToast("请输入有效的手机号码");
				return;
			}
			uploadData();
			break;
		}

	}

	/**
	 * 上传数据
	 */
	private void uploadData() {
		// Sends a GET request with the number appended as the tel query parameter. No parameter
		// list is needed for a GET.
		new RequestDialog(this, "", getString(R.string.api_FindBackPwdVcode)
				+ "&tel=" + etPhone.getText().toString(), null,
				new OnRequestDataListener() {
					@Override
					public void onSuccess(OnRequestDataEvent event) {
						// A response whose state is false shows the server's message and stays on
						// this screen.
						if (!event.getState()) {
							showToast(event.getMsg());
							return;
						}
						showToast("短信已发至您手机，请注意查收");
						Intent intent = new Intent();
						intent.setClass(FindStepOneActivity.this,
								FindStepTwoActivity.class);
						// FindStepTwoActivity reads this "phone" extra in its processLogic and
						// sends it with the resend and reset requests.
						intent.putExtra(
								"phone",
								etPhone.getText().toString());
						openActivity(intent);
					}

					@Override
					public void onFailure() {
						showToast("网络异常，请检查网络，然后重试");
					}

				}).get();
	}

}
