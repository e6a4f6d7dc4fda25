/*
 * Date-string helpers: a relative "ago" label, the current time as text, and reformatting of
 * "yyyy-MM-dd HH:mm:ss" strings. getStandardDate relies on Time to turn its input into epoch
 * seconds.
 */
package com.TelveRix.FT.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	/**
	 * 时间差的算法：给定时间距今的几个（天，小时，分钟，秒钟）之前
	 * 
	 * @param timeStr
	 * @return
	 */
	public static String getStandardDate(String timeStr) {

		StringBuffer sb = new StringBuffer();

		// Unparseable input makes Time return null, and Long.parseLong then throws
		// NumberFormatException.
		long t = Long.parseLong(Time(timeStr));
		long time = System.currentTimeMillis() - (t * 1000);
		// time / 1000 is integer division, so seconds truncate while the other units round up: 90
		// s ago gives mill 90, minute 2, hour 1 and day 1, hence "2分钟前".
		long mill = (long) Math.ceil(time / 1000);// 秒前
		long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前
		long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时
		long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前

		if (day - 1 > 0) {
			sb.append(day + "天");
		} else if (hour - 1 > 0) {
			// Rounding up can make hour 24 while day is still 1; 23.5 hours, for example, is shown
			// as one day.
			if (hour >= 24) {
				sb.append("1天");
			} else {
				sb.append(hour + "小时");
			}
		} else if (minute - 1 > 0) {
			if (minute == 60) {
				sb.append("1小时");
			} else {
				sb.append(minute + "分钟");
			}
		} else if (mill - 1 > 0) {
			if (mill == 60) {
				sb.append("1分钟");
			} else {
				sb.append(mill + "秒");
			}
		} else {
			sb.append("刚刚");
		}
		if (!sb.toString().equals("刚刚")) {
			sb.append("前");
		}
		return sb.toString();
	}

	private static String Time(String time) {
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		Date date;
		String times = null;
		try {
			date = sdr.parse(time);
			long l = date.getTime();
			String stf = String.valueOf(l);
			// Keeping the first 10 digits of the millisecond value gives whole seconds for
			// 13-digit values.
			times = stf.substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return times;
	}

	/**
	 * 获取系统当前时间
	 */
	public static String DateTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}

	/**
	 * 将用户的时间转成相应的格式
	 * 
	 * @param userTime
	 */
	public static String getTime(String userTime, String format) {
		String re_time = null;
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf2 = new SimpleDateFormat(format);
		Date d;
		try {
			d = sdf1.parse(userTime);
			re_time = sdf2.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Returns null when userTime does not parse.
		return re_time;
	}
}
