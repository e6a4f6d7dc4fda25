/*
 * Binds news maps into listview_driving_life with an image, title, summary and release date.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.View;

import com.zenlazo.daibanbao.Constants;
import com.zenlazo.daibanbao.R;

import java.util.List;
import java.util.Map;

/**
 * 资讯列表适配器：图片、标题、简介、发布时间
 */
public class NesListAdapter extends MapListAdapter {

	public NesListAdapter(Context context, List<Map<String, String>> datas) {
		super(context, datas, R.layout.listview_driving_life);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		// imageUrl holds a server-relative path, so it is prefixed with a fixed server base before
		// loading; a missing value becomes the text "null" inside the URL.
		setImage(view, R.id.ivPicture, "http://203.0.113.10:8080/dbb2" + data.get("imageUrl"), Constants.IMG_NEWS_DETAILS);
		setText(view, R.id.tvTitle, data.get("title"));
		setText(view, R.id.tvContent, data.get("intro"));
		setText(view, R.id.tvTime, data.get("releaseDate"));
	}
}
