/*
 * Shows a server page in a WebView, titled from the intent's "title" extra, with the path from the
 * "url" extra resolved through RequestData.serverUrl. A loading dialog covers each page load. A
 * JavaScript bridge lets the page raise toasts and open the main screen. processLogic sets isHome
 * to true, so the back button opens MainActivity and closes this screen.
 */
package com.zenlazo.daibanbao.ui.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.MainActivity;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.util.StringUtil;
import com.zenlazo.daibanbao.widget.LoadingDialog;

/**
 * 营业厅WEB
 * 
 */
public class AgencyHallWebView extends BaseActivity implements View.OnClickListener {
	private WebView webview;
	private Button btnBack;
	private boolean isHome;
	private TextView tvBarTitle;
	private String title;
	private String Url;
	private Button btnHome;
	private Button btnShare;
	private WebSettings webSettings;
	private LoadingDialog loadingDialog;
	/**
	 * Stored in loadViewLayout so that processLogic can read its extras later.
	 */
	private Intent intent;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_webview);
		intent = getIntent();
	}

	@Override
	protected void findView() {
		webview = this.getViewById(R.id.wvContent);
		this.btnBack = this.getViewById(R.id.btnBack);
		this.btnHome = this.getViewById(R.id.btnHome);
		this.btnShare = this.getViewById(R.id.btnShare);
		this.tvBarTitle = this.getViewById(R.id.tvBarTitle);
	}

	@Override
	protected void setListener() {
		this.btnBack.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		this.btnHome.setVisibility(View.GONE);
		this.btnBack.setVisibility(View.VISIBLE);
		this.btnShare.setVisibility(View.GONE);
		// Nothing shown clears this flag, so onClick always takes the open-MainActivity branch.
		this.isHome = true;
		if (intent.hasExtra("title")) {
			title = getIntent().getStringExtra("title");
		}
		if (!StringUtil.isEmpty(title)) {
			tvBarTitle.setText(title);
		}
		if (intent.hasExtra("url")) {
			Url = getIntent().getStringExtra("url");
		}
		// With no url, initWebView never runs: the WebView stays blank and loadingDialog stays
		// null.
		if (!StringUtil.isEmpty(Url)) {
			initWebView();
		}
	}

	/******************************** WebView开始 *******************************************/
	private void initWebView() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setIndeterminate(true);
		// The dialog cannot be cancelled; it is shown in onPageStarted and dismissed in
		// onPageFinished, once per page load.
		loadingDialog.setCancelable(false);
		webSettings = webview.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		// Page scripts reach this object as window.JavaScriptInterface, and only its
		// @JavascriptInterface methods are visible to them.
		webview.addJavascriptInterface(new javaScriptFunction(),
				"JavaScriptInterface");
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingDialog.dismiss();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadingDialog.show();
			}

		});
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The page title is not used, so the bar keeps the title from the intent.
				super.onReceivedTitle(view, title);
			}
		});
		// 加载页面
		webview.loadUrl(RequestData.serverUrl(Url));
	}

	// 用于处理JS里传过来的内容的内部类
	class javaScriptFunction {
		javaScriptFunction() {
		}

		// JS里调用 window.JavaScriptInterface.jsAlert("message");
		@JavascriptInterface
		public void jsAlert(String strMsg) {
			// The page's message is shown as a toast.
			showToast(strMsg);
		}

		// JS里调用 window.JavaScriptInterface.jsBacktoMain();
		@JavascriptInterface
		public void jsBacktoMain() {
			// Opens MainActivity without finishing this screen.
			openActivity(MainActivity.class);
		}
	}

	/******************************** WebView结束 *******************************************/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			if (isHome) {
				openActivity(MainActivity.class);
				finish();
			} else {
				back();
			}
			break;
		case R.id.btnHome:
			openActivity(MainActivity.class);
			finish();
			break;
		default:
			break;
		}
	}

}
