/*
 * Opens one server page in a WebView, chosen by the intent's "tag" extra, and also sets the bar
 * title from that tag. Only the news-detail page shows the share button. Tapping it opens
 * SharePopupWindow with this activity as its click listener, so the platform buttons come back to
 * onClick, which calls share with the matching platform.
 */
package com.zenlazo.daibanbao.ui;

import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.view.SharePopupWindow;

/**
 * 详情网页：按tag显示资讯详情(NewsDetails)、业务办理(Hall)、支队简介(Synopsis)、组织架构(Framework)、
 * 交警风采(Mien)或关于我们(AboutUs)
 */
public class BusinessDetailsWebView extends BaseActivity implements View.OnClickListener {
	private TextView tvBack, tvBarTitle;
	private ImageButton ibShare;
	private WebView webView;
	private SharePopupWindow sharePopupWindow;

	private String url;
	/**
	 * Share controller from the social share library, used by share.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_business_details);
	}

	@Override
	protected void findView() {
		tvBack = getViewById(R.id.tvBack);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		ibShare = getViewById(R.id.ibShare);
		webView = getViewById(R.id.webView);
	}

	@Override
	protected void setListener() {
		tvBack.setOnClickListener(this);
		ibShare.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		String host = "http://203.0.113.10:8080";
		String tag = getIntent().getStringExtra("tag");
		// Hidden by default and shown again only in the news-detail case below.
		ibShare.setVisibility(View.GONE);
		if ("NewsDetails".equals(tag)) {
			tvBarTitle.setText("资讯详情");
			url = host + getString(R.string.api_gotoArticleDetail) + "?id=" + getIntent().getStringExtra("id");
			ibShare.setVisibility(View.VISIBLE);
		} else if ("Hall".equals(tag)) {
			tvBarTitle.setText(getIntent().getStringExtra("name"));
			// Needs the user info in AppContext to be present, since the user id goes into the
			// URL.
			url = host + getString(R.string.api_goBuzType) + "?btCode=" + getIntent().getStringExtra("btCode")
					+ "&userId=" + AppContext.getInstance().getUserInfo().getUserId();
		} else if ("AboutUs".equals(tag)) {
			tvBarTitle.setText("关于我们");
			url = host + "/dbb2/page/" + tag;
		} else {
			tvBarTitle.setText(getIntent().getStringExtra("title"));
			// Any other tag, including the listed Synopsis, Framework and Mien, is used directly
			// as the page name, and the title comes from the "title" extra.
			url = host + "/dbb2/page/" + tag;
		}
		webView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links open inside this WebView rather than being handed to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(RequestData.serverUrl(url));
	}

	// 分享到所选平台
	private void share(SHARE_MEDIA platform) {
		// The shared text is the page title followed by the same URL that was loaded.
		mController.setShareContent(getIntent().getStringExtra("title") + " " + url);
		mController.setShareImage(new UMImage(this, "http://203.0.113.10:8080/dbb2" + getIntent().getStringExtra("imgUrl")));
		mController.postShare(this, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// The share library reports success as the code 200, and any other code shows
				// failure.
				showToast(eCode == 200 ? "分享成功" : "分享失败");
				sharePopupWindow.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvBack:
			back();
			break;
		case R.id.ibShare:
			// A new popup is built on each tap, and sharePopupWindow keeps the latest one for the
			// dismiss calls.
			sharePopupWindow = new SharePopupWindow(this, this);
			sharePopupWindow.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.rbWeiXin:
			share(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.rbPengYQ:
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.rbQQ:
			share(SHARE_MEDIA.QQ);
			break;
		case R.id.rbQQSpace:
			share(SHARE_MEDIA.QZONE);
			break;
		case R.id.rbXLWB:
			share(SHARE_MEDIA.SINA);
			break;
		case R.id.btnCancel:
			sharePopupWindow.dismiss();
			break;
		default:
			break;
		}
	}
}
