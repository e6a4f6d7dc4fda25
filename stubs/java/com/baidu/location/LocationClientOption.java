/*
 * Stand-in for the Baidu location SDK (a device service, not served by any registry): the
 * options the app sets; the stand-in needs none of them to report its place.
 */
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setAddrType(String addrType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
