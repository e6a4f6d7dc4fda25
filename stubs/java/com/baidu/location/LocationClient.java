/*
 * Stand-in for the Baidu location SDK (a device service, not served by any registry). Each
 * start() reports one place to the registered listeners on the main thread. The place is read
 * from the system property daibanbao.location ("city,latitude,longitude"); by default it is
 * 文山市 (23.3695, 104.2440).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = currentPlace();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private static BDLocation currentPlace() {
		String[] place = System.getProperty("daibanbao.location", "文山市,23.3695,104.2440").split(",");
		return new BDLocation(place[0], Double.parseDouble(place[1]), Double.parseDouble(place[2]));
	}
}
