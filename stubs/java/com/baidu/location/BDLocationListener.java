/*
 * Stand-in for the Baidu location SDK (a device service, not served by any registry): the
 * listener that LocationClient reports to.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
