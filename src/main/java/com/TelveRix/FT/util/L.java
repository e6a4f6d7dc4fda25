package com.TelveRix.FT.util;

import android.util.Log;

/** 
 * 系统日志工具类<br/>
 * 用于控制Android Log日志的打印，使系统日志统一
 * 
 */  
public class L {  
    
    /** 打印变量常量TAG */
    private static final String LOGTAG = "AnFQ"; 
    
    /**
     * 输出详细日志详情，以便于开发阶段为了跟踪而打印代码运行轨迹
     *
     * @param msg 日志信息
     */
    public static void v(String msg) {
    	Log.v(LOGTAG, msg);
    }
    
    /**
     * 输出详细日志详情，以便于开发阶段为了跟踪而打印代码运行轨迹
     *
     * @param msg 日志信息
     * @param tr 异常堆栈信息
     */
    public static void v(String msg, Throwable tr) {
    	Log.v(LOGTAG, msg, tr);
    }
  
    /**
     * 输出调试日志，以便于开发阶段为了调试而打印变量的值或是方法执行情况
     *
     * @param msg 日志信息
     */
    public static void d(String msg) {
    	Log.d(LOGTAG, msg);
    }
    
    /**
     * 输出调试日志，以便于开发阶段为了调试而打印变量的值或是方法执行情况
     *
     * @param msg 日志信息
     * @param tr 异常堆栈信息
     */
    public static void d(String msg, Throwable tr) {
    	Log.d(LOGTAG, msg, tr);
    }
  
    /**
     * 输出常规日志，以便于开发阶段为了了解代码执行过程而打印变量的值或操作结果
     *
     * @param msg 日志信息
     */
    public static void i(String msg) {
    	Log.i(LOGTAG, msg);
    }
    
    /**
     * 输出常规日志，以便于开发阶段为了了解代码执行过程而打印变量的值或操作结果
     *
     * @param msg 日志信息
     * @param tr 异常堆栈信息
     */
    public static void i(String msg, Throwable tr) {
    	Log.i(LOGTAG, msg, tr);
    }
    
    /**
     * 输出警告日志信息
     *
     * @param msg 日志信息
     */
    public static void w(String msg) {
    	Log.w(LOGTAG, msg);
    }
    
    /**
     * 输出警告日志信息
     *
     * @param msg 日志信息
     * @param tr 异常堆栈信息
     */
    public static void w(String msg, Throwable tr) {
    	Log.w(LOGTAG, msg, tr);
    }
    
    /**
     * 输出错误日志信息
     *
     * @param msg 日志信息
     */
    public static void e(String msg) {
    	Log.e(LOGTAG, msg);
    }
    
    /**
     * 输出错误日志信息
     *
     * @param msg 日志信息
     * @param tr 异常堆栈信息
     */
    public static void e(String msg, Throwable tr) {
    	Log.e(LOGTAG, msg, tr);
    }  
}
