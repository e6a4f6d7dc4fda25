package com.TelveRix.FT.util;

import android.content.Context;
import android.widget.Toast;

/** 
 * Toast工具类<br/>
 * 各提示方法目前均为空实现，调用后不显示任何内容
 * 
 */  
public class T {

	private static Toast mToast = null;

	public static void showToast(Context ct, CharSequence msg) {

	}

	public static void showToastInt(Context ct, int id) {

	}

	public static void showLong(Context ct, CharSequence msg) {

	}

	public static void showLongInt(Context ct, int id) {

	}

	public static void show(Context ct, CharSequence msg, int duration) {

	}

	public static void show(Context ct, int id, int duration) {

	}
}
