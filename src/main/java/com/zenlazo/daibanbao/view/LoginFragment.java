/*
 * Shows a login form, prefilled from shared preferences, that checks both fields are non-empty and
 * then posts them to the login API through a RequestDialog. When the response carries data, it
 * builds a UserInfo and stores it in the AppContext singleton, then marks the app as logged in and
 * saves the username. The password is saved only if the remember box is checked. It then registers
 * the user id as a JPush alias and tells the hosting activity through ILoginListener.
 */
package com.zenlazo.daibanbao.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.model.UserInfo;
import com.zenlazo.daibanbao.ui.FindStepOneActivity;
import com.zenlazo.daibanbao.ui.RegStepOneActivity;
import com.zenlazo.daibanbao.ui.base.BaseSlidingFragmentActivity;
import com.zenlazo.daibanbao.util.Log;
import com.zenlazo.daibanbao.util.SharedUtil;
import com.zenlazo.daibanbao.util.StringUtil;
import com.zenlazo.daibanbao.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * @description:登录
 *
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
	private EditText etUsername;// 用户名
	private EditText etPassword;// 密码
	private CheckBox cbSave;// 是否保存密码
	private TextView tvForget;
	private Button btnLogin;
	private Button btnReg;
	/**
	 * processLogic fills this from preferences, and onClick overwrites it with the typed text
	 * right before uploadData sends it.
	 */
	private String username;// 登录账号
	private String password;// 登录密码

	/**
	 * Set by casting the host in onAttach, so attaching to an activity that does not implement
	 * ILoginListener throws ClassCastException.
	 */
	private ILoginListener loginCallBack;

	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.fragment_login, null);
	}

	@Override
	protected void findView() {
		etUsername = getViewById(R.id.etUsername);
		etPassword = getViewById(R.id.etPassword);
		cbSave = getViewById(R.id.cbSave);
		tvForget = getViewById(R.id.tvForget);
		btnLogin = getViewById(R.id.btnLogin);
		btnReg = getViewById(R.id.btnReg);
	}

	@Override
	protected void setListener() {
		// The checkbox state is read only when a login succeeds, so toggling it changes nothing
		// here.
		cbSave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
		tvForget.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnReg.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// These keys match the ones written on login success; after a login without remember
		// checked, the stored password is an empty string, so the field starts empty.
		username = SharedUtil.getString(context, "username");
		password = SharedUtil.getString(context, "password");
		cbSave.setChecked(SharedUtil.getBoolean(context, "isRemember"));
		etUsername.setText(username);
		etPassword.setText(password);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		loginCallBack = (ILoginListener) activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvForget:
			openActivity(FindStepOneActivity.class);
			break;
		// The username is checked before the password, so with both fields empty only the account
		// message appears and no request is sent.
		case R.id.btnLogin:
			username = etUsername.getText().toString();
			password = etPassword.getText().toString();
			if (StringUtil.isEmpty(username)) {
				showToast("账号不能为空");
			} else if (StringUtil.isEmpty(password)) {
				showToast("密码不能为空");
			} else {
				uploadData();
			}
			break;
		case R.id.btnReg:
			openActivity(RegStepOneActivity.class);
			break;
		}
	}

	/**
	 * Sends the values captured in onClick as form pairs; post() starts the request and the
	 * listener receives its result.
	 */
	private void uploadData() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));
		new RequestDialog((BaseSlidingFragmentActivity) getActivity(), "", getString(R.string.api_Login), params, new OnRequestDataListener() {

			@Override
			public void onSuccess(OnRequestDataEvent event) {
				// A success event without data is ignored: no toast, no stored user and no
				// callback.
				if (event.getData() != null) {
					UserInfo userInfo = new UserInfo();
					userInfo.setId(event.getData().get("id"));
					userInfo.setRealName(event.getData().get("nickName"));
					userInfo.setUsername(event.getData().get("userName"));
					// The saved password comes from the server response, not from the typed field.
					userInfo.setPassword(event.getData().get("password"));
					userInfo.setPhoto(event.getData().get("photo"));
					userInfo.setAddress(event.getData().get("address"));
					userInfo.setEmail(event.getData().get("email"));
					AppContext.getInstance().setUserInfo(userInfo);
					// Both branches store the username and the checkbox state; only the password
					// differs, blanked when remember is unchecked.
					if (cbSave.isChecked()) {
						SharedUtil.setString(context, "username", userInfo.getUsername());
						SharedUtil.setString(context, "password", userInfo.getPassword());
						SharedUtil.setBoolean(context, "isRemember", cbSave.isChecked());
					} else {
						SharedUtil.setString(context, "username", userInfo.getUsername());
						SharedUtil.setString(context, "password", "");
						SharedUtil.setBoolean(context, "isRemember", cbSave.isChecked());
					}
					AppContext.getInstance().setLogin(true);
					// Alias is the user id just stored; tagAliasCallBack handles the result
					// asynchronously.
					JPushInterface.setAlias(context, AppContext.getInstance().getUserInfo().getId(), tagAliasCallBack);
					showToast("登陆成功");
					// The host is notified only after user info is in AppContext, so it can read
					// the logged-in user from there.
					if (loginCallBack != null) {
						if (AppContext.getInstance().getUserInfo() != null) {
							loginCallBack.login();
						}
					}
				}
			}

			@Override
			public void onFailure() {
				showToast("网络异常，请检查网络，然后重试");
			}
		}).post();
	}

	/**
	 * Each retry reads the id from AppContext at that moment, so it depends on user info still
	 * being set when JPush reports back.
	 */
	private TagAliasCallback tagAliasCallBack = new TagAliasCallback() {

		@Override
		public void gotResult(int responseCode, String alias, Set<String> tags) {
			// retry setting the alias until JPush reports success
			if (responseCode != 0) {
				JPushInterface.setAlias(context, AppContext.getInstance().getUserInfo().getId(), tagAliasCallBack);
			}
			Log.i("JPushAliasTag-返回码:" + responseCode);
		}
	};

	/**
	 * Implemented by the hosting activity; login() is called once for each successful response
	 * that carries data.
	 */
	public interface ILoginListener {
		public void login();
	}

}
