/*
 * Passes the layout constructor through to the parent RoundImageView, which does all the drawing.
 */
package com.zenlazo.daibanbao.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像，与com.TelveRix.FT.view.RoundImageView相同
 */
public class RoundImageView extends com.TelveRix.FT.view.RoundImageView {

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
