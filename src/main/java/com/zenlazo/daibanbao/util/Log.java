package com.zenlazo.daibanbao.util;

import com.TelveRix.FT.util.L;

/**
 * 系统日志工具类，与com.TelveRix.FT.util.L相同
 */
public class Log extends L {
}
