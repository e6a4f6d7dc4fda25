/*
 * Covers the traffic-police section: the front page with its news and albums, the album pager,
 * article and news boards, the station list, and the staff list. Each test opens a screen, waits
 * for the stub server's data to appear in it, then checks what the next started screen receives.
 * Lists paginate, and the tests check that the row count rises by one page after a pull from the
 * end.
 */
package com.zenlazo.daibanbao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.AppHarness;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.bannerview.ViewFlow;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PoliceTest extends AppHarness {

	@Test
	public void policePageShowsNewsAndAlbumsAndOpensItsPages() {
		PoliceTrafficActivity police = open(PoliceTrafficActivity.class);
		// The news loads asynchronously. The test waits on the second title and then reads the
		// first item's title and date directly, relying on both arriving in the same load.
		waitForText(police, R.id.tvTitleTwo, "开展摩托车违法集中整治");
		assertEquals("交警支队召开夏季安全工作会", text(police, R.id.tvTitleOne));
		assertEquals("2015-05-19", text(police, R.id.tvTimeOne));
		waitForText(police, R.id.tvThree, "服务风采");
		// The album banner holds three views, one per album returned by the server.
		assertEquals(3, ((ViewFlow) police.findViewById(R.id.viewflow)).getViewsCount());

		click(police, R.id.llTwo);
		// Tapping the second news item passes that item's id to the detail page.
		assertEquals("n2", next(police, BusinessDetailsWebView.class).getIntent().getStringExtra("id"));
		click(police, R.id.llFramework);
		BusinessDetailsWebView page = next(police, BusinessDetailsWebView.class);
		assertEquals("组织架构", text(page, R.id.tvBarTitle));
		String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		// The framework page loads the stub server's base URL plus a fixed path.
		assertEquals(server.url() + "/dbb2/page/Framework", url);
		click(police, R.id.llService);
		assertEquals("服务指南", next(police, ArticleListsActivity.class).getIntent().getStringExtra("title"));
		click(police, R.id.rlNews);
		assertEquals("交警新闻", text(next(police, ServiceGuideActivity.class), R.id.tvBarTitle));
	}

	@Test
	public void albumPagesThroughItsPictures() {
		PoliceTrafficActivity police = open(PoliceTrafficActivity.class);
		waitForText(police, R.id.tvTwo, "训练风采");
		click(police, R.id.rlTwo);
		final MyPageActivity album = next(police, MyPageActivity.class);
		final ViewPager pager = (ViewPager) album.findViewById(R.id.viewPager);
		// The adapter is set only once the album's pictures have loaded, so it is polled before it
		// is used.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pager.getAdapter() != null;
			}
		});
		assertEquals(3, pager.getAdapter().getCount());
		// The counter is 1-based: item 0 shows 1/3, and after setCurrentItem(2) it shows 3/3.
		assertEquals("1/3", text(album, R.id.tvNum));
		pager.setCurrentItem(2);
		assertEquals("3/3", text(album, R.id.tvNum));
		// The caption is read from the pager's last child, which the test takes to be the page
		// just shown.
		assertEquals("训练风采（图3）", ((TextView) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.myPageText)).getText().toString());
	}

	@Test
	public void articleListShowsTheBoardOfItsTitleWithBannerImagesFromTheServer() {
		// The board is chosen by the "title" extra, which also becomes the bar title.
		ArticleListsActivity articles = open(ArticleListsActivity.class, "title", "业务办理");
		assertEquals("业务办理", text(articles, R.id.tvBarTitle));
		PullToRefreshListView list = (PullToRefreshListView) articles.findViewById(R.id.lvArticleLists);
		waitForRows(list, 3);
		final ViewFlow banner = (ViewFlow) articles.findViewById(R.id.viewflow);
		// The banner's adapter appears only after the image list loads. Its items are image URL
		// strings.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return banner.getAdapter() != null;
			}
		});
		assertEquals("http://203.0.113.10:8080/dbb2/upload/news/b69_1.png", banner.getAdapter().getItem(0));
		// Position 0 is the header, so position 2 is the second article; its id is passed on.
		clickRow(list, 2);
		assertEquals("b69_1", next(articles, BusinessDetailsWebView.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void serviceGuidePagesTheNewsBoard() {
		ServiceGuideActivity guide = open(ServiceGuideActivity.class, "title", "交警新闻");
		PullToRefreshListView list = (PullToRefreshListView) guide.findViewById(R.id.lvServiceGuide);
		// The first page has 6 rows. Pulling from the end loads the last page, giving 8 rows in
		// all.
		waitForRows(list, 6);
		pull(list, Mode.PULL_FROM_END);
		assertEquals(8, dataRows(list));
		// After the last page the list only allows pulling from the start, so no further page is
		// requested.
		assertEquals(Mode.PULL_FROM_START, list.getMode());
		clickRow(list, 8);
		assertEquals("n8", next(guide, BusinessDetailsWebView.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void stationListCallsTheTappedStation() {
		DetectionActivity stations = open(DetectionActivity.class, "title", "环检站");
		// Opening the screen stores the title as the station type in AppContext's shared
		// TestingStationInfo.
		assertEquals("环检站", AppContext.getInstance().getTestingStationInfo().getTestingStation());
		PullToRefreshListView list = (PullToRefreshListView) stations.findViewById(R.id.lvArticleLists);
		waitForRows(list, 2);
		clickRow(list, 3);
		// Tapping a station shows its phone number in a confirm dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("0876-4121005", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the confirm handler's work run, which starts an ACTION_CALL intent with a
		// tel: URI.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent call = shadowOf(stations).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0876-4121005", call.getData().toString());
	}

	@Test
	public void staffOfEachPostOpenTheirDetails() {
		PersonnelActivity staff = open(PersonnelActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) staff.findViewById(R.id.lvPayment);
		// The first page has 6 staff rows and the next page adds 2, giving 8.
		waitForRows(list, 6);
		pull(list, Mode.PULL_FROM_END);
		assertEquals(8, dataRows(list));
		// Switching the post tab reloads the list with that post's two staff.
		click(staff, R.id.rbTransaction);
		waitForRows(list, 2);
		clickRow(list, 1);
		PersonnelDetailActivity person = next(staff, PersonnelDetailActivity.class);
		assertEquals("孙丽", text(person, R.id.tvName));
		assertEquals("SH001", text(person, R.id.tvJobNumber));
		assertEquals("审核人员", text(person, R.id.tvPost));
		// The rating is a float, so it is compared with a tolerance of 0.01.
		assertEquals(4.5f, ((RatingBar) person.findViewById(R.id.roomRatingbar)).getRating(), 0.01);
	}
}
