/*
 * Pages a caller-built list of views through the shared ViewPagerAdapter base and adds no
 * behaviour of its own.
 */
package com.TelveRix.FT.adapter;

import android.content.Context;
import android.view.View;

import com.zenlazo.daibanbao.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * 交警风采图片分页适配器
 */
public class MyPageAdapter extends ViewPagerAdapter {

	public MyPageAdapter(Context context, List<View> views) {
		super(views);
	}
}
