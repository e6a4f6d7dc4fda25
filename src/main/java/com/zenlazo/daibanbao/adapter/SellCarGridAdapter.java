/*
 * Photo grid for selling a car. A map whose "id" is "-1" shows the add-photo icon, and every other
 * map shows its "url" through ImageLoader, either from a local file or from a remote address.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlazo.daibanbao.Constants;
import com.zenlazo.daibanbao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卖车照片：本地照片或服务器照片，id为"-1"的一项是添加照片的按钮
 */
public class SellCarGridAdapter extends MapListAdapter {

	public SellCarGridAdapter(Context context, List<HashMap<String, String>> datas) {
		super(context, datas, R.layout.item_home);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		ImageView ivImage = view.findViewById(R.id.ivImage);
		if ("-1".equals(data.get("id"))) {
			// Grid cells are recycled, so any pending load is cancelled first. Otherwise an
			// earlier photo request could finish later and cover the add icon.
			ImageLoader.getInstance().cancelDisplayTask(ivImage);
			ivImage.setImageResource(R.drawable.icon_add3);
		} else {
			String url = data.get("url");
			ImageLoader.getInstance().displayImage(url.startsWith("/") ? "file://" + url : url, ivImage, Constants.IMG_OPTION);
		}
	}
}
