/*
 * Fills an order row from one map, showing the business and order number, the contact name and the
 * phone. It reuses the detection row layout and its view ids.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.View;

import com.zenlazo.daibanbao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单：业务、订单号、联系人与电话
 */
public class ProcessListAdapter extends MapListAdapter {

	public ProcessListAdapter(Context context, List<HashMap<String, String>> datas) {
		super(context, datas, R.layout.listview_detection);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		// Business name and order number share the name view with two spaces between them. A
		// missing key shows as the text "null".
		setText(view, R.id.tvName, data.get("businessName") + "  " + data.get("businessSn"));
		setText(view, R.id.tvAddress, data.get("consumerName"));
		setText(view, R.id.tvPhone, data.get("phone"));
	}
}
