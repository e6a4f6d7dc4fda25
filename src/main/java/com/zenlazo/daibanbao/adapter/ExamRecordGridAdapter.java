/*
 * Renders an answer-sheet grid in which each cell shows its question number, counted from 1.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.View;

import com.zenlazo.daibanbao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试答题卡：题号，已答蓝色、未答灰色
 */
public class ExamRecordGridAdapter extends MapListAdapter {

	public ExamRecordGridAdapter(Context context, List<HashMap<String, String>> datas) {
		super(context, datas, R.layout.city_headview_item);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		// The number comes from the position, not from the data; the row at position 0 shows 1.
		setText(view, R.id.cityButton, String.valueOf(position + 1));
		// Any value stored under "selected" marks the question as answered; only a missing or null
		// entry gives the gray background.
		view.setBackgroundResource(data.get("selected") == null ? R.color.gray_bg : R.color.code_enable_true);
	}
}
