/*
 * Stand-in for the Baidu map SDK (a map renderer, not served by any registry).
 */
package com.baidu.mapapi.map;

public class BaiduMapOptions {

	public BaiduMapOptions compassEnabled(boolean enabled) {
		return this;
	}
}
