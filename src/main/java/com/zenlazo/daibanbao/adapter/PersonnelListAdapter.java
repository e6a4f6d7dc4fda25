/*
 * Fills the same staff row layout as PersonnelAdapter. Here the "lifePhoto" value is loaded as it
 * stands, with no server prefix, and the image uses the general IMG_OPTION display options.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.View;

import com.zenlazo.daibanbao.Constants;
import com.zenlazo.daibanbao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人员公示：照片、姓名、工号、岗位
 */
public class PersonnelListAdapter extends MapListAdapter {

	public PersonnelListAdapter(Context context, List<HashMap<String, String>> datas) {
		super(context, datas, R.layout.listview_personnel);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		setImage(view, R.id.ivFace, data.get("lifePhoto"), Constants.IMG_OPTION);
		setText(view, R.id.tvName, data.get("name"));
		setText(view, R.id.tvJobNumber, data.get("jobNumber"));
		setText(view, R.id.tvPost, data.get("post"));
	}
}
