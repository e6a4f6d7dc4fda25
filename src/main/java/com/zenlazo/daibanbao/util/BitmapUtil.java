/*
 * Encodes a Bitmap as JPEG at quality 80 and returns the bytes as a Base64 string, so an image can
 * be carried as text.
 */
package com.zenlazo.daibanbao.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具类
 */
public class BitmapUtil {

	/**
	 * 图片转为JPEG格式的Base64字符串
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// NO_WRAP leaves out line breaks, so the result is one unbroken line.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
