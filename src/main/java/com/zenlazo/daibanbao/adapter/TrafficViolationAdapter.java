/*
 * Feeds a ListView of traffic violation rows from a list of string maps, one map per row.
 * getCount, getItem and getItemId read that list by position. getView inflates the row layout only
 * when no recycled view is offered, and keeps the six TextViews in a ViewHolder stored as the
 * view's tag so later rows skip the lookups.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlazo.daibanbao.R;

import java.util.List;
import java.util.Map;

public class TrafficViolationAdapter extends BaseAdapter
{
	protected class ViewHolder
	{
		protected TextView tvCarnum;
		protected TextView tvTime;
		protected TextView tvPlace;
		protected TextView tvBehavior;
		protected TextView tvMoney;
		protected TextView tvScore;
	}

	private LayoutInflater inflater;
	private List<Map<String, String>> datas;

	public TrafficViolationAdapter(Context context, List<Map<String, String>> datas)
	{
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
	}
	
	public int getCount()
	{
		return datas.size();
	}
	
	public Object getItem(int position)
	{
		return datas.get(position);
	}
	
	public long getItemId(int position)
	{
		// The row position is used as its id, so an id belongs to a slot rather than to a
		// violation if the list changes order.
		return position;
	}
	
	/**
	 * Reuses row views through a ViewHolder kept in the view's tag.
	 */
	public View getView(int position, View adapterView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;

		if (adapterView == null)
		{
		    adapterView = inflater.inflate(R.layout.listview_traffic_violation, null);
		    
		    viewHolder = new ViewHolder();
		    viewHolder.tvCarnum = adapterView.findViewById(R.id.tvCarnum);
		    viewHolder.tvTime = adapterView.findViewById(R.id.tvTime);
		    viewHolder.tvPlace = adapterView.findViewById(R.id.tvPlace);
		    viewHolder.tvBehavior = adapterView.findViewById(R.id.tvBehavior);
		    viewHolder.tvMoney = adapterView.findViewById(R.id.tvMoney);
		    viewHolder.tvScore = adapterView.findViewById(R.id.tvScore);
		    
		    adapterView.setTag(viewHolder);
		}
		else
		{
		    // A recycled row was inflated by the branch above, so its tag is that ViewHolder.
		    viewHolder = (ViewHolder)adapterView.getTag();
		}

		// The first column shows a 1-based row number, not a car number: position 0 shows 1.
		viewHolder.tvCarnum.setText(String.valueOf(position + 1));
		viewHolder.tvTime.setText(datas.get(position).get("date"));
		viewHolder.tvPlace.setText(datas.get(position).get("area"));
		viewHolder.tvBehavior.setText(datas.get(position).get("act"));
		// Fine amounts are shown as deductions, e.g. a money value of 200 displays as -200.
		viewHolder.tvMoney.setText("-" + datas.get(position).get("money"));
		viewHolder.tvScore.setText(datas.get(position).get("fen"));

		return adapterView;
	}
}
