/*
 * Gives the phone-number and plate-number checks plainer names; the checks themselves are
 * StringUtil's inherited methods.
 */
package com.zenlazo.daibanbao.util;

/**
 * 手机号码、车牌号码格式验证
 */
public class VerificationUtil {

	public static boolean isPhoneNumber(String phone) {
		return StringUtil.isReguserName(phone);
	}

	public static boolean isCarNumber(String number) {
		return StringUtil.isCarNum(number);
	}
}
