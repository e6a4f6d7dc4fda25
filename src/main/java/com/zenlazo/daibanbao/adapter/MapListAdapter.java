/*
 * Base adapter for lists whose rows are string maps. getView inflates the subclass's layout once
 * per recycled cell and passes the row map to bindView, where subclasses fill their views through
 * setText and setImage. setImage delegates to the global image loader configured in AppContext.
 * The data list is kept by reference, so changes to it show only after notifyDataSetChanged.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 以接口返回的一行数据（键值对）填充一个列表项布局的适配器
 */
public abstract class MapListAdapter extends BaseAdapter {

	protected Context context;
	/**
	 * The wildcard type lets subclasses pass a List of HashMap or of Map without copying.
	 */
	protected List<? extends Map<String, String>> datas;
	private LayoutInflater inflater;
	private int layoutId;

	protected MapListAdapter(Context context, List<? extends Map<String, String>> datas, int layoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
		this.layoutId = layoutId;
	}

	/**
	 * 把一行数据填入列表项
	 */
	protected abstract void bindView(View view, Map<String, String> data, int position);

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay stable when rows are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView keeps its old content, so bindView must set every view it uses
		// for each row.
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, parent, false);
		}
		bindView(convertView, datas.get(position), position);
		return convertView;
	}

	/**
	 * Throws ClassCastException if the id does not name a TextView, and NullPointerException if
	 * the layout lacks that id.
	 */
	protected void setText(View view, int id, CharSequence text) {
		((TextView) view.findViewById(id)).setText(text);
	}

	protected void setImage(View view, int id, String url, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, (ImageView) view.findViewById(id), options);
	}
}
