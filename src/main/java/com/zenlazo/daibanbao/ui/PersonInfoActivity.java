/*
 * Lets the signed-in user edit real name, email and address. processLogic fills the fields from
 * AppContext's user info, and the save button posts them to the server. When the reply's state is
 * true, the UserInfo object kept from processLogic takes the new values and the screen closes.
 */
package com.zenlazo.daibanbao.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.model.UserInfo;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
	private Button btnHome,btnSave;
	private EditText etName,etEmail,etAddress;
	private TextView tvBarTitle;
	
	/**
	 * Cached in processLogic and updated in place after a successful save. It is null when no user
	 * is signed in.
	 */
	private UserInfo userInfo;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_personinfo);
	}
	
	@Override
	protected void findView() {
		btnHome=getViewById(R.id.btnHome);
		tvBarTitle=getViewById(R.id.tvBarTitle);
		btnSave=getViewById(R.id.btnSave);
		etName=getViewById(R.id.etName);
		etEmail=getViewById(R.id.etEmail);
		etAddress=getViewById(R.id.etAddress);
		
	} 

	@Override
	protected void setListener() {
		
		btnHome.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		
	}

	@Override
	protected void processLogic() {
		
		// The bar title comes from the caller's title extra.
		tvBarTitle.setText(getIntent().getStringExtra("title"));
		
		userInfo=AppContext.getInstance().getUserInfo();
		// With no signed-in user, or with an empty stored value, the matching field keeps its
		// layout default.
		if(userInfo!=null){
			if(!StringUtil.isEmpty(userInfo.getRealName())){
				etName.setText(userInfo.getRealName());
			}
			if(!StringUtil.isEmpty(userInfo.getEmail())){
				etEmail.setText(userInfo.getEmail());
			}
			if(!StringUtil.isEmpty(userInfo.getAddress())){
				etAddress.setText(userInfo.getAddress());
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnHome:
			openActivity(MainActivity.class);
			break;
		case R.id.btnSave:
			btnSaveClick();
			break;
		}
	}
	
	private void btnSaveClick(){
		// The checks run in order: signed in first, then a non-empty name. Email and address may
		// be blank and are sent as typed.
		if(AppContext.getInstance().getUserInfo()==null){
			showToast("请先登录");
		}else if(StringUtil.isEmpty(etName.getText().toString())){
			showToast("姓名不能为空");
			etName.requestFocus();
		}else{
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", AppContext.getInstance().getUserInfo().getId()));
			params.add(new BasicNameValuePair("email", etEmail.getText().toString()));
			params.add(new BasicNameValuePair("name", etName.getText().toString()));
			params.add(new BasicNameValuePair("address", etAddress.getText().toString()));
			new RequestDialog(PersonInfoActivity.this, "正在提交...", getString(R.string.api_PersonInfo), params, new OnRequestDataListener(){
				@Override
				public void onSuccess(OnRequestDataEvent event) {
					// The server's message is shown whether or not the save succeeded.
					showToast(event.getMsg());
					// Local data changes only when the server reports success. A rejected save
					// leaves the cached user unchanged and the screen open for another try.
					if (event.getState()) {
						userInfo.setRealName(etName.getText().toString());
						userInfo.setEmail(etEmail.getText().toString());
						userInfo.setAddress(etAddress.getText().toString());
						finish();
					}
				}

				@Override
				public void onFailure() {
					showToast("网络异常，请检查网络，然后重试");
				}}).post();
		}
	}
}
