/*
 * Stand-in for the Umeng social share SDK (a sign-in and share service, not served by any registry).
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
