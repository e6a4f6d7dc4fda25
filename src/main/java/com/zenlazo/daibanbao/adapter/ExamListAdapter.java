/*
 * Shows chapter or category maps by their "name" value in list_item.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.View;

import com.zenlazo.daibanbao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 章节或分类列表
 */
public class ExamListAdapter extends MapListAdapter {

	public ExamListAdapter(Context context, List<HashMap<String, Object>> datas) {
		super(context, stringMaps(datas), R.layout.list_item);
	}

	/**
	 * Reinterprets the Object-valued maps as String-valued ones without copying them; a value that
	 * is not a String would fail with ClassCastException when bindView reads it.
	 */
	@SuppressWarnings("unchecked")
	private static List<? extends Map<String, String>> stringMaps(List<HashMap<String, Object>> datas) {
		// DatabaseOperation puts only strings in these maps
		return (List<? extends Map<String, String>>) (List<?>) datas;
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		setText(view, R.id.tvTitle, data.get("name"));
	}
}
