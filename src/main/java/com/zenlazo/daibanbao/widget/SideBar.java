/*
 * The view package's SideBar under the widget package, with the same letters, drawing and touch
 * handling.
 */
package com.zenlazo.daibanbao.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A-Z字母索引条，与com.zenlazo.daibanbao.view.SideBar相同
 */
public class SideBar extends com.zenlazo.daibanbao.view.SideBar {

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
