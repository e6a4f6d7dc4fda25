/*
 * Shows the progress steps of an order as a numbered list. Each map supplies the step name, its
 * time and a remark.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.View;

import com.zenlazo.daibanbao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单办理进度：步骤、时间与说明
 */
public class OrderDetailListAdapter extends MapListAdapter {

	public OrderDetailListAdapter(Context context, List<HashMap<String, String>> datas) {
		super(context, datas, R.layout.listview_schedule);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		// Step numbers start at 1, so position 0 shows "1" and position 4 shows "5".
		setText(view, R.id.tvNum, String.valueOf(position + 1));
		// Name and time share one line with two spaces between them. A missing key shows as the
		// text "null", because string concatenation turns a null into "null".
		setText(view, R.id.tvTitle, data.get("flowName") + "  " + data.get("flowTime"));
		setText(view, R.id.tvContent, data.get("remark"));
	}
}
