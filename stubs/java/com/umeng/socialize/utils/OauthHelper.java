/*
 * Stand-in for the Umeng social share SDK (a sign-in and share service, not served by any registry): the
 * platforms signed in to so far.
 */
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

public class OauthHelper {

	private static final Set<SHARE_MEDIA> authenticated = EnumSet.noneOf(SHARE_MEDIA.class);

	public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		return authenticated.contains(platform);
	}

	public static void authenticated(SHARE_MEDIA platform) {
		authenticated.add(platform);
	}
}
