/*
 * Binds each business-type map into list_item_hall and shows its "name" as the cell text.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.View;

import com.zenlazo.daibanbao.R;

import java.util.List;
import java.util.Map;

/**
 * 代办大厅业务类型
 */
public class HallAdapter extends MapListAdapter {

	public HallAdapter(Context context, List<Map<String, String>> datas) {
		super(context, datas, R.layout.list_item_hall);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		setText(view, R.id.tvName, data.get("name"));
	}
}
