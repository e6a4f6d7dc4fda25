/*
 * Shows each price-range row map as a single line of text, putting its "name" value into the title
 * view of list_item.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.View;

import com.zenlazo.daibanbao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 价格区间列表
 */
public class CarPriceListAdapter extends MapListAdapter {

	public CarPriceListAdapter(Context context, List<HashMap<String, String>> datas) {
		super(context, datas, R.layout.list_item);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		setText(view, R.id.tvTitle, data.get("name"));
	}
}
