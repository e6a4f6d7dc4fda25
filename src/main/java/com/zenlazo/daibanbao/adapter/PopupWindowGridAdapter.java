/*
 * Grid of plain text cells for a popup, one cell per string in titles, which go into the inherited
 * mString field.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;

import com.TelveRix.FT.adapter.TextAdapter;

/**
 * 弹出框中的文字网格（省份简称或字母）
 */
public class PopupWindowGridAdapter extends TextAdapter {

	public PopupWindowGridAdapter(Context context, String[] titles) {
		super(context);
		mString = titles;
	}
}
