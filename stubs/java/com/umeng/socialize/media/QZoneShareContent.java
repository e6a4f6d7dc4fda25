/*
 * Stand-in for the Umeng social share SDK (a sign-in and share service, not served by any registry): the QZone
 * share, whose link goes apart from the text.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneShareContent extends BaseShareContent {

	private String targetUrl;
	private String title;

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.QZONE;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareMedia(UMImage image) {
		setShareImage(image);
	}

	@Override
	public String getShareContent() {
		return title + " " + super.getShareContent() + " " + targetUrl;
	}
}
