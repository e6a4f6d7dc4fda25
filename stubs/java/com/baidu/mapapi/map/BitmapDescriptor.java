/*
 * Stand-in for the Baidu map SDK (a map renderer, not served by any registry): a
 * marker image, by its resource id.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
