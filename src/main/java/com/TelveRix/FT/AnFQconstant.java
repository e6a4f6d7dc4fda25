/*
 * Holds two public compile-time boolean constants, one true, one false.
 */
package com.TelveRix.FT;

public class AnFQconstant {
	
	/** 调试模式 **/
	public static final boolean DEBUG = true;
	
	/** 是否显示 **/
	public static final boolean ISSHOW = false;
	
}
