/*
 * Shows the web page named by the "url" extra, with the "title" extra in the bar and a share
 * button when "isShare" is true. processLogic keeps the raw url and loads it through
 * RequestData.serverUrl with JavaScript on. Sharing reads "imageurl" and "content" from the same
 * intent, sets them on the share service, and opens CustomShareBoard at the bottom of the page.
 */
package com.zenlazo.daibanbao.ui.common;

import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.util.StringUtil;
import com.zenlazo.daibanbao.widget.CustomShareBoard;

/**
 * 网页：显示url的页面，可分享（isShare）
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	private Button btnBack, btnShare;
	private TextView tvBarTitle;
	private WebView wvContent;

	/**
	 * Kept exactly as received; the share text and the share board use this raw form, not the
	 * serverUrl form that is loaded.
	 */
	private String url;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_webview);
	}

	@Override
	protected void findView() {
		btnBack = getViewById(R.id.btnBack);
		btnShare = getViewById(R.id.btnShare);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		wvContent = getViewById(R.id.wvContent);
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		btnShare.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		url = getIntent().getStringExtra("url");
		tvBarTitle.setText(getIntent().getStringExtra("title"));
		btnShare.setVisibility(getIntent().getBooleanExtra("isShare", false) ? View.VISIBLE : View.GONE);
		wvContent.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
		// browser.
		wvContent.setWebViewClient(new WebViewClient());
		wvContent.loadUrl(RequestData.serverUrl(url));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			back();
			break;
		case R.id.btnShare:
			String imageurl = getIntent().getStringExtra("imageurl");
			String content = getIntent().getStringExtra("content");
			// 微信、朋友圈、QQ直接分享服务里的内容，先放入本文的内容、链接和图片
			UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
			// The content, the raw url and "&fxflag=y" are joined with no separator, so content
			// "A" with url "p?id=3" gives "Ap?id=3&fxflag=y".
			mController.setShareContent(content + url + "&fxflag=y");
			// When StringUtil.isEmpty reports the image url as empty, the app icon is shared
			// instead.
			mController.setShareImage(StringUtil.isEmpty(imageurl) ? new UMImage(this, R.drawable.icon) : new UMImage(this, imageurl));
			new CustomShareBoard(this, url, imageurl, content).showAtLocation(wvContent, Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}
}
