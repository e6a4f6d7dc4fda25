/*
 * Tests the driving-life tab, index 2 of MainActivity's tabs, and the screens its shortcuts open.
 * These are the banner and paged news, the article boards, the model-car list, the accident topics
 * including the camera intent, the traffic map, car logos by country, and the plate test. The
 * helper builds a fresh MainActivity each time and keeps it in a field, so the started screens can
 * be read from that activity. The list contents and counts come from the stub server's data.
 */
package com.zenlazo.daibanbao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.baidu.mapapi.map.MarkerOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.AppHarness;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.bannerview.ViewFlow;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DrivingLifeTest extends AppHarness {

	/**
	 * Set by drivingLife; the tab's fragment starts activities through this activity, so
	 * next(main, ...) reads them from here.
	 */
	private MainActivity main;

	private View drivingLife() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Fragment transactions run on the main looper, so the looper is idled before looking up
		// the tab fragment by tag; without this the lookup could return null.
		main.transitFragment(2);
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentByTag("驾驶人生").getView();
	}

	@Test
	public void tabShowsBoard65InItsBannerAndPagedNews() {
		View tab = drivingLife();
		PullToRefreshListView news = (PullToRefreshListView) tab.findViewById(R.id.lvNews);
		waitForRows(news, 5);
		final ViewFlow banner = (ViewFlow) tab.findViewById(R.id.viewflow);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return banner.getAdapter() != null;
			}
		});
		assertEquals(4, banner.getViewsCount());
		// Reloading through tvAdd shows a loading dialog. Once it is gone, the banner still has 4
		// views, so a reload replaces the views rather than adding to them.
		tab.findViewById(R.id.tvAdd).performClick();
		final android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		assertEquals(4, banner.getViewsCount());
		// Pulling from the end loads the next page: the list grows from 5 data rows to 7.
		pull(news, Mode.PULL_FROM_END);
		assertEquals(7, dataRows(news));
		clickRow(news, 8);
		assertEquals("d7", next(main, BusinessDetailsWebView.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void shortcutsOpenTheirScreensAndBoards() {
		View tab = drivingLife();
		tab.findViewById(R.id.llViolations).performClick();
		next(main, YoungModelCarActivity.class);
		tab.findViewById(R.id.llAccident).performClick();
		next(main, AccidentTreatmentActivity.class);
		tab.findViewById(R.id.llLogos).performClick();
		next(main, LogosActivity.class);
		tab.findViewById(R.id.llPlateTest).performClick();
		next(main, PlateTestActivity.class);
		tab.findViewById(R.id.llMaintenance).performClick();
		ArticleListsActivity articles = next(main, ArticleListsActivity.class);
		assertEquals("保养常识", text(articles, R.id.tvBarTitle));
		waitForRows((PullToRefreshListView) articles.findViewById(R.id.lvArticleLists), 3);
		// Pulling from the start refreshes the list, which still has 3 rows, so a refresh replaces
		// the rows rather than appending.
		pull((PullToRefreshListView) articles.findViewById(R.id.lvArticleLists), Mode.PULL_FROM_START);
		assertEquals(3, dataRows((PullToRefreshListView) articles.findViewById(R.id.lvArticleLists)));
		// List position 2 holds the first data row, whose id ends in _1.
		assertEquals("b75_1", ((java.util.Map<?, ?>) ((PullToRefreshListView) articles.findViewById(R.id.lvArticleLists))
				.getRefreshableView().getItemAtPosition(2)).get("id"));
	}

	@Test
	public void youngModelCarPagesThePictureList() {
		YoungModelCarActivity cars = open(YoungModelCarActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) cars.findViewById(R.id.lvModelCar);
		waitForRows(list, 6);
		pull(list, Mode.PULL_FROM_END);
		assertEquals(8, dataRows(list));
	}

	@Test
	public void accidentTopicsOpenTheirBoardsListsAndTheCamera() {
		// Each topic is clicked on the same accident screen, and its started activity is read from
		// it in turn.
		AccidentTreatmentActivity accident = open(AccidentTreatmentActivity.class);
		click(accident, R.id.rlInsuranceClaims);
		ArticleListsActivity claims = next(accident, ArticleListsActivity.class);
		assertEquals("保险理赔", text(claims, R.id.tvBarTitle));
		waitForRows((PullToRefreshListView) claims.findViewById(R.id.lvArticleLists), 2);
		assertEquals("保险理赔（1）", ((java.util.Map<?, ?>) ((PullToRefreshListView) claims.findViewById(R.id.lvArticleLists))
				.getRefreshableView().getItemAtPosition(2)).get("title"));

		click(accident, R.id.rlContactPolice);
		ContactPoliceActivity police = next(accident, ContactPoliceActivity.class);
		waitForRows((PullToRefreshListView) police.findViewById(R.id.lvContactPolice), 3);
		click(accident, R.id.rlNotifyCompany);
		NotifyCompanyActivity companies = next(accident, NotifyCompanyActivity.class);
		// Both the police and company screens use the lvContactPolice list id in their layouts.
		waitForRows((PullToRefreshListView) companies.findViewById(R.id.lvContactPolice), 3);

		click(accident, R.id.rlPhotoGraphed);
		// Taking a photo starts the camera for a result, with the output file under a DCIM/Camera
		// path.
		Intent camera = shadowOf(accident).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertTrue(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().contains("/DCIM/Camera/"));
	}

	@Test
	public void trafficMapShowsTheLocatedPlace() {
		WeatherActivity map = open(WeatherActivity.class);
		assertEquals("实时路况", text(map, R.id.tvBarTitle));
		// The map field is read directly, to check that the traffic layer is on.
		assertTrue(map.mBaiduMap.isTrafficEnabled());
		// The location toast shows that a fix was received; after it, the first overlay is the
		// marker, and the map's location data carry the same place.
		waitForToast("当前位置文山市");
		MarkerOptions marker = (MarkerOptions) map.mBaiduMap.getOverlays().get(0);
		assertEquals(23.3695, marker.getPosition().latitude, 1e-6);
		assertEquals(104.2440, map.mBaiduMap.getLocationData().longitude, 1e-6);
	}

	@Test
	public void countryShowsItsCarLogos() {
		LogosActivity logos = open(LogosActivity.class);
		click(logos, R.id.llJapan);
		MarkActivity marks = next(logos, MarkActivity.class);
		final GridView grid = (GridView) marks.findViewById(R.id.gridview);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The Japan entry's grid holds 4 logos once loaded.
				return grid.getCount() == 4;
			}
		});
		assertEquals("丰田", ((java.util.Map<?, ?>) grid.getItemAtPosition(0)).get("name"));
	}

	@Test
	public void plateTestShowsTheResultComputedFromThePlate() {
		PlateTestActivity plate = open(PlateTestActivity.class);
		click(plate, R.id.btnSubmit);
		// An empty plate is refused before the province picker is used.
		assertEquals("请输入正确的车牌号码！！", ShadowToast.getTextOfLatestToast());
		click(plate, R.id.tvChoose);
		GridView provinces = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.gridview);
		// Picks the province at grid position 29 in the popup; combined with the typed "a12345",
		// which is upper-cased, the result screen shows 云A12345.
		provinces.performItemClick(null, 29, 29);
		type(plate, R.id.etLicense, "a12345");
		click(plate, R.id.btnSubmit);
		PlateTestResultActivity result = next(plate, PlateTestResultActivity.class);
		assertEquals("云A12345", text(result, R.id.tvCarNumber));
		// The points appear after the result screen opens, so the test waits for them; the
		// asserted content and prediction texts follow from this plate.
		waitForText(result, R.id.tvPoints, "78");
		assertEquals("半吉（数理16）", text(result, R.id.tvContent));
		assertEquals("出行需谨慎，注意安全。", text(result, R.id.tvPredictContent));
	}
}
