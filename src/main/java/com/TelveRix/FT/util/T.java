/*
 * Shows toasts through one static Toast slot, so each new message cancels the one still on screen;
 * the resource-id variants resolve the text, and all paths end in show(Context, CharSequence,
 * int).
 */
package com.TelveRix.FT.util;

import android.content.Context;
import android.widget.Toast;

/** 
 * Toast工具类<br/>
 * 同一时间只显示一个Toast，新的提示替换旧的提示
 * 
 */  
public class T {

	private static Toast mToast = null;

	public static void showToast(Context ct, CharSequence msg) {
		show(ct, msg, Toast.LENGTH_SHORT);
	}

	public static void showToastInt(Context ct, int id) {
		show(ct, id, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context ct, CharSequence msg) {
		show(ct, msg, Toast.LENGTH_LONG);
	}

	public static void showLongInt(Context ct, int id) {
		show(ct, id, Toast.LENGTH_LONG);
	}

	public static void show(Context ct, CharSequence msg, int duration) {
		// Cancelling first keeps toasts from queueing behind each other.
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(ct, msg, duration);
		mToast.show();
	}

	public static void show(Context ct, int id, int duration) {
		show(ct, ct.getText(id), duration);
	}
}
