/*
 * Changes the password of the logged-in user. onClick reads the current and new passwords into
 * fields, checks the new one's format and its repetition, and then calls info. info sends the
 * userId of the UserInfo captured from AppContext along with MD5Utils hashes of both passwords.
 * The server's message is shown as a toast.
 */
package com.zenlazo.daibanbao.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.TelveRix.FT.util.MD5Utils;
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

public class SecuritySettingsActivity extends BaseActivity implements OnClickListener {

	private TextView tvBack, tvBarTitle;
	
	private EditText etPassword, etNew, etRepeat;
	private RoundButton btnSubmit;

	private String newPwd, originalPwd;
	
	/**
	 * This is captured once, when the activity object is created, from the AppContext singleton.
	 * info relies on it being non-null to read getUserId.
	 */
	UserInfo userInfo = AppContext.getInstance().getUserInfo();

	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_security);
	}

	@Override
	protected void findView() {
		tvBack = getViewById(R.id.tvBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		
		etPassword = getViewById(R.id.etPassword);
		etNew = getViewById(R.id.etNew);
		etRepeat = getViewById(R.id.etRepeat);
		btnSubmit = getViewById(R.id.btnSubmit);
	}

	@Override
	protected void setListener() {
		tvBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("安全设置");


	}
	
	
	private void info() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userInfo.getUserId()));
		// Both passwords are hashed only at send time; the fields keep what the user typed.
		params.add(new BasicNameValuePair("originalPwd", MD5Utils.encoder(originalPwd)));
		params.add(new BasicNameValuePair("newPwd", MD5Utils.encoder(newPwd)));
		
		RequestData requestData = new RequestData(getString(R.string.api_changePassword), params, new OnRequestDataListener() {

			@Override
			public void onSuccess(OnRequestDataEvent event) {
				event.getState();
				// The message is shown whether or not the change succeeded, and the screen stays
				// open.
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
		case R.id.btnSubmit:
			// Only the new password is format-checked. The original is sent as typed, even when it
			// is empty.
			originalPwd = etPassword.getText().toString();
			newPwd = etNew.getText().toString();
			if (!StringUtil.isRegPassword(newPwd)) {
				showToast("新密码格式错误");
				return;
			}
			if (!newPwd.equals(etRepeat.getText().toString())) {
				showToast("新密码不一致");
				return;
			}
			info();
			
			break;
		default:
			break;
		}
	}
}
