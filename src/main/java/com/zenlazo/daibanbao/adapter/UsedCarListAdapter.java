/*
 * Fills a used-car row from one map with a photo, a title, price and mileage, and the registration
 * date. It reuses the driving-life row layout and its view ids.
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
 * 二手车列表：照片、车型、价格与里程、上牌日期
 */
public class UsedCarListAdapter extends MapListAdapter {

	public UsedCarListAdapter(Context context, List<HashMap<String, String>> datas) {
		super(context, datas, R.layout.listview_driving_life);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		setImage(view, R.id.ivPicture, data.get("photo_path"), Constants.IMG_OPTION);
		setText(view, R.id.tvTitle, data.get("title"));
		// Price is in units of ten thousand yuan and mileage in ten thousand kilometres. For
		// example, price "12.5" and mileage "3" show "12.5万元  3万公里".
		setText(view, R.id.tvContent, data.get("price") + "万元  " + data.get("mileage") + "万公里");
		setText(view, R.id.tvTime, "上牌 " + data.get("sp_time"));
	}
}
