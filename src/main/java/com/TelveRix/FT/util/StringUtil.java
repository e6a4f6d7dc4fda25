/*
 * Static, stateless string checks and edits: a blank test, a bounded substring, regex validation
 * of phone numbers, passwords and plates, phone masking and space removal.
 */
package com.TelveRix.FT.util;

import java.util.regex.Pattern;

public class StringUtil {
	/**
	 * 判断字符串是不是空
	 * 
	 * @param s
	 * @return
	 */
	public static boolean isEmpty(String s) {
		// Only spaces, tabs, CR and LF count as blank; any other character makes the string
		// non-empty.
		if (s == null || "".equals(s))
			return true;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}

	public static String substring(String str, int start, int length) {

		// A range that runs past the end returns the whole input, e.g. ("abcdef", 4, 5) gives
		// "abcdef" while ("abcdef", 2, 3) gives "cde".
		if (start + length <= str.length()) {
			return str.substring(start, start + length);
		} else {
			return str;
		}
	}

	/**
	 * 手机号格式验证
	 * 
	 * @param userName
	 * @return
	 */
	public static boolean isReguserName(String userName) {
		// Eleven digits, starting with 1.
		String VALIDATION = "^[1]([3][0-9]{1}|[4][57]|[5][0-35-9]|[7][05-8]|[8][0-9])[0-9]{8}$";
		boolean res = Pattern.matches(VALIDATION, userName);
		return res;
	}

	/**
	 * 密码允许输入的字符 String
	 * 
	 * @param passWord
	 * @return
	 */
	public static boolean isRegPassword(String passWord) {
		String str = "^[0-9a-zA-Z_]{6,16}$";
		boolean pattern = Pattern.matches(str, passWord);
		return pattern;
	}

	public static String getPhone(String PhoneNum) {
		// Needs at least 11 characters: "13812345678" becomes "138****5678".
		return new StringBuilder(PhoneNum.substring(0, 3)).append("****")
				.append(PhoneNum.substring(7, 11)).toString();
	}

	/**
	 * 车牌验证
	 * 
	 * @param CarNum
	 * 
	 * @return
	 */
	public static boolean isCarNum(String CarNum) {
		boolean Car = false;
		String str = "^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}$";
		Car = Pattern.matches(str, CarNum);// 判断验证车牌
		boolean isDigit = false;// 定义一个boolean值，用来表示是否包含数字
		int Num = 0;// 定义数字的计数器
		if (Car) {
			for (int i = 0; i < CarNum.length(); i++) {// 循环遍历字符串
				// 用char包装类中的判断数字的方法判断每一个字符
				if (Character.isDigit(CarNum.charAt(i))) {
					isDigit = true;
					Num++;
				}
			}
			// Matching the pattern is not enough: at least two digits are required.
			if (Num < 2) {
				return false;
			}
			return isDigit;
		}
		return false;
	}

	/**
	 * 去除字符串中的所有空格
	 * 
	 * @param SpaceString
	 * @return String
	 */
	public static String getDeleteSpaceString(String SpaceString) {
		// Only the plain space character is removed; tabs and newlines stay.
		return SpaceString.replaceAll(" ", "");
	}
}
