/*
 * Shows a grid of car logos for one country. processLogic reads the title and country code from
 * the intent, binds an empty list to the grid adapter, and issues one GET to the car-logo API with
 * the country appended. The results are appended to the shared list and the grid is refreshed.
 */
package com.zenlazo.daibanbao.ui.drivinglife;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.AutoLogoDetailGridAdapter;
import com.zenlazo.daibanbao.http.OnRequestDataEvent;
import com.zenlazo.daibanbao.http.OnRequestDataListener;
import com.zenlazo.daibanbao.http.RequestDialog;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**【详细车标】 */
public class AutoLogoDetailActivity extends BaseActivity {

	private Button btnBack;
	private TextView tvBarTitle;
	private GridView gvGrid;
	
	private AutoLogoDetailGridAdapter adapter;
	
	private List<HashMap<String, String>> dataList;
	/**
	 * 国家
	 */
	private String country;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_autologo_detail);
	}

	@Override
	protected void findView() {
		btnBack = getViewById(R.id.btnBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		gvGrid = getViewById(R.id.gvGrid);
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}
	
	@Override
	protected void processLogic() {
		tvBarTitle.setText(getIntent().getStringExtra("title"));
		country = getIntent().getStringExtra("country");
		dataList = new ArrayList<HashMap<String,String>>();
		adapter = new AutoLogoDetailGridAdapter(this, dataList);
		gvGrid.setAdapter(adapter);
		queryData();
	}
	
	private void queryData() {
		// The country is appended to the API string as a query parameter, which is why params is
		// null; a null country extra would be sent as the text "null" by string concatenation.
		new RequestDialog(AutoLogoDetailActivity.this, "", getString(R.string.api_CarLogo)
			+ "&country=" + country, null, new OnRequestDataListener() {
			@Override
			public void onSuccess(OnRequestDataEvent event) {
				// An empty or missing result leaves the grid blank with no message to the user.
				if(event.getListData() == null || event.getListData().size() == 0) {
				} else {
					dataList.addAll(event.getListData());
					adapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailure() {
				// The base listener's onFailure runs before the toast is shown.
				super.onFailure();
				showToast("网络异常，请检查网络，然后重试");
			}
		}).get();
	}
	
}
