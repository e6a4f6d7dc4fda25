/*
 * Stand-in for the Baidu map SDK (a map renderer, not served by any registry): a view
 * that draws no map. Like the real one it holds the map surface, the logo and the zoom controls
 * as children, which the app hides.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(new View(context));
		addView(new ImageView(context));
		addView(new ZoomControls(context));
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Releases the map; this view holds no map surface to release. */
	public void onDestroy() {
	}
}
