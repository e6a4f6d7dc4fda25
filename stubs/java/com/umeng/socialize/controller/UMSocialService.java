/*
 * Stand-in for the Umeng social share SDK (a sign-in and share service, not served by any registry). Signing
 * in to a platform always succeeds and is remembered; a share always succeeds (code 200) and is
 * kept in getShares(), with the text and image that the platform would have received.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.OauthHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

	/** One share that was sent. */
	public static class Share {
		public final SHARE_MEDIA platform;
		public final String content;
		public final UMImage image;

		Share(SHARE_MEDIA platform, String content, UMImage image) {
			this.platform = platform;
			this.content = content;
			this.image = image;
		}
	}

	private final String descriptor;
	private String shareContent;
	private UMImage shareImage;
	private final Map<SHARE_MEDIA, BaseShareContent> platformContent = new HashMap<SHARE_MEDIA, BaseShareContent>();
	private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();
	private final List<Share> shares = new ArrayList<Share>();

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareImage(UMImage image) {
		shareImage = image;
	}

	public void setShareMedia(BaseShareContent content) {
		platformContent.put(content.getTargetPlatform(), content);
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		directShare(context, platform, listener);
	}

	public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		BaseShareContent content = platformContent.get(platform);
		if (content != null) {
			shares.add(new Share(platform, content.getShareContent(), content.getShareImage()));
		} else {
			shares.add(new Share(platform, shareContent, shareImage));
		}
		SocializeEntity entity = new SocializeEntity(descriptor);
		listener.onComplete(platform, 200, entity);
		for (SocializeListeners.SnsPostListener registered : new ArrayList<SocializeListeners.SnsPostListener>(listeners)) {
			if (registered != listener) {
				registered.onComplete(platform, 200, entity);
			}
		}
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		OauthHelper.authenticated(platform);
		Bundle value = new Bundle();
		value.putString("uid", platform.name().toLowerCase() + "-user");
		listener.onComplete(value, platform);
	}

	/** The shares sent so far, oldest first. */
	public List<Share> getShares() {
		return shares;
	}
}
