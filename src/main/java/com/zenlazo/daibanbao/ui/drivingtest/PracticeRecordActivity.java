/*
 * Shows a summary of a practice session passed in as a SerializableHashMapList: counts of right,
 * wrong and unanswered questions, plus a grid with one cell per question. processLogic copies the
 * list, and processData tallies it from each map's choose value before the counters are shown.
 * Tapping a cell finishes the screen with RESULT_OK and a bundle whose "no" is the cell's
 * zero-based position; PracticeActivity turns that position into the question to show.
 */
package com.zenlazo.daibanbao.ui.drivingtest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.adapter.PracticeRecordGridAdapter;
import com.zenlazo.daibanbao.model.SerializableHashMapList;
import com.zenlazo.daibanbao.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PracticeRecordActivity extends BaseActivity implements
		View.OnClickListener {

	// 返回按钮
	private Button btnBack;
	// 标题
	private TextView tvBarTitle;
	// 未答数
	private TextView tvTotal;
	// 正确数
	private TextView tvRight;
	// 错误数
	private TextView tvError;
	// 清空按钮
	private Button btnClear;
	// 按题号数字显示
	private GridView gvGrid;

	// 数据集
	private List<HashMap<String, String>> dataList;
	private PracticeRecordGridAdapter adapter;
	// 正确数
	private int rightCount = 0;
	// 错误数
	private int errorCount = 0;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_practicerecord);
	}

	@Override
	protected void findView() {
		btnBack = getViewById(R.id.btnBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		tvTotal = getViewById(R.id.tvTotal);
		tvRight = getViewById(R.id.tvRight);
		tvError = getViewById(R.id.tvError);
		btnClear = getViewById(R.id.btnClear);
		gvGrid = getViewById(R.id.gvGrid);
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		btnClear.setOnClickListener(this);
		gvGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle b = new Bundle();
				// arg2 is the zero-based grid position, which matches the question's index in the
				// list, since the grid is built from the same list.
				b.putInt("no", arg2);
				Intent it = getIntent();
				// The result is put on this screen's own launching intent and returned with it.
				it.putExtra("bundle", b);
				PracticeRecordActivity.this.setResult(RESULT_OK, it);
				PracticeRecordActivity.this.finish();
			}
		});
	}

	@Override
	protected void processLogic() {
		tvBarTitle.setText("答题记录");
		dataList = new ArrayList<HashMap<String, String>>();
		SerializableHashMapList mapList = (SerializableHashMapList) getIntent()
				.getSerializableExtra("list");
		dataList.addAll(mapList.getDataList());
		processData();
		tvRight.setText(String.valueOf(rightCount));
		tvError.setText(String.valueOf(errorCount));
		// Unanswered questions are the rest: with 10 questions, 3 right and 2 wrong, this shows 5.
		tvTotal.setText(String.valueOf(dataList.size() - rightCount - errorCount));
		adapter = new PracticeRecordGridAdapter(PracticeRecordActivity.this, dataList);
		gvGrid.setAdapter(adapter);
	}
	
	/**
	 * A map without choose counts as unanswered, "true" counts as right, and any other value
	 * counts as wrong. The counters are not reset here, so calling this twice would count every
	 * question twice.
	 */
	private void processData() {
		for (HashMap<String, String> map : dataList) {
			if (map.get("choose") != null) {
				if (map.get("choose").equals("true")) {
					rightCount ++;
					continue;
				}
				errorCount ++;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			back();
			break;

		case R.id.btnClear:
			new AlertDialog.Builder(
					PracticeRecordActivity.this).setTitle(
					"提示")
					.setMessage("是否确定清除答题记录")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Only the three counters on screen are reset; the list, its
									// choose values and the caller's data are left unchanged, and
									// nothing is returned.
									tvRight.setText("0");
									tvError.setText("0");
									tvTotal.setText(String.valueOf(dataList.size()));

									dialog.dismiss();
								}
							})
					.setNegativeButton("取消", null)
					.show();
			break;

		default:
			break;
		}
	}
}
