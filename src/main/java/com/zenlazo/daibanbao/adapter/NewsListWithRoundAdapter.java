/*
 * Binds each news map into the item layout, with the "thumb" image in the icon view and the
 * "title" text, using IMG_OPTION for placeholders and errors.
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
 * 资讯列表：圆形图片和标题
 */
public class NewsListWithRoundAdapter extends MapListAdapter {

	public NewsListWithRoundAdapter(Context context, List<HashMap<String, String>> datas) {
		super(context, datas, R.layout.item);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		setImage(view, R.id.ivIcon, data.get("thumb"), Constants.IMG_OPTION);
		setText(view, R.id.tvTitle, data.get("title"));
	}
}
