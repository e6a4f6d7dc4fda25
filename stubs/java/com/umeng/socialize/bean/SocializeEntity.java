/*
 * Stand-in for the Umeng social share SDK (a sign-in and share service, not served by any registry): the
 * share entity passed back to listeners.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {

	public final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
