/*
 * Tests the violation query. A city is picked in its own screen, a province is picked in a popup,
 * the form is checked on submit, a saved car can fill the form, the result list shows totals, and
 * an application can be made. pickCity reproduces the user's path through the city list and hands
 * the result back, so later city-dependent rules (engine hint, hidden frame row, city code) apply.
 * Each rejected submit is checked through the latest toast text.
 */
package com.zenlazo.daibanbao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.AppHarness;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.model.SortModel;
import com.zenlazo.daibanbao.view.SideBar;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ViolationTest extends AppHarness {

	/** Picks the city in CityChooseActivity, as the user does, and hands it back. */
	private static void pickCity(EnquiriesOffenceActivity query, String name) {
		click(query, R.id.tvCityChoose);
		CityChooseActivity cities = next(query, CityChooseActivity.class);
		final ListView list = (ListView) cities.findViewById(R.id.country_lvcountry);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		// Every item is scanned and the one whose name matches is clicked. If no name matches,
		// nothing is clicked and the result-code assertion below fails.
		for (int i = 0; i < list.getCount(); i++) {
			if (((SortModel) list.getItemAtPosition(i)).getName().equals(name)) {
				list.performItemClick(null, i, i);
			}
		}
		// The result code is checked before returnResult hands the result back to the query
		// screen.
		assertEquals(CityChooseActivity.RESULT_CODE, shadowOf(cities).getResultCode());
		returnResult(cities, query);
	}

	@Test
	public void carIsEnteredWithProvinceCityAndNumbersThatTheChecksAsk() {
		EnquiriesOffenceActivity query = open(EnquiriesOffenceActivity.class);
		// Submitting before a city is chosen is refused first.
		click(query, R.id.btnSubmit);
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

		// Choosing this city sets its province prefix and shows the engine row, which asks for the
		// last 6 digits.
		pickCity(query, "昆明");
		assertEquals("昆明", text(query, R.id.tvCityChoose));
		assertEquals("云", text(query, R.id.tvChoose));
		assertEquals(View.VISIBLE, query.findViewById(R.id.llEngineNumber).getVisibility());
		assertEquals("请输入车辆发动机号后6位", ((android.widget.EditText) query.findViewById(R.id.etEngine)).getHint().toString());

		click(query, R.id.tvChoose);
		PopupWindow provinces = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = (GridView) provinces.getContentView().findViewById(R.id.gridview);
		// Grid item 0 is the first province. Choosing it replaces the prefix and closes the popup.
		grid.performItemClick(null, 0, 0);
		assertEquals("京", text(query, R.id.tvChoose));
		assertTrue(!provinces.isShowing());

		// The license is still too short here, yet the first toast is about the engine number. The
		// empty engine is checked before the license format.
		type(query, R.id.etLicense, "h1");
		type(query, R.id.etIdentification, "678901");
		click(query, R.id.btnSubmit);
		assertEquals("发动机号不能为空", ShadowToast.getTextOfLatestToast());
		type(query, R.id.etEngine, "345678");
		click(query, R.id.btnSubmit);
		assertEquals("请输入正确的车牌号码！！", ShadowToast.getTextOfLatestToast());
		// Lowercase letters are uppercased as they are typed.
		type(query, R.id.etLicense, "h12345");
		assertEquals("H12345", text(query, R.id.etLicense));
		click(query, R.id.btnSubmit);
		TrafficViolationActivity result = next(query, TrafficViolationActivity.class);
		// The license extra joins the province prefix and the number, and the city code comes from
		// the chosen city.
		assertEquals("京H12345", result.getIntent().getStringExtra("License"));
		assertEquals("YN_KM", result.getIntent().getStringExtra("cityCode"));
		assertEquals("345678", result.getIntent().getStringExtra("Engine"));

		// 文山 hides the frame number's row, so none is asked
		pickCity(query, "文山");
		// With the frame number left empty, the submit still passes, because this city hides that
		// row.
		type(query, R.id.etIdentification, "");
		click(query, R.id.btnSubmit);
		assertEquals("YN_WS", next(query, TrafficViolationActivity.class).getIntent().getStringExtra("cityCode"));
	}

	@Test
	public void citiesAreListedUnderTheirPinyinLetters() {
		EnquiriesOffenceActivity query = open(EnquiriesOffenceActivity.class);
		click(query, R.id.tvCityChoose);
		CityChooseActivity cities = next(query, CityChooseActivity.class);
		final ListView list = (ListView) cities.findViewById(R.id.country_lvcountry);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			names.append(((SortModel) list.getItemAtPosition(i)).getName()).append(' ');
		}
		assertEquals("北京 大理 广州 昆明 深圳 文山 ", names.toString());
		SideBar sideBar = (SideBar) cities.findViewById(R.id.sidrbar);
		// The side bar is split into letters.length equal slots. A touch at 10.5 slot heights
		// lands in the middle of slot 10, which shows "K" and selects position 3, the first city
		// under K.
		float y = sideBar.getHeight() * (10.5f / SideBar.letters.length);
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("K", text(cities, R.id.dialog));
		assertEquals(3, list.getSelectedItemPosition());
	}

	@Test
	public void myCarFillsTheFormAfterLogin() {
		EnquiriesOffenceActivity query = open(EnquiriesOffenceActivity.class);
		// Choosing a saved car without a login is refused.
		click(query, R.id.tvChoice);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		loginAsSeedUser();
		// A fresh query screen is opened after login, before the car list is used.
		query = open(EnquiriesOffenceActivity.class);
		click(query, R.id.tvChoice);
		SelectVehicleActivity cars = next(query, SelectVehicleActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) cars.findViewById(R.id.lvSelectVehicle);
		waitForRows(list, 1);
		clickRow(list, 1);
		// The chosen car's full number is returned in the result intent.
		assertEquals("云H12345", shadowOf(cars).getResultIntent().getStringExtra("car_number"));
		returnResult(cars, query);
		// The number is split into the province prefix and the rest, and the engine field gets the
		// car's full engine number.
		assertEquals("云", text(query, R.id.tvChoose));
		assertEquals("H12345", text(query, R.id.etLicense));
		assertEquals("A12345678", text(query, R.id.etEngine));
		pickCity(query, "昆明");
		// After the city is picked, the engine number is cut to its last 6 characters (A12345678 →
		// 345678) to match the city's hint, and the frame number is filled.
		assertEquals("345678", text(query, R.id.etEngine));
		assertEquals("678901", text(query, R.id.etIdentification));
	}

	@Test
	public void queryListsTheViolationsWithTheirTotalsThenApplies() {
		loginAsSeedUser();
		TrafficViolationActivity result = open(TrafficViolationActivity.class, "License", "云H12345", "cityCode", "YN_KM",
				"Engine", "345678", "Identification", "678901");
		PullToRefreshListView list = (PullToRefreshListView) result.findViewById(R.id.lvIllegal);
		waitForRows(list, 2);
		// Totals over the two violations: 6 points and a fine of 350.
		assertEquals("6", text(result, R.id.tvPoints));
		assertEquals("350", text(result, R.id.tvFine));
		click(result, R.id.btnSubmit);
		ApplyForActivity apply = next(result, ApplyForActivity.class);
		// The violation data is handed to the application screen as a JSON string.
		assertTrue(apply.getIntent().getStringExtra("jsonString").startsWith("{"));

		click(apply, R.id.btnSubmit);
		// Submitting the empty application form is refused.
		assertEquals("请仔细填写内容资料", ShadowToast.getTextOfLatestToast());
		type(apply, R.id.etName, "张三");
		type(apply, R.id.etPhone, "13800000000");
		type(apply, R.id.tvFaDongJiNum, "A12345678");
		type(apply, R.id.etChejia, "LSVAB12345678901");
		type(apply, R.id.etJiaShi, "532601198503120011");
		type(apply, R.id.etDangAn, "530100123456");
		click(apply, R.id.btnSubmit);
		waitForToast("申请已提交");
		assertTrue(apply.isFinishing());

		// the application is an order of the user in the mine tab's order list
		com.zenlazo.daibanbao.model.TestingStationInfo type = new com.zenlazo.daibanbao.model.TestingStationInfo();
		type.setOrderType("办理中");
		com.zenlazo.daibanbao.AppContext.getInstance().setTestingStationInfo(type);
		PullToRefreshListView orders = (PullToRefreshListView) open(OrderPaymentActivity.class).findViewById(R.id.lvPayment);
		waitForRows(orders, 1);
		// Child 1 is the first data row, and it shows the business type of the application just
		// made.
		assertEquals("违章代缴", ((android.widget.TextView) orders.getRefreshableView().getChildAt(1).findViewById(R.id.tvBusiness)).getText().toString());
	}

	@Test
	public void applyingNeedsALogin() {
		// Submitting an application without a login is refused.
		click(open(ApplyForActivity.class, "License", "云H12345"), R.id.btnSubmit);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void carWithoutViolationsSaysSo() {
		TrafficViolationActivity result = open(TrafficViolationActivity.class, "License", "云H54321", "cityCode", "YN_WS",
				"Engine", "654321", "Identification", "");
		// The query returns no rows, so the test waits for the list's empty view to show.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((PullToRefreshListView) result.findViewById(R.id.lvIllegal)).getRefreshableView().getEmptyView().isShown();
			}
		});
		click(result, R.id.btnSubmit);
		// Applying with no violations is refused with a toast.
		assertEquals("没有违章记录不用代缴！", ShadowToast.getTextOfLatestToast());
	}
}
