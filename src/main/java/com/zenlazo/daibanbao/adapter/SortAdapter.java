/*
 * Lists cities grouped by their sort letter. A row shows the letter header only when it is the
 * first row of its letter, and getPositionForSection finds that row both for headers and for
 * side-bar jumps. The list must already be sorted by letter, or one letter would head several
 * separate runs of rows.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.model.SortModel;

import java.util.List;

/**
 * 按拼音首字母分组的城市列表，每组第一项显示字母
 */
public class SortAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<SortModel> list;

	public SortAdapter(Context context, List<SortModel> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, because SortModel carries no id of its own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. Visibility is set on every call below, so a header
		// left visible on a reused row is hidden again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_city_choose, parent, false);
		}
		TextView catalog = convertView.findViewById(R.id.catalog);
		TextView title = convertView.findViewById(R.id.title);
		SortModel model = list.get(position);
		// The header appears only at the first row whose letter matches. For example, with letters
		// A, A, B, row 2 finds B first at 2 and shows "B", while row 1 finds A at 0 and hides it.
		// The lookup is not uppercased here, so it only matches letters that are already uppercase
		// or "#".
		if (position == getPositionForSection(model.getSortLetters().charAt(0))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(model.getSortLetters());
		} else {
			catalog.setVisibility(View.GONE);
		}
		title.setText(model.getName());
		return convertView;
	}

	/**
	 * 首字母第一次出现的位置，没有则返回-1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			// Scans from the start on every call and compares the first character after
			// uppercasing. Every sortLetters value must be non-empty.
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
