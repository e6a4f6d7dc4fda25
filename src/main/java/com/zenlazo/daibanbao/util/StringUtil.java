package com.zenlazo.daibanbao.util;

/**
 * 字符串工具类，与com.TelveRix.FT.util.StringUtil相同
 */
public class StringUtil extends com.TelveRix.FT.util.StringUtil {
}
