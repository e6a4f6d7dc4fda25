/*
 * Fills each row of the company list from one map, putting its "title" value in the name text and
 * its "tel" value in the phone text of the row layout.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.View;

import com.zenlazo.daibanbao.R;

import java.util.List;
import java.util.Map;

/**
 * 保险公司列表
 */
public class NotifyCompanyAdapter extends MapListAdapter {

	public NotifyCompanyAdapter(Context context, List<Map<String, String>> datas) {
		super(context, datas, R.layout.listview_notify_company);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		setText(view, R.id.tvName, data.get("title"));
		setText(view, R.id.tvPhone, data.get("tel"));
	}
}
