/*
 * Grid screen that lists the answer records passed in under the "list" extra; tapping a cell
 * returns its position to the caller and closes the screen. findView must run before setListener
 * and processLogic, since both use the views it looks up.
 */
package com.zenlazo.daibanbao.ui.drivingtest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.ExamRecordGridAdapter;
import com.zenlazo.daibanbao.model.SerializableHashMapList;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @类描述：答题记录
 */
public class ExamRecordActivity extends BaseActivity implements View.OnClickListener {
	private Button btnBack;
	private TextView tvBarTitle;
	private GridView gvGrid;
	private ExamRecordGridAdapter adapter;
	private List<HashMap<String, String>> dataList;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_examrecord);
	}

	@Override
	protected void findView() {
		btnBack = getViewById(R.id.btnBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		gvGrid = getViewById(R.id.gvGrid);
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		gvGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Bundle b = new Bundle();
				b.putInt("no", position);
				// The position goes back as int "no" inside a Bundle extra "bundle", placed on the
				// same intent that launched this screen, with RESULT_OK.
				Intent it = getIntent();
				it.putExtra("bundle", b);
				setResult(RESULT_OK, it);
				finish();
			}
		});
	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("答题记录");
		dataList = new ArrayList<HashMap<String, String>>();
		SerializableHashMapList mapList = (SerializableHashMapList) getIntent()
				.getSerializableExtra("list");
		// The passed list is copied in order, so a tapped grid position equals that record's index
		// in the caller's list.
		dataList.addAll(mapList.getDataList());
		adapter = new ExamRecordGridAdapter(ExamRecordActivity.this, dataList);
		gvGrid.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			back();
			break;
		default:
			break;
		}
	}

}
