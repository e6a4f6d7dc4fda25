/*
 * Fills an image row from one map with a "thumb" picture and a "title", using the detail-image
 * display options.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.View;

import com.zenlazo.daibanbao.Constants;
import com.zenlazo.daibanbao.R;

import java.util.List;
import java.util.Map;

/**
 * 嫩模豪车图片列表
 */
public class YoungModelCarAdapter extends MapListAdapter {

	public YoungModelCarAdapter(Context context, List<Map<String, String>> datas) {
		super(context, datas, R.layout.listview_young_model_car);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		setImage(view, R.id.ivPicture, data.get("thumb"), Constants.IMG_NEWS_DETAILS);
		setText(view, R.id.tvTitle, data.get("title"));
	}
}
