/*
 * A list adapter that shows the answer options of one question and marks them with icons according
 * to the question's state. The single question map passed in holds a list of option maps under
 * "options", and a "hasSubmit" flag. Each option map holds "order", "option", "isAnswer" and
 * "isSelected". getView chooses one of three modes: viewing results (set through setHasView),
 * submitted, or answering. isEnabled disables the rows once the question is submitted or being
 * viewed.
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

import java.util.HashMap;
import java.util.List;

/**
 * 题目选项适配器
 */
public class OptionListAdapter extends BaseAdapter {
	/**
	 * Both fields are set once in the constructor. The data map is shared with the caller, so
	 * changes the caller makes show on the next redraw.
	 */
	private LayoutInflater inflater = null;
	private HashMap<String, Object> data = null;

	/**
	 * Set only from outside, through setHasView; it takes priority over hasSubmit in getView.
	 */
	private boolean hasView = false;

	/**
	 * Only getView turns this on, after reading "hasSubmit" from the data, and nothing in this
	 * class sets it back to false. So isEnabled only reflects a submit after at least one row has
	 * been drawn.
	 */
	private boolean hasSubmit = false;

	public OptionListAdapter(Context context,
			HashMap<String, Object> itemDataList) {
		this.inflater = LayoutInflater.from(context);
		this.data = itemDataList;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int getCount() {
		// Throws if the map has no "options" list, because the count comes straight from that
		// list's size.
		return ((List<HashMap<String, String>>) data.get("options")).size();
	}

	@Override
	public Object getItem(int position) {

		// Every position returns the whole question map, not the single option; callers read the
		// option from its "options" list.
		return data;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflates the view with no parent; new views are created only when there is no
			// recycled one.
			convertView = inflater.inflate(R.layout.listview_option_item, null);
			holder = new ViewHolder();

			holder.tvOrder = convertView.findViewById(R.id.tvOrder);
			holder.tvName = convertView.findViewById(R.id.tvName);
			holder.ivOrder = convertView.findViewById(R.id.ivOrder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		List<HashMap<String, String>> optionList = (List<HashMap<String, String>>) data
				.get("options");

		// Recycled views keep the text and visibility of their last row, so every branch below
		// sets both tvOrder and ivOrder visibility explicitly.
		holder.tvOrder.setText(optionList.get(position).get("order"));
		holder.tvName.setText(optionList.get(position).get("option"));
		// 是否已做过提交
		if (data.get("hasSubmit") != null
				&& data.get("hasSubmit").equals("true")) {
			// Flags are compared as the string "true"; any other value, or a missing key, leaves
			// the current state unchanged.
			hasSubmit = true;
		}
		// 查看结果时
		if (hasView) {
			// 正确答案
			if ((optionList.get(position).get("isAnswer") != null)
					&& optionList.get(position).get("isAnswer").equals("true")) {
				// Results mode marks only the correct options, whether or not they were chosen.
				holder.ivOrder.setImageResource(R.drawable.newicon_3);
				holder.tvOrder.setVisibility(View.GONE);
				holder.ivOrder.setVisibility(View.VISIBLE);
			} else {
				holder.tvOrder.setVisibility(View.VISIBLE);
				holder.ivOrder.setVisibility(View.GONE);
			}

			// 已做提交时
		} else if (hasSubmit) {
			// 正确答案
			if ((optionList.get(position).get("isAnswer") != null)
					&& optionList.get(position).get("isAnswer").equals("true")) {
				holder.ivOrder.setImageResource(R.drawable.newicon_3);
				holder.tvOrder.setVisibility(View.GONE);
				holder.ivOrder.setVisibility(View.VISIBLE);
				// 自己选择的错误答案
			} else if ((optionList.get(position).get("isSelected") != null)
					&& optionList.get(position).get("isSelected").equals("true")) {
				// After submit, a selected option that is not the answer gets the second icon;
				// correct options still get the first one.
				holder.ivOrder.setImageResource(R.drawable.newicon_4);
				holder.tvOrder.setVisibility(View.GONE);
				holder.ivOrder.setVisibility(View.VISIBLE);
			} else {
				holder.tvOrder.setVisibility(View.VISIBLE);
				holder.ivOrder.setVisibility(View.GONE);
			}
		} else {
			// 自己选择的选项
			if ((optionList.get(position).get("isSelected") != null)
					&& optionList.get(position).get("isSelected").equals("true")) {
				// Before submit, the options the user has chosen get the same icon that marks
				// correct answers in the other modes.
				holder.ivOrder.setImageResource(R.drawable.newicon_3);
				holder.tvOrder.setVisibility(View.GONE);
				holder.ivOrder.setVisibility(View.VISIBLE);
			} else {
				holder.tvOrder.setVisibility(View.VISIBLE);
				holder.ivOrder.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public boolean areAllItemsEnabled() {

		// True only while the question is neither submitted nor being viewed; isEnabled applies
		// the same rule to every position.
		return hasSubmit ? false : (hasView ? false : true);
	}

	@Override
	public boolean isEnabled(int position) {

		return hasSubmit ? false : (hasView ? false : true);
	}

	/**
	 * Caches the three child views on the row's tag so that recycled rows skip the findViewById
	 * lookups.
	 */
	private class ViewHolder {
		protected TextView tvOrder = null;
		protected TextView tvName = null;
		protected ImageView ivOrder = null;
	}

	public void setHasView(boolean hasView) {
		this.hasView = hasView;
	}
}
