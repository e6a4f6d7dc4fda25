/*
 * Stand-in for the Umeng social share SDK (a sign-in and share service, not served by any registry): the
 * Tencent Weibo share.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWbShareContent extends BaseShareContent {

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.TENCENT;
	}
}
