/*
 * Adds a random-number helper to the parent StringUtil's methods.
 */
package com.zenlazo.daibanbao.util;

import java.util.Random;

/**
 * 字符串工具类，与com.TelveRix.FT.util.StringUtil相同，另有随机数
 */
public class StringUtil extends com.TelveRix.FT.util.StringUtil {

	private static final Random random = new Random();

	/**
	 * 1到max之间的随机数
	 */
	public static int getRandom(int max) {
		// nextInt(max) yields 0 to max-1, so the result runs from 1 to max inclusive; for example,
		// max 6 gives 1 to 6. max must be positive or nextInt throws IllegalArgumentException.
		return random.nextInt(max) + 1;
	}
}
