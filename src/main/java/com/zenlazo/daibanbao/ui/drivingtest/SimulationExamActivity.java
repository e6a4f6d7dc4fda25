/*
 * Shows the signed-in user's name and photo before a mock exam, then opens ExamActivity from
 * either of two buttons. The user info comes from AppContext, and the photo is loaded through
 * ImageLoader with Constants.IMG_OPTION.
 */
package com.zenlazo.daibanbao.ui.drivingtest;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.Constants;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SimulationExamActivity extends BaseActivity implements View.OnClickListener {
	
	// 返回按钮
	private Button btnBack;
	// 标题
	private TextView tvBarTitle;
	// 照片
	private RoundImageView ivImage;
	// 姓名
	private TextView tvName;
	// 开始考试
	private Button btnExam;
	// 撤销重考
	private Button btnUndo;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_simulationexam);
	}

	@Override
	protected void findView() {
		btnBack = getViewById(R.id.btnBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		ivImage = getViewById(R.id.ivImage);
		tvName = getViewById(R.id.tvName);
		btnExam = getViewById(R.id.btnExam);
		btnUndo = getViewById(R.id.btnUndo);
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		btnExam.setOnClickListener(this);
		btnUndo.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("模拟考试");
		// getUserInfo() is read without a null check, so this screen expects a signed-in user.
		tvName.setText(AppContext.getInstance().getUserInfo().getUsername());
		ImageLoader.getInstance().displayImage(
				AppContext.getInstance().getUserInfo().getPhoto(), ivImage,
				Constants.IMG_OPTION);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			back();
			break;

		case R.id.btnExam:
			// The exam type (1 if absent) and the id string are forwarded unchanged from this
			// screen's own intent.
			Intent intent = new Intent();
			intent.setClass(SimulationExamActivity.this, ExamActivity.class);
			intent.putExtra("type", getIntent().getIntExtra("type", 1));
			intent.putExtra("id", getIntent().getStringExtra("id"));
			openActivity(intent);
			break;
			
		case R.id.btnUndo:
			// The redo button builds an intent identical to the start button's, so both open
			// ExamActivity with the same extras.
			Intent i = new Intent();
			i.setClass(SimulationExamActivity.this, ExamActivity.class);
			i.putExtra("type", getIntent().getIntExtra("type", 1));
			i.putExtra("id", getIntent().getStringExtra("id"));
			openActivity(i);
			break;

		default:
			break;
		}
	}
}
