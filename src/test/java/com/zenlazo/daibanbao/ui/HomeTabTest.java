/*
 * Tests the home tab, tab 0 of MainActivity, which is read straight after setup without a tab
 * switch. It covers the rotating banner, the refresh button, paging the news list through a server
 * outage, article opening and sharing, login-gated business shortcuts, and city location and
 * picking. It also covers the shortcuts that switch tabs and the silent login from credentials
 * saved through SharedUtil. Each test builds a fresh MainActivity and keeps it in the main field,
 * so started activities are read from it.
 */
package com.zenlazo.daibanbao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.TelveRix.FT.util.MD5Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.AppHarness;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.bannerview.CircleFlowIndicator;
import com.zenlazo.daibanbao.bannerview.ViewFlow;
import com.zenlazo.daibanbao.util.SharedUtil;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTabTest extends AppHarness {

	private MainActivity main;

	private View home() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return main.getSupportFragmentManager().findFragmentByTag("首页").getView();
	}

	private PullToRefreshListView newsList(View home) {
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.lvIndex);
		// The first page holds 5 news rows; waiting for them means later pulls start from a loaded
		// list.
		waitForRows(list, 5);
		return list;
	}

	@Test
	public void bannerShowsBoard63AndTurnsEveryThreeSeconds() {
		View home = home();
		final ViewFlow banner = (ViewFlow) home.findViewById(R.id.viewflow);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return banner.getAdapter() != null;
			}
		});
		CircleFlowIndicator indicator = (CircleFlowIndicator) home.findViewById(R.id.viewflowindic);
		assertEquals(4, banner.getViewsCount());
		// The banner starts at position 4000 with 4 views: 4000 % 4 = 0 lights circle 0. Three
		// seconds later it is at 4001, and 4001 % 4 = 1 lights circle 1.
		assertEquals(4000, banner.getSelectedItemPosition());
		assertEquals(0, indicator.getActiveCircle());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(4001, banner.getSelectedItemPosition());
		assertEquals(1, indicator.getActiveCircle());

		// a banner image opens its article
		banner.getSelectedView().performClick();
		// The view selected at position 4001 is banner item 1, whose article id is h2.
		BusinessDetailsWebView page = next(main, BusinessDetailsWebView.class);
		assertEquals("h2", page.getIntent().getStringExtra("id"));
	}

	@Test
	public void refreshReloadsTheBannerAndLetsTheScreenGo() {
		View home = home();
		final ViewFlow banner = (ViewFlow) home.findViewById(R.id.viewflow);
		waitFor(() -> banner.getAdapter() != null);
		home.findViewById(R.id.tvAdd).performClick();
		final android.app.Dialog loading = ShadowDialog.getLatestDialog();
		// The refresh shows a loading dialog; the test waits for it to close, then checks that the
		// banner still has exactly 4 views.
		waitFor(() -> !loading.isShowing());
		assertEquals(4, banner.getViewsCount());
	}

	@Test
	public void newsListPagesUpToTheCountThenSaysThereIsNoMore() throws Exception {
		PullToRefreshListView list = newsList(home());
		assertEquals(Mode.BOTH, list.getMode());
		// The server is stopped for one pull and restarted on the same port, so the app's base URL
		// still reaches it. Because the failed pull added nothing, the next pull takes the list
		// from 5 to 10 rows.
		int port = java.net.URI.create(server.url()).getPort();
		server.stop();
		pull(list, Mode.PULL_FROM_END);
		server = stubserver.StubServer.start(port);
		pull(list, Mode.PULL_FROM_END);
		assertEquals(10, dataRows(list));
		pull(list, Mode.PULL_FROM_END);
		// 12 rows is the full count: the list stops at 12, says there is no more, and allows only
		// pull-from-start after that.
		assertEquals(12, dataRows(list));
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		assertEquals(Mode.PULL_FROM_START, list.getMode());
		pull(list, Mode.PULL_FROM_START);
		// A refresh resets the list to its first page of 5 rows.
		assertEquals(5, dataRows(list));
	}

	@Test
	public void newsRowOpensItsArticleWhichSharesThroughThePopup() {
		PullToRefreshListView list = newsList(home());
		clickRow(list, 1);
		// The row at position 1 starts nothing; the row at position 3 opens article h2.
		org.junit.Assert.assertNull(shadowOf(main).getNextStartedActivity());
		clickRow(list, 3);
		BusinessDetailsWebView page = next(main, BusinessDetailsWebView.class);
		assertEquals("资讯详情", ((TextView) page.findViewById(R.id.tvBarTitle)).getText().toString());
		String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		// The web view loads the stub server's base URL followed by the article-detail path and
		// the article id.
		assertEquals(server.url() + "/dbb2/article/gotoArticleDetail?id=h2", url);

		page.findViewById(R.id.ibShare).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.rbWeiXin).performClick();
		UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
		// The last recorded share shows which platform was used and that the content starts with
		// the article's title; after the success toast the popup is closed.
		UMSocialService.Share share = service.getShares().get(service.getShares().size() - 1);
		assertEquals(SHARE_MEDIA.WEIXIN, share.platform);
		assertTrue(share.content.startsWith("端午节期间道路交通安全提示"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(!popup.isShowing());

		page.findViewById(R.id.ibShare).performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Cancel closes a second popup without sharing.
		popup.getContentView().findViewById(R.id.btnCancel).performClick();
		assertTrue(!popup.isShowing());
	}

	@Test
	public void businessShortcutsNeedALogin() {
		View home = home();
		home.findViewById(R.id.llRegister).performClick();
		// Without a login, the register shortcut opens the login screen instead of the business
		// page.
		next(main, LoginActivity.class);

		loginAsSeedUser();
		home.findViewById(R.id.llAnnual).performClick();
		BusinessDetailsWebView page = next(main, BusinessDetailsWebView.class);
		assertEquals("车辆年检", ((TextView) page.findViewById(R.id.tvBarTitle)).getText().toString());
		String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		// After login, the URL carries the business code and userId=1, the seed user's id.
		assertEquals(server.url() + "/dbb2/business/goBuzType?btCode=chlnj&userId=1", url);
	}

	@Test
	public void siteShowsTheLocatedCityAndThePickedOne() {
		// The location is supplied through a system property, which is cleared in finally so later
		// tests in the same JVM do not see it.
		System.setProperty("daibanbao.location", "昆明市,25.04,102.71");
		try {
			final TextView site = (TextView) home().findViewById(R.id.tvSite);
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return "昆明市".equals(site.getText().toString());
				}
			});
			site.performClick();
		} finally {
			System.clearProperty("daibanbao.location");
		}
		CityList cities = next(main, CityList.class);
		android.widget.GridView hot = (android.widget.GridView) cities.findViewById(R.id.gv_headview_city);
		// Hot city 6 sets the site to 文山 and restarts MainActivity with CLEAR_TOP. Rebuilding
		// MainActivity from that intent shows 文山 in the home tab.
		hot.performItemClick(null, 6, 6);
		assertEquals("文山", AppContext.getInstance().getSiteInfo().getPlace());
		Intent intent = shadowOf(cities).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		View home = main.getSupportFragmentManager().findFragmentByTag("首页").getView();
		assertEquals("文山", ((TextView) home.findViewById(R.id.tvSite)).getText().toString());

		// a listed city, sorted by pinyin: 北京 comes under B after the A-less start
		cities = Robolectric.buildActivity(CityList.class).setup().get();
		android.widget.ListView list = (android.widget.ListView) cities.findViewById(R.id.city_list);
		// Position 1 in the full city list is 北京.
		list.performItemClick(null, 1, 1);
		assertEquals("北京", AppContext.getInstance().getSiteInfo().getPlace());
	}

	@Test
	public void hallAndDrivingShortcutsSwitchTabs() {
		View home = home();
		FragmentTabHost tabHost = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		home.findViewById(R.id.llHall).performClick();
		assertEquals(1, tabHost.getCurrentTab());
		// Going back to tab 0 makes the driving shortcut a real switch, from tab 0 to tab 2.
		tabHost.setCurrentTab(0);
		home.findViewById(R.id.llDriving).performClick();
		assertEquals(2, tabHost.getCurrentTab());
	}

	@Test
	public void otherShortcutsOpenTheirScreens() {
		View home = home();
		home.findViewById(R.id.llPolice).performClick();
		next(main, PoliceTrafficActivity.class);
		home.findViewById(R.id.llInspectionStation).performClick();
		assertEquals("综检站", next(main, DetectionActivity.class).getIntent().getStringExtra("title"));
		home.findViewById(R.id.llPersonnel).performClick();
		next(main, PersonnelActivity.class);
		home.findViewById(R.id.llViolations).performClick();
		next(main, EnquiriesOffenceActivity.class);
	}

	@Test
	public void savedLoginLogsInSilently() {
		// Stores the phone and MD5-hashed password the way password login does. Opening the home
		// tab then logs in by itself and saves the user id "1".
		SharedUtil.setString(RuntimeEnvironment.getApplication(), "phone", "13800000000");
		SharedUtil.setString(RuntimeEnvironment.getApplication(), "password", MD5Utils.encoder("123456"));
		assertNull(AppContext.getInstance().getUserInfo());
		home();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppContext.getInstance().getUserInfo() != null;
			}
		});
		assertEquals("1", AppContext.getInstance().getUserInfo().getUserId());
		assertEquals("1", SharedUtil.getString(RuntimeEnvironment.getApplication(), "id"));
	}
}
