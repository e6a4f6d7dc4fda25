package com.zenlazo.daibanbao.ui.common;

import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.ui.MainActivity;
import com.zenlazo.daibanbao.ui.base.BaseActivity;
import com.zenlazo.daibanbao.widget.CustomShareBoard;

/**
 * 网页：显示url的页面，可分享（isShare），作为首页打开时返回按钮换成首页按钮（isHome）
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	private Button btnBack, btnHome, btnShare;
	private TextView tvBarTitle;
	private WebView wvContent;

	private String url;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_webview);
	}

	@Override
	protected void findView() {
		btnBack = getViewById(R.id.btnBack);
		btnHome = getViewById(R.id.btnHome);
		btnShare = getViewById(R.id.btnShare);
		tvBarTitle = getViewById(R.id.tvBarTitle);
		wvContent = getViewById(R.id.wvContent);
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		btnHome.setOnClickListener(this);
		btnShare.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		url = getIntent().getStringExtra("url");
		tvBarTitle.setText(getIntent().getStringExtra("title"));
		if (getIntent().getBooleanExtra("isHome", false)) {
			btnBack.setVisibility(View.GONE);
			btnHome.setVisibility(View.VISIBLE);
		}
		btnShare.setVisibility(getIntent().getBooleanExtra("isShare", false) ? View.VISIBLE : View.GONE);
		wvContent.getSettings().setJavaScriptEnabled(true);
		wvContent.setWebViewClient(new WebViewClient());
		wvContent.loadUrl(RequestData.serverUrl(url));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			back();
			break;
		case R.id.btnHome:
			openActivity(MainActivity.class);
			finish();
			break;
		case R.id.btnShare:
			new CustomShareBoard(this, url, getIntent().getStringExtra("imageurl"), getIntent().getStringExtra("content"))
					.showAtLocation(wvContent, Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}
}
