/*
 * Shows one used-car listing. The title and image come straight from the intent's "title" and
 * "imageurl" extras, so they appear at once. The "id" extra is then posted to the detail API
 * through RequestDialog, and the first record of the reply fills the price, mileage, registration
 * time, gearbox, description and contact fields.
 */
package com.zenlazo.daibanbao.ui.automarket;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlazo.daibanbao.Constants;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 二手车详情
 */
public class UsedCarDetailActivity extends BaseActivity implements View.OnClickListener {
	private Button btnBack;
	private TextView tvBarTitle, tvTitle, tvPrice, tvMileage, tvRegTime, tvGearbox, tvContent, tvName, tvPhone;
	private ImageView ivImage;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_usedcar_detail);
	}

	@Override
	protected void findView() {
		btnBack = getViewById(R.id.btnBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		ivImage = getViewById(R.id.ivImage);
		tvTitle = getViewById(R.id.tvTitle);
		tvPrice = getViewById(R.id.tvPrice);
		tvMileage = getViewById(R.id.tvMileage);
		tvRegTime = getViewById(R.id.tvRegTime);
		tvGearbox = getViewById(R.id.tvGearbox);
		tvContent = getViewById(R.id.tvContent);
		tvName = getViewById(R.id.tvName);
		tvPhone = getViewById(R.id.tvPhone);
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("车辆详情");
		tvTitle.setText(getIntent().getStringExtra("title"));
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("imageurl"), ivImage, Constants.IMG_OPTION);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The listing id is the only request parameter and is read from the intent rather than
		// stored.
		params.add(new BasicNameValuePair("id", getIntent().getStringExtra("id")));
		// Unlike the list screens, this uses RequestDialog, which is given this activity and an
		// empty string before the address.
		new RequestDialog(this, "", getString(R.string.api_IssueDetail), params, new OnRequestDataListener() {
			@Override
			public void onSuccess(OnRequestDataEvent event) {
				// The reply's state is not checked here; any reply with at least one record is
				// shown.
				if (event.getListData() == null || event.getListData().size() == 0) {
					showToast("无记录");
				} else {
					// Only the first record is used; any further records are ignored.
					HashMap<String, String> data = event.getListData().get(0);
					// Price and mileage are shown in units of ten thousand, so a price of 5.8
					// reads 5.8万元 and a mileage of 3 reads 3万公里.
					tvPrice.setText(data.get("price") + "万元");
					tvMileage.setText(data.get("mileage") + "万公里");
					tvRegTime.setText(data.get("sp_time"));
					tvGearbox.setText(data.get("gear_name"));
					tvContent.setText(data.get("description"));
					tvName.setText(data.get("name"));
					tvPhone.setText(data.get("mobile"));
				}
			}

			@Override
			public void onFailure() {
				showToast("网络异常，请检查网络，然后重试");
			}
		}).post();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			back();
			break;
		}
	}
}
