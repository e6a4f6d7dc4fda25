/*
 * Takes the user's feedback text and posts it, with the logged-in user's id as createBy, to the
 * feedback API. Sending is refused without a login or with empty text, each case with its own
 * toast. On success the server's message is shown and the screen closes. On failure the screen
 * stays open with the text intact.
 */
package com.zenlazo.daibanbao.ui.common;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.ui.MainActivity;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 意见反馈
 * 
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private Button btnHome;
	private TextView tvBarTitle;
	private EditText etFeedback;// 意见反馈
	private Button btnSubmit;// 提交按钮

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_feedback);
	}

	@Override
	protected void findView() {
		this.btnHome = this.getViewById(R.id.btnHome);
		this.tvBarTitle = this.getViewById(R.id.tvBarTitle);
		this.etFeedback = this.getViewById(R.id.etFeedback);
		this.btnSubmit = this.getViewById(R.id.btnSubmit);
	}

	@Override
	protected void setListener() {
		this.btnHome.setOnClickListener(this);
		this.btnSubmit.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		this.tvBarTitle.setText("意见反馈");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			btnSaveClick();
			break;
		case R.id.btnHome:
			// Opens MainActivity without finishing this screen.
			openActivity(MainActivity.class);
			break;
		default:
			break;
		}
	}

	private void btnSaveClick() {
		// Login is checked first, so a logged-out user with empty text sees only the login toast.
		if (AppContext.getInstance().getUserInfo() == null) {
			showToast("请先登录");
		} else if (StringUtil.isEmpty(etFeedback.getText().toString())) {
			showToast("意见不能为空");
		} else {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The user info is fetched again here; the check above has just shown it is not null.
			params.add(new BasicNameValuePair("createBy", AppContext
					.getInstance().getUserInfo().getId()));
			params.add(new BasicNameValuePair("content", etFeedback.getText()
					.toString()));
			new RequestDialog(FeedbackActivity.this, "正在提交...",
					getString(R.string.api_Feedback), params,
					new OnRequestDataListener() {

						@Override
						public void onSuccess(OnRequestDataEvent event) {
							// The message comes from the server response, and the screen closes
							// only on this success path.
							showToast(event.getMsg());
							finish();
						}

						@Override
						public void onFailure() {
							// The activity and its text stay as they are, so the user can press
							// submit again.
							showToast("网络异常，请检查网络，然后重试");
						}
					}).post();

		}
	}
}
