/*
 * Returns the device identifier by reading the ANDROID_ID value from the platform's secure
 * settings store.
 */
package com.TelveRix.FT.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备相关工具类
 */
public class CommonUtil {

	/**
	 * 获取设备标识
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
