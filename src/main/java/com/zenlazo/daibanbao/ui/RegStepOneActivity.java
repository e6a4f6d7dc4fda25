/*
 * Runs the first registration step. It checks the typed phone number, asks the server to send a
 * verification code to it, and on success opens RegStepTwoActivity with the number in the phone
 * extra. The home button returns to MainActivity.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
import android.view.View;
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


public class RegStepOneActivity extends BaseActivity implements View.OnClickListener {
	private Button btnHome,btnConfirm;
	private TextView tvBarTitle; 
	private EditText etPhone;
	
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_regstepone);
	}
	
	@Override
	protected void findView() {
		btnHome=getViewById(R.id.btnHome);
		tvBarTitle=getViewById(R.id.tvBarTitle);
		etPhone=getViewById(R.id.etPhone);
		btnConfirm=getViewById(R.id.btnConfirm);
		
	}

	@Override
	protected void setListener() {
		
		btnHome.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		
		tvBarTitle.setText("用户注册");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConfirm:
			// Empty input is caught before the format check, so each case gets its own toast.
			if(StringUtil.isEmpty(etPhone.getText().toString())){
				showToast("手机号码不能为空");
			}else if(!VerificationUtil.isPhoneNumber(etPhone.getText().toString())){
				showToast("请输入有效的手机号码");
			}else{
				uploadData();
			}
			break;
		case R.id.btnHome:
			openActivity(MainActivity.class);
			break;
		}
	}
	
	private void uploadData(){
		// The number is appended to the API string as a tel parameter and sent by GET with no
		// parameter list.
		new RequestDialog(RegStepOneActivity.this, "", getString(R.string.api_VerificationCode)+"&tel="+etPhone.getText().toString(), null, new OnRequestDataListener(){ 
			@Override
			public void onSuccess(OnRequestDataEvent event) {
				// A reply with state false shows the server's message and stays on this screen.
				if (!event.getState()) {
					showToast(event.getMsg());
					return;
				}
				Intent intent=new Intent();
				intent.setClass(RegStepOneActivity.this, RegStepTwoActivity.class);
				// RegStepTwoActivity reads this as the number to register, and as the number to
				// send later codes to.
				intent.putExtra("phone", etPhone.getText().toString());
				openActivity(intent);
			} 

			@Override
			public void onFailure() {
				showToast("网络异常，请检查网络，然后重试");
			}}).get();
	}
}
