/*
 * Lists brands or models grouped by initial letter and shows the letter header only on the first
 * row of each group.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.View;

import com.zenlazo.daibanbao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按拼音首字母分组的品牌或车型列表，每组第一项显示字母
 */
public class CarBrandListAdapter extends MapListAdapter {

	public CarBrandListAdapter(Context context, List<HashMap<String, String>> datas) {
		super(context, datas, R.layout.listview_city_choose);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		// A row is first in its group when the earliest index with the same letter equals its own
		// position; for example, letters A, A, B show headers on rows 0 and 2.
		boolean first = position == getPositionForSection(data.get("letter").charAt(0));
		view.findViewById(R.id.catalog).setVisibility(first ? View.VISIBLE : View.GONE);
		setText(view, R.id.catalog, data.get("letter"));
		setText(view, R.id.title, data.get("name"));
	}

	/**
	 * 首字母第一次出现的位置，没有则返回-1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < datas.size(); i++) {
			// The char is widened to int for the comparison, so section is a character code such
			// as 'A'.
			if (datas.get(i).get("letter").charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
