/*
 * Shows a luck-test result for a licence plate: processLogic reads the title and plate number from
 * the launching Intent, puts them in the title bar and plate label, then queryData requests the
 * result for that number. On success the five result views are filled from the returned map by
 * key; on failure only a toast is shown and the views keep their layout text. The views must
 * already be bound by findView before processLogic runs, since it writes to them directly.
 */
package com.zenlazo.daibanbao.ui.drivinglife;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

/**
 * 好运测试结果
 */
public class TestGoodOrIllLuckResultActivity extends BaseActivity implements View.OnClickListener {
	
	private Button btnBack;
	private TextView tvBarTitle, tvCarNumber, tvScore, tvMsg, tvMoral, tvForecast, tvAffect;
	private String title;
	private String number;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_testgoodorillluckresult);
	}

	@Override
	protected void findView() {
		btnBack = getViewById(R.id.btnBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		tvCarNumber = getViewById(R.id.tvCarNumber);
		tvScore = getViewById(R.id.tvScore);
		tvMsg = getViewById(R.id.tvMsg);
		tvMoral = getViewById(R.id.tvMoral);
		tvForecast = getViewById(R.id.tvForecast);
		tvAffect = getViewById(R.id.tvAffect);
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		title = getIntent().getStringExtra("title");
		tvBarTitle.setText(title);
		number = getIntent().getStringExtra("number");
		tvCarNumber.setText("车牌号:" + number);
		queryData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				back();
				break;
		}
	}
	
	/**
	 * The plate number is concatenated onto the api_TestGoodOrIllLuck URL as a plain &number=
	 * parameter without encoding; a missing extra becomes the text "null" in both the URL and the
	 * plate label.
	 */
	private void queryData(){
		new RequestDialog(
				this, 
				"", 
				getString(R.string.api_TestGoodOrIllLuck) + "&number=" + number, 
				null, 
				new OnRequestDataListener() {
					@Override
					public void onSuccess(OnRequestDataEvent event) {
						// A null data map leaves every result view as it was, with no message
						// shown.
						if(event.getData() != null){
							tvMsg.setText(event.getData().get("title"));
							tvScore.setText(event.getData().get("score"));
							tvMoral.setText(event.getData().get("allegory"));
							tvForecast.setText(event.getData().get("predictions"));
							tvAffect.setText(event.getData().get("affect"));
						}
					}
					@Override
					public void onFailure() {
						super.onFailure();
						showToast("网络异常，请检查网络，然后重试");
					}
				})
		.get();
	}
	
}
