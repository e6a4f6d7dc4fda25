/*
 * Serves a fixed grid of nine country entries, each pairing a flag drawable with a name, inflated
 * from listview_mark and recycled through convertView.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlazo.daibanbao.R;

/**
 * 车标国家：中国、德国、美国、日本、韩国、法国、英国、意大利、其他
 */
public class AutoLogoListGridAdapter extends BaseAdapter {

	/**
	 * NAMES and FLAGS are parallel arrays: index i in one matches index i in the other, so both
	 * must keep the same length and order.
	 */
	private static final String[] NAMES = { "中国", "德国", "美国", "日本", "韩国", "法国", "英国", "意大利", "其他" };
	private static final int[] FLAGS = { R.drawable.icon_guoqi_1, R.drawable.icon_guoqi_2, R.drawable.icon_guoqi_3,
			R.drawable.icon_guoqi_4, R.drawable.icon_guoqi_5, R.drawable.icon_guoqi_6, R.drawable.icon_guoqi_7,
			R.drawable.icon_guoqi_8, R.drawable.icon_guoqi_9 };

	private LayoutInflater inflater;

	public AutoLogoListGridAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count comes from NAMES alone, so a name added without a flag would make
		// FLAGS[position] throw ArrayIndexOutOfBoundsException in getView.
		return NAMES.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the country name string; getItemId returns the plain index.
		return NAMES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused as they are, and both image and text are overwritten on every
		// call, so no earlier row's values remain.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_mark, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.ivLogo)).setImageResource(FLAGS[position]);
		((TextView) convertView.findViewById(R.id.tvName)).setText(NAMES[position]);
		return convertView;
	}
}
