/*
 * A WebView that plays a raw resource in an HTML video element. The constructor enables
 * JavaScript, and setRawFile builds the page around the resource.
 */
package com.zenlazo.daibanbao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 播放应用自带视频（res/raw）的WebView
 */
public class WebViewPlayer extends WebView {

	public WebViewPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
	}

	public void setRawFile(int rawResId) {
		String src = "android.resource://" + getContext().getPackageName() + "/" + rawResId;
		// Width 100% fits the video to the view, and margin 0 removes the body's default margin;
		// the base URL and history URL are null.
		loadDataWithBaseURL(null, "<html><body style=\"margin:0\"><video src=\"" + src
				+ "\" width=\"100%\" controls autoplay></video></body></html>", "text/html", "UTF-8", null);
	}
}
