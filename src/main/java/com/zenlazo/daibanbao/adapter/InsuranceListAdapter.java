/*
 * Shows the company list in listview_notify_company rows; MapListAdapter calls bindView for each
 * row with that row's string map.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.View;

import com.zenlazo.daibanbao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保险公司列表：名称和电话
 */
public class InsuranceListAdapter extends MapListAdapter {

	public InsuranceListAdapter(Context context, List<HashMap<String, String>> datas) {
		super(context, datas, R.layout.listview_notify_company);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		setText(view, R.id.tvName, data.get("title"));
		// The phone number is read from the map's "newsBrief" entry.
		setText(view, R.id.tvPhone, data.get("newsBrief"));
	}
}
