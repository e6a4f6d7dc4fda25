/*
 * Binds each logo row map into the listview_mark cell: the "logo" URL goes to the image and the
 * "name" value to the label, through MapListAdapter's helpers.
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
 * 一个国家的车标：图片与名称
 */
public class AutoLogoDetailGridAdapter extends MapListAdapter {

	public AutoLogoDetailGridAdapter(Context context, List<HashMap<String, String>> datas) {
		super(context, datas, R.layout.listview_mark);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		// IMG_OPTION shows a placeholder while loading, the app icon for an empty URI, and an
		// error image on failure.
		setImage(view, R.id.ivLogo, data.get("logo"), Constants.IMG_OPTION);
		setText(view, R.id.tvName, data.get("name"));
	}
}
