/*
 * Pages the guide screens' list of views through ViewPagerAdapter and adds nothing of its own.
 */
package com.zenlazo.daibanbao.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 引导页适配器
 */
public class MyPagerAdapter extends ViewPagerAdapter {

	public MyPagerAdapter(List<View> views, Context context) {
		super(views);
	}
}
