/*
 * Stand-in for the Baidu map SDK (a map renderer, not served by any registry): keeps
 * what the app sets on the map (traffic layer, type, location, status, overlays), draws nothing.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private boolean trafficEnabled;
	private int mapType;
	private MyLocationData myLocationData;
	private final List<MapStatusUpdate> statusUpdates = new ArrayList<MapStatusUpdate>();
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}

	public void setMapStatus(MapStatusUpdate update) {
		statusUpdates.add(update);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		statusUpdates.add(update);
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public List<OverlayOptions> getOverlays() {
		return overlays;
	}
}
