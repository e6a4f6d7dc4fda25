/*
 * Shows the logged-in user's profile and opens an edit screen when a field is tapped. processLogic
 * shows the phone number from the stored user info. onResume calls info, which asks the server for
 * the rest, saves the returned photo path on that same UserInfo, and fills the portrait, name,
 * birthday, sex and address. Tapping a field sends its label and current text to
 * ModificationActivity, and the security row opens SecuritySettingsActivity.
 */
package com.zenlazo.daibanbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.Constants;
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
 * 个人资料：头像、姓名、生日、性别、住址，点击各项进入修改；安全设置
 */
public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvBack, tvBarTitle;
	private ImageView ivHead;
	private TextView tvName, tvBirthday, tvSex, tvAddress, tvPhone;
	private LinearLayout llSecuritySettings;

	/**
	 * Read once when the activity is created; its user id keys the profile request.
	 */
	UserInfo userInfo = AppContext.getInstance().getUserInfo();

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_personal_data);
	}

	@Override
	protected void findView() {
		tvBack = getViewById(R.id.tvBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		ivHead = getViewById(R.id.ivHead);
		tvName = getViewById(R.id.tvName);
		tvBirthday = getViewById(R.id.tvBirthday);
		tvSex = getViewById(R.id.tvSex);
		tvAddress = getViewById(R.id.tvAddress);
		tvPhone = getViewById(R.id.tvPhone);
		llSecuritySettings = getViewById(R.id.llSecuritySettings);
	}

	@Override
	protected void setListener() {
		tvBack.setOnClickListener(this);
		tvName.setOnClickListener(this);
		tvBirthday.setOnClickListener(this);
		tvSex.setOnClickListener(this);
		tvAddress.setOnClickListener(this);
		llSecuritySettings.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("个人资料");
		// The phone number comes only from the stored login data; the server reply is not read for
		// it.
		tvPhone.setText(userInfo.getUserPhone());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次显示时重新获取，修改后返回即可看到新的资料
		info();
	}

	private void info() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userInfo.getUserId()));
		new RequestData(getString(R.string.api_getUserInfo), params, new OnRequestDataListener() {
			@Override
			public void onSuccess(OnRequestDataEvent event) {
				// A reply is used only when its state is true and it carries a data map; otherwise
				// the server's message is shown as a toast.
				if (event.getState() && event.getData() != null) {
					userInfo.setPhotoPath(event.getData().get("face"));
					// The photo path from the reply is appended to a fixed server prefix to build
					// the image address.
					ImageLoader.getInstance().displayImage("http://203.0.113.10:8080/dbb2" + userInfo.getPhotoPath(),
							ivHead, Constants.IMG_USER_PORTRAIT);
					tvName.setText(event.getData().get("realname"));
					tvBirthday.setText(event.getData().get("birthday"));
					// The sex code maps "2" to 女 and "1" to 男; any other value, including a
					// missing one, shows an empty text.
					tvSex.setText("2".equals(event.getData().get("sex")) ? "女" : "1".equals(event.getData().get("sex")) ? "男" : "");
					tvAddress.setText(event.getData().get("address"));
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

	// 修改一项资料
	private void modify(String title, TextView content) {
		// The field's shown text goes in "content" and its label in "title"; when the edit screen
		// closes, onResume reloads the profile so the change appears.
		Intent intent = new Intent(this, ModificationActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content.getText().toString());
		openActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvBack:
			back();
			break;
		case R.id.tvName:
			modify("姓名", tvName);
			break;
		case R.id.tvBirthday:
			modify("生日", tvBirthday);
			break;
		case R.id.tvSex:
			modify("性别", tvSex);
			break;
		case R.id.tvAddress:
			modify("住址", tvAddress);
			break;
		case R.id.llSecuritySettings:
			openActivity(SecuritySettingsActivity.class);
			break;
		default:
			break;
		}
	}
}
