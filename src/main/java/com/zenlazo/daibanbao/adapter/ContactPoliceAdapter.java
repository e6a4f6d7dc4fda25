/*
 * Binds each contact row map into listview_contact_police: "title" goes to the name, "intro" to
 * the address and "tel" to the phone field.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.View;

import com.zenlazo.daibanbao.R;

import java.util.List;
import java.util.Map;

/**
 * 交警联系方式列表
 */
public class ContactPoliceAdapter extends MapListAdapter {

	public ContactPoliceAdapter(Context context, List<Map<String, String>> datas) {
		super(context, datas, R.layout.listview_contact_police);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		setText(view, R.id.tvName, data.get("title"));
		setText(view, R.id.tvAddress, data.get("intro"));
		setText(view, R.id.tvPhone, data.get("tel"));
	}
}
