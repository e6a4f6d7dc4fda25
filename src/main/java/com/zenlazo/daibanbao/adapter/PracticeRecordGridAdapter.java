/*
 * Answer card for a practice session. Each cell shows a 1-based question number, and its
 * background color comes from the map's "choose" value.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.View;

import com.zenlazo.daibanbao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 练习答题卡：题号，答对绿色、答错红色、未答灰色
 */
public class PracticeRecordGridAdapter extends MapListAdapter {

	public PracticeRecordGridAdapter(Context context, List<HashMap<String, String>> datas) {
		super(context, datas, R.layout.city_headview_item);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		setText(view, R.id.cityButton, String.valueOf(position + 1));
		String choose = data.get("choose");
		// The color has three cases: no "choose" key gives the gray background, "true" gives the
		// correct-answer color, and any other string, "false" included, gives the wrong-answer
		// color.
		view.setBackgroundResource(choose == null ? R.color.gray_bg
				: "true".equals(choose) ? R.color.safetyStand_color : R.color.violations_color);
	}
}
