/*
 * Shows score records in listview_integral rows; for each row, bindView copies the map's "title",
 * "time" and "integral" strings into three text views.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.View;

import com.zenlazo.daibanbao.R;

import java.util.List;
import java.util.Map;

/**
 * 积分记录：说明、时间、积分变动
 */
public class IntegralAdapter extends MapListAdapter {

	public IntegralAdapter(Context context, List<Map<String, String>> datas) {
		super(context, datas, R.layout.listview_integral);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		setText(view, R.id.tvTitle, data.get("title"));
		setText(view, R.id.tvTime, data.get("time"));
		// The change in points is shown as the map's string, with no formatting or sign added.
		setText(view, R.id.tvScore, data.get("integral"));
	}
}
