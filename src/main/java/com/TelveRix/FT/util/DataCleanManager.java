/*
 * Measures and empties the app's internal cache directory and, when one exists, its external cache
 * directory. getTotalCacheSize adds up both trees with the recursive getFolderSize and formats the
 * byte total as KB or MB. clearAllCache walks the same two roots with deleteDir, which removes
 * their contents but keeps each root directory.
 */
package com.TelveRix.FT.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存统计与清理
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		// getExternalCacheDir returns null when shared storage is unavailable, so that root is
		// skipped.
		if (context.getExternalCacheDir() != null) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (context.getExternalCacheDir() != null) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	// 删除目录下的所有文件，目录本身保留
	private static void deleteDir(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null for a path that is not a readable directory, and then nothing is
		// deleted.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteDir(file);
			}
			// Children are emptied first because File.delete fails on a directory that is not
			// empty.
			file.delete();
		}
	}

	private static long getFolderSize(File file) {
		long size = 0;
		File[] files = file.listFiles();
		if (files == null) {
			return file.length();
		}
		for (File f : files) {
			size += f.isDirectory() ? getFolderSize(f) : f.length();
		}
		return size;
	}

	private static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		// Example: 3,145,728 bytes is 3072 KB, which is not under 1024, so the result is 3.00MB;
		// 512 bytes gives 0.50KB.
		if (kiloByte < 1024) {
			return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double megaByte = kiloByte / 1024;
		return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
	}
}
