/*
 * Fills listview_detection rows from station maps: "title" goes to the name view, "intro" to the
 * address and "tel" to the phone, the same keys ContactPoliceAdapter reads.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.View;

import com.zenlazo.daibanbao.R;

import java.util.List;
import java.util.Map;

/**
 * 检测站列表：名称、地址、电话
 */
public class DetectionAdapter extends MapListAdapter {

	public DetectionAdapter(Context context, List<Map<String, String>> datas) {
		super(context, datas, R.layout.listview_detection);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		setText(view, R.id.tvName, data.get("title"));
		setText(view, R.id.tvAddress, data.get("intro"));
		setText(view, R.id.tvPhone, data.get("tel"));
	}
}
