/*
 * Uses the same row layout and keys as NewsListAdapter but without its video label; only the
 * picture, title and content views are set, from "thumb", "title" and "newsBrief".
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
 * 资讯列表：图片、标题和摘要
 */
public class NewsListWithSummaryAdapter extends MapListAdapter {

	public NewsListWithSummaryAdapter(Context context, List<HashMap<String, String>> datas) {
		super(context, datas, R.layout.listview_driving_life);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		setImage(view, R.id.ivPicture, data.get("thumb"), Constants.IMG_OPTION);
		setText(view, R.id.tvTitle, data.get("title"));
		setText(view, R.id.tvContent, data.get("newsBrief"));
	}
}
