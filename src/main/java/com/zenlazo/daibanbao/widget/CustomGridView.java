/*
 * Passes the layout constructor through to MyGridView, so all of its behaviour is inherited.
 */
package com.zenlazo.daibanbao.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.TelveRix.FT.view.MyGridView;

/**
 * 放在ScrollView中的GridView，与com.TelveRix.FT.view.MyGridView相同
 */
public class CustomGridView extends MyGridView {

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
