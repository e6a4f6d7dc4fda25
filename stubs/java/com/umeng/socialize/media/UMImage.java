/*
 * Stand-in for the Umeng social share SDK (a sign-in and share service, not served by any registry): an
 * image given by resource id or by URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public final int resourceId;
	public final String url;

	public UMImage(Context context, int resourceId) {
		this.resourceId = resourceId;
		this.url = null;
	}

	public UMImage(Context context, String url) {
		this.resourceId = 0;
		this.url = url;
	}
}
