/*
 * Binds school row maps into listview_driving_life: the photo from "photo_path", the name, the
 * address, and the "st_price" value with the ten-thousand-yuan unit appended.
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
 * 驾校列表：照片、名称、地址、价格
 */
public class DrivingSchoolListAdapter extends MapListAdapter {

	public DrivingSchoolListAdapter(Context context, List<HashMap<String, String>> datas) {
		super(context, datas, R.layout.listview_driving_life);
	}

	@Override
	protected void bindView(View view, Map<String, String> data, int position) {
		setImage(view, R.id.ivPicture, data.get("photo_path"), Constants.IMG_OPTION);
		setText(view, R.id.tvTitle, data.get("st_name"));
		setText(view, R.id.tvContent, data.get("st_address"));
		// The price string is shown exactly as sent, with 万元 added; for example, "1.2" becomes
		// "1.2万元".
		setText(view, R.id.tvTime, data.get("st_price") + "万元");
	}
}
