/*
 * Drives the news list, web page, insurer and share screens under Robolectric against the harness
 * server, and checks where each tap leads. The helper list finds the pull-to-refresh list and
 * passes it through waitForRows before a test touches it. The helper lastShare reads the most
 * recent share recorded by the social service under one key. Each test builds or opens a screen
 * with intent extras and acts on views by id. It then inspects the next started activity, the
 * WebView's last loaded URL, the latest popup or toast, or the recorded share.
 */
package com.zenlazo.daibanbao.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.zenlazo.daibanbao.AppHarness;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.ui.MainActivity;
import com.zenlazo.daibanbao.ui.dmv.DMVNewsListActivity;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NewsAndWebTest extends AppHarness {

	/**
	 * Passes the list and the expected row count to waitForRows before returning it, so callers
	 * click or count rows only after that check has run.
	 */
	private static PullToRefreshListView list(Activity activity, int rows) {
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.lvList);
		waitForRows(list, rows);
		return list;
	}

	/**
	 * Takes the last element of the service's share list, so each call sees the share made by the
	 * most recent click; on an empty list get(-1) throws IndexOutOfBoundsException.
	 */
	private static UMSocialService.Share lastShare() {
		List<UMSocialService.Share> shares = UMServiceFactory.getUMSocialService("com.umeng.share").getShares();
		return shares.get(shares.size() - 1);
	}

	@Test
	public void categoryListPagesOpensSubCategoriesAndPagesAndGoesHome() {
		// With isHome set, the list is expected to hide its back button, and a home button is used
		// later in this test.
		Intent intent = new Intent().putExtra("id", "24").putExtra("title", "驾驶常识").putExtra("isHome", true);
		NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
		PullToRefreshListView list = list(news, 10);
		assertEquals(View.GONE, news.findViewById(R.id.btnBack).getVisibility());
		// The first page held 10 rows and the total becomes 12 after pulling from the end, so the
		// second page adds 2.
		pull(list, Mode.PULL_FROM_END);
		assertEquals(12, dataRows(list));

		// Row 1 opens a sub-category list that must receive id 241.
		clickRow(list, 1);
		NewsListActivity sub = next(news, NewsListActivity.class);
		assertEquals("241", sub.getIntent().getStringExtra("id"));
		list(sub, 2);
		// This click goes to the parent list again, not to sub; row 2 must open the detail page of
		// item 24_1 on the harness server, with its share button hidden.
		clickRow(list, 2);
		WebViewActivity page = next(news, WebViewActivity.class);
		assertEquals(server.url() + "/jeecg/newsInterfaceController.do?detail&id=24_1",
				shadowOf((WebView) page.findViewById(R.id.wvContent)).getLastLoadedUrl());
		assertEquals(View.GONE, page.findViewById(R.id.btnShare).getVisibility());

		// The home button must start MainActivity.
		click(news, R.id.btnHome);
		next(news, MainActivity.class);

		// Category 27 lists videos: layOut gives the list real child views, and the time field of
		// the child at index 1 must show the video marker instead of a time.
		NewsListActivity videos = open(NewsListActivity.class, "id", "27", "title", "科目二");
		list(videos, 2);
		layOut(videos.findViewById(R.id.lvList));
		assertEquals("▶ 视频", ((android.widget.TextView) ((PullToRefreshListView) videos.findViewById(R.id.lvList))
				.getRefreshableView().getChildAt(1).findViewById(R.id.tvTime)).getText().toString());
	}

	@Test
	public void listsInTheirRowStylesOpenThePages() {
		// Category 8 is opened in each of the four row-style screens; in every one, row 3 must
		// open the detail URL for item 8_3, with the category title carried into the page's bar.
		Class<?>[] screens = { NewsListWithTitleActivity.class, NewsListWithSummaryActivity.class,
				NewsListWithRoundActivity.class, DMVNewsListActivity.class };
		for (Class<?> screen : screens) {
			// The cast is unchecked because the array holds Class<?>.
			@SuppressWarnings("unchecked")
			Activity activity = open((Class<Activity>) screen, "id", "8", "title", "机动车业务");
			clickRow(list(activity, 3), 3);
			WebViewActivity page = next(activity, WebViewActivity.class);
			assertEquals(server.url() + "/jeecg/newsInterfaceController.do?detail&id=8_3", page.getIntent().getStringExtra("url"));
			assertEquals("机动车业务", text(page, R.id.tvBarTitle));
		}
	}

	@Test
	public void insurerIsCalled() {
		// Row 2 of insurer list 12 starts no screen; the next started intent must be a call whose
		// data is a tel: URI.
		InsuranceListActivity insurers = open(InsuranceListActivity.class, "id", "12", "title", "保险公司");
		clickRow(list(insurers, 3), 2);
		Intent call = shadowOf(insurers).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:95511", call.getData().toString());
	}

	@Test
	public void pageSharesDirectlyOrAfterSigningInThroughShareActivity() {
		// The url extra names another host, yet the page must load the same path on the harness
		// server. The shared content below keeps the extra's URL and appends &fxflag=y.
		Intent intent = new Intent().putExtra("url", "http://203.0.113.10/jeecg/newsInterfaceController.do?detail&id=25_1")
				.putExtra("title", "新车资讯").putExtra("isShare", true).putExtra("content", "新车资讯（1）")
				.putExtra("imageurl", "http://203.0.113.10/jeecg/upload/news/c25_1.png");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals(server.url() + "/jeecg/newsInterfaceController.do?detail&id=25_1",
				shadowOf((WebView) page.findViewById(R.id.wvContent)).getLastLoadedUrl());

		// The WeiXin button on the popup board shares directly. The recorded share holds the
		// content extra followed by the flagged URL and the image URL from the extra. A success
		// toast must follow, and the board must be dismissed.
		click(page, R.id.btnShare);
		PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		board.getContentView().findViewById(R.id.btnWeiXin).performClick();
		assertEquals(SHARE_MEDIA.WEIXIN, lastShare().platform);
		assertEquals("新车资讯（1）http://203.0.113.10/jeecg/newsInterfaceController.do?detail&id=25_1&fxflag=y", lastShare().content);
		assertEquals("http://203.0.113.10/jeecg/upload/news/c25_1.png", lastShare().image.url);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertFalse(board.isShowing());

		// The Sina button instead opens ShareActivity, prefilled with the content extra. The typed
		// text replaces it and is what gets sent, again followed by the flagged URL.
		click(page, R.id.btnShare);
		board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		board.getContentView().findViewById(R.id.btnSina).performClick();
		ShareActivity share = next(page, ShareActivity.class);
		assertEquals("新浪微博", text(share, R.id.tvBarTitle));
		assertEquals("新车资讯（1）", text(share, R.id.etContent));
		type(share, R.id.etContent, "推荐一篇");
		assertEquals(View.VISIBLE, share.findViewById(R.id.btnShare).getVisibility());
		click(share, R.id.btnShare);
		assertEquals(SHARE_MEDIA.SINA, lastShare().platform);
		assertEquals("推荐一篇http://203.0.113.10/jeecg/newsInterfaceController.do?detail&id=25_1&fxflag=y", lastShare().content);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void agencyServicePageTalksToTheAppThroughItsBridge() throws Exception {
		AgencyHallWebView page = open(AgencyHallWebView.class, "url",
				"http://203.0.113.10/jeecg/webpage/com/html5/buzFulfillPage_2.jsp?typesn=1", "title", "车辆年检");
		WebView web = (WebView) page.findViewById(R.id.wvContent);
		assertEquals(server.url() + "/jeecg/webpage/com/html5/buzFulfillPage_2.jsp?typesn=1", shadowOf(web).getLastLoadedUrl());
		// The bridge is fetched from the WebView by its registered name and its methods are
		// invoked reflectively, as page script would call them; setAccessible allows the call when
		// the bridge class is not public.
		Object bridge = shadowOf(web).getJavascriptInterface("JavaScriptInterface");
		Method alert = bridge.getClass().getMethod("jsAlert", String.class);
		alert.setAccessible(true);
		alert.invoke(bridge, "申请已提交");
		assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
		// jsBacktoMain must start MainActivity; the back button must do the same and also finish
		// the page.
		Method backToMain = bridge.getClass().getMethod("jsBacktoMain");
		backToMain.setAccessible(true);
		backToMain.invoke(bridge);
		next(page, MainActivity.class);
		click(page, R.id.btnBack);
		next(page, MainActivity.class);
		assertTrue(page.isFinishing());
	}
}
