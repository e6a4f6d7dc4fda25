/*
 * Shows a fixed grid of countries and opens AutoLogoDetailActivity for the tapped one. The adapter
 * supplies the grid cells itself, with no network request. The click listener turns the cell
 * position into a two-letter country code and passes it, together with this screen's title, to the
 * detail screen.
 */
package com.zenlazo.daibanbao.ui.drivinglife;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.AutoLogoListGridAdapter;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

/**【汽车标志列表】按照汽车国别来排列 */
public class AutoLogoListActivity extends BaseActivity {

	private Button btnBack;
	private TextView tvBarTitle;
	private GridView gvGrid;
	
	private AutoLogoListGridAdapter adapter;
	
	/**
	 * 标题
	 */
	private String title;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_autologo_list);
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
		gvGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String country = "";
				/* 中国，德国，美国，日本，韩国，法国，英国，意大利，其他 */
				switch (position) {
				case 0:
					country = "CN";
					break;
				case 1:
					country = "DE";
					break;
				case 2:
					country = "US";
					break;
				case 3:
					country = "JP";
					break;
				case 4:
					country = "KR";
					break;
				case 5:
					country = "FR";
					break;
				case 6:
					country = "UK";
					break;
				case 7:
					country = "IT";
					break;
				case 8:
					country = "OT";
					break;
				// A position past 8 keeps country as the empty string, and the detail screen is
				// still opened with that empty code.
				default :
					break;
				}
				Intent intent = new Intent();
				intent.setClass(AutoLogoListActivity.this, AutoLogoDetailActivity.class);
				// The detail screen reuses this screen's title rather than a country name.
				intent.putExtra("title", title);
				intent.putExtra("country", country);
				openActivity(intent);
			}
		});
	}
	
	@Override
	protected void processLogic() {
		title = getIntent().getStringExtra("title");
		tvBarTitle.setText(title);
		adapter = new AutoLogoListGridAdapter(this);
		gvGrid.setAdapter(adapter);
	}
	
}
