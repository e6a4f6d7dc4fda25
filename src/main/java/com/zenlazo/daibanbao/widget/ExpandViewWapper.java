/*
 * A LinearLayout whose expanded state is simply its visibility: expand sets VISIBLE, and collapse
 * sets GONE so it takes no space. Because isExpand only checks for VISIBLE, INVISIBLE set
 * elsewhere reads as collapsed while still taking space.
 */
package com.zenlazo.daibanbao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可展开收起的面板，收起时不占位置
 */
public class ExpandViewWapper extends LinearLayout {

	public ExpandViewWapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isExpand() {
		return getVisibility() == VISIBLE;
	}

	public void expand() {
		setVisibility(VISIBLE);
	}

	public void collapse() {
		setVisibility(GONE);
	}
}
