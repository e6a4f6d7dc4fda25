/*
 * Shows each driving school package as its name and price, both in one text cell of
 * list_item_hall.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.View;

import com.zenlazo.daibanbao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 驾校套餐：名称与价格
 */
public class DrivingSchoolGridAdapter extends MapListAdapter {

	public DrivingSchoolGridAdapter(Context context, List<HashMap<String, String>> datas) {
		super(context, datas, R.layout.list_item_hall);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		// Two lines in one view; for example, name "C1" and price "3000" give "C1\n3000元", and a
		// missing key prints as "null".
		setText(view, R.id.tvName, data.get("name") + "\n" + data.get("price") + "元");
	}
}
