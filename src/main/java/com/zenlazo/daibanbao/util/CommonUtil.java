/*
 * Reads a public static int field by name through reflection, such as a resource id chosen at run
 * time.
 */
package com.zenlazo.daibanbao.util;

/**
 * 通用工具类
 */
public class CommonUtil {

	/**
	 * 按名称取类的静态int字段值（如R.raw中的资源ID），没有该字段时返回0
	 */
	public static int getFieldValue(Class<?> clazz, String fieldName) {
		try {
			// getInt(null) reads a static field; a missing or inaccessible field yields 0, which
			// callers must treat as not found.
			return clazz.getField(fieldName).getInt(null);
		} catch (NoSuchFieldException e) {
			return 0;
		} catch (IllegalAccessException e) {
			return 0;
		}
	}
}
