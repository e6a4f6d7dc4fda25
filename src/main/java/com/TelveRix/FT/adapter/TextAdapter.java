/*
 * Feeds an AdapterView the 31 single characters in mString, each shown as centered text in its own
 * TextView.
 */
package com.TelveRix.FT.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class TextAdapter extends BaseAdapter
{
	/**
	 * Public and non-final: swapping the array changes both the count and the shown text.
	 */
	public String[] mString = { "京", "津", "沪", "渝", "蒙", "新", "藏", "宁", "桂", "黑", "吉",
			"辽", "晋", "冀", "青", "鲁", "豫", "苏", "皖", "浙", "闽", "赣", "湘", "鄂", "粤", "琼",
			"甘", "陕", "黔", "云", "川" };

	private Context mContext;

	public TextAdapter(Context context)
	{
		mContext = context;
	}

	public int getCount()
	{
		return mString.length;
	}

	public Object getItem(int position)
	{
		return mString[position];
	}

	public long getItemId(int position)
	{
		// All items share id 0, so ids cannot tell entries apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView tv;
		// Recycled views keep their padding and gravity; only the text is reset.
		if (convertView == null)
		{
			tv = new TextView(mContext);
			tv.setPadding(8, 8, 8, 8);
			tv.setGravity(Gravity.CENTER);
		} else
		{
			tv = (TextView) convertView;
		}
		tv.setText(mString[position]);
		return tv;
	}
}
