/*
 * Shows published listings in listview_driving_life rows, each with a photo loaded using
 * Constants.IMG_OPTION, a title, a price and an on-sale status.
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
 * 我的发布：照片、车型、价格、上架状态
 */
public class IssueListAdapter extends MapListAdapter {

	public IssueListAdapter(Context context, List<HashMap<String, String>> datas) {
		super(context, datas, R.layout.listview_driving_life);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		setImage(view, R.id.ivPicture, data.get("photo_path"), Constants.IMG_OPTION);
		setText(view, R.id.tvTitle, data.get("title"));
		// The price is the map's text followed by the 万元 unit, so "12.5" shows as "12.5万元".
		setText(view, R.id.tvContent, data.get("price") + "万元");
		// Only a state of exactly "1" reads 上架中; any other value, or no value, reads 已下架.
		setText(view, R.id.tvTime, "1".equals(data.get("state")) ? "上架中" : "已下架");
	}
}
