/*
 * Tests the used-car market: sorting and filtering the listings, the brand and model picker, and
 * publishing, editing and taking off a listing. The helpers read row maps, wait for row counts,
 * walk the picker's brand then model fragments, and answer date and choice dialogs. Robolectric's
 * native graphics mode is used, so the camera bitmap built in the sell test has real pixels.
 */
package com.zenlazo.daibanbao.ui.automarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.AppHarness;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.ui.IssueListActivity;
import com.zenlazo.daibanbao.ui.common.CarChooseListActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoMarketTest extends AppHarness {

	/**
	 * Rows are maps; position 1 is the first data row after the list's header.
	 */
	private static Object row(PullToRefreshListView list, int row, String key) {
		return ((Map<?, ?>) list.getRefreshableView().getItemAtPosition(row)).get(key);
	}

	/**
	 * Re-reads the list view and waits until it shows the given number of data rows.
	 */
	private static PullToRefreshListView cars(Activity activity, int rows) {
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.lvList);
		waitForRows(list, rows);
		return list;
	}

	/** Picks brand and model in CarChooseListActivity as the user does. */
	private static void chooseModel(CarChooseListActivity choose, String brand, String model) {
		// Brands live in the fragment tagged "carSegment", and its list is counted with header
		// rows included. Only map items are brands, so other rows are skipped.
		ListView brands = ((PullToRefreshListView) choose.getSupportFragmentManager().findFragmentByTag("carSegment")
				.getView().findViewById(R.id.lvList)).getRefreshableView();
		waitFor(() -> brands.getCount() == 7);
		for (int i = 0; i < brands.getCount(); i++) {
			if (brands.getItemAtPosition(i) instanceof Map && brand.equals(((Map<?, ?>) brands.getItemAtPosition(i)).get("name"))) {
				brands.performItemClick(null, i, i);
			}
		}
		// Clicking a brand adds the model fragment, tagged "TAG1", in a transaction; idling makes
		// sure it exists before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		ListView models = ((PullToRefreshListView) choose.getSupportFragmentManager().findFragmentByTag("TAG1")
				.getView().findViewById(R.id.lvList)).getRefreshableView();
		// Waits until model rows follow the first two rows of the list.
		waitFor(() -> models.getCount() > 2);
		for (int i = 0; i < models.getCount(); i++) {
			if (models.getItemAtPosition(i) instanceof Map && model.equals(((Map<?, ?>) models.getItemAtPosition(i)).get("name"))) {
				models.performItemClick(null, i, i);
			}
		}
	}

	private static void pickDate(SellCarActivity sell, int row) {
		click(sell, row);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 2 is March, and the field shows 2014-3-5.
		dialog.updateDate(2014, 2, 5);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks an item in the latest alert dialog and idles, so the choice is applied before the
	 * next step.
	 */
	private static void pickItem(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(which);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void recreatedCarPickerKeepsOneBrandList() {
		org.robolectric.android.controller.ActivityController<CarChooseListActivity> picker = Robolectric
				.buildActivity(CarChooseListActivity.class, new Intent().putExtra("isQuery", true)).setup();
		// Recreating restores the picker's fragments. Exactly one brand fragment must remain, so
		// the activity must not add a second one on top of the restored one.
		picker.recreate();
		assertEquals(1, picker.get().getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof com.zenlazo.daibanbao.view.CarBrandFragment).count());
	}

	@Test
	public void listingsAreSortedAndFilteredByPriceOrModel() {
		UsedCarListActivity market = open(UsedCarListActivity.class, "title", "二手车");
		PullToRefreshListView list = cars(market, 5);
		// The price header sorts the list, and a second click reverses the order: first 4.5, then
		// 22.5. The list is fetched again after each reload.
		click(market, R.id.rlItem2);
		list = cars(market, 5);
		assertEquals("4.5", row(list, 1, "price"));
		click(market, R.id.rlItem2);
		list = cars(market, 5);
		assertEquals("22.5", row(list, 1, "price"));
		// The other two headers sort by mileage and by listing time.
		click(market, R.id.rlItem3);
		list = cars(market, 5);
		assertEquals("2.1", row(list, 1, "mileage"));
		click(market, R.id.rlItem4);
		list = cars(market, 5);
		assertEquals("2014-1-1", row(list, 1, "sp_time"));

		click(market, R.id.btnQuery);
		CarChooseListActivity choose = next(market, CarChooseListActivity.class);
		assertEquals("找车", text(choose, R.id.tvBarTitle));
		// The second tab shows four price ranges. Choosing position 1 returns infoType "1".
		click(choose, R.id.rbTab2);
		shadowOf(Looper.getMainLooper()).idle();
		ListView prices = (ListView) choose.getSupportFragmentManager().findFragmentByTag("priceSegment").getView()
				.findViewById(R.id.lvPrice);
		waitFor(() -> prices.getCount() == 4);
		prices.performItemClick(null, 1, 1);
		assertEquals("1", shadowOf(choose).getResultIntent().getStringExtra("infoType"));
		returnResult(choose, market);
		// Two cars fall in that price range.
		list = cars(market, 2);
		assertEquals("大众 朗逸", row(list, 1, "title"));
		assertEquals("丰田 卡罗拉", row(list, 2, "title"));

		click(market, R.id.btnQuery);
		choose = next(market, CarChooseListActivity.class);
		// Filtering by brand and model leaves a single listing.
		chooseModel(choose, "奥迪", "奥迪A4L");
		returnResult(choose, market);
		list = cars(market, 1);
		assertEquals("22.5", row(list, 1, "price"));
		clickRow(list, 1);
		UsedCarDetailActivity detail = next(market, UsedCarDetailActivity.class);
		assertEquals("奥迪 奥迪A4L", text(detail, R.id.tvTitle));
		// The detail shows the price with its unit, once the listing has loaded.
		waitForText(detail, R.id.tvPrice, "22.5万元");
		assertEquals("自动", text(detail, R.id.tvGearbox));
	}

	@Test
	public void carIsSoldWithAPhotoEditedAndTakenOff() {
		loginAsSeedUser();
		SellCarActivity sell = open(SellCarActivity.class, "title", "卖车");
		// The model is checked before any other field.
		click(sell, R.id.btnSubmit);
		assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());

		click(sell, R.id.llModels);
		CarChooseListActivity choose = next(sell, CarChooseListActivity.class);
		chooseModel(choose, "丰田", "凯美瑞");
		assertEquals("凯美瑞", shadowOf(choose).getResultIntent().getStringExtra("name"));
		returnResult(choose, sell);
		pickDate(sell, R.id.llRegTime);
		assertEquals("2014-3-5", text(sell, R.id.tvRegTime));
		type(sell, R.id.etMileage, "3.5");
		type(sell, R.id.etEmissions, "2.0");
		click(sell, R.id.llGearbox);
		// The gearbox dialog is polled until it shows, before an item is picked.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Item 1 is the choice later shown as automatic. Item 1 for transfer fees is later shown
		// as included.
		pickItem(1);
		type(sell, R.id.etPrice, "12.8");
		click(sell, R.id.llTransferFees);
		pickItem(1);
		pickDate(sell, R.id.llInsurance);
		// With insurance set but no inspection date, the submit names the missing inspection date.
		click(sell, R.id.btnSubmit);
		assertEquals("请选择车检到期时间", ShadowToast.getTextOfLatestToast());
		pickDate(sell, R.id.llInspection);
		type(sell, R.id.etName, "张三");
		type(sell, R.id.etPhone, "13800000000");

		GridView photos = (GridView) sell.findViewById(R.id.gvGrid);
		// Grid item 0 is the add slot, and item 1 of the source dialog starts the camera. The
		// camera's result carries the bitmap in "data", leaving the grid with 2 items: the photo
		// and the add slot.
		photos.performItemClick(null, 0, 0);
		pickItem(1);
		Intent camera = shadowOf(sell).getNextStartedActivityForResult().intent;
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF1E88E5);
		shadowOf(sell).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		assertEquals(2, photos.getCount());
		// The grid is laid out so its item views exist before submitting.
		layOut(photos);
		click(sell, R.id.btnSubmit);
		waitForToast("发布成功");

		IssueListActivity mine = open(IssueListActivity.class);
		PullToRefreshListView issued = cars(mine, 1);
		assertEquals("丰田 凯美瑞", row(issued, 1, "title"));
		// The published photo is stored under a .jpg path.
		assertTrue(String.valueOf(row(issued, 1, "photo_path")).endsWith(".jpg"));
		clickRow(issued, 1);
		SellCarActivity edit = next(mine, SellCarActivity.class);
		// The edit screen reloads the listing and fills every field from it.
		waitForText(edit, R.id.etPrice, "12.8");
		assertEquals("丰田 凯美瑞", text(edit, R.id.tvModels));
		assertEquals("自动", text(edit, R.id.tvGearbox));
		assertEquals("包含", text(edit, R.id.tvTransferFees));
		type(edit, R.id.etPrice, "11.5");
		layOut(edit.findViewById(R.id.gvGrid));
		click(edit, R.id.btnSubmit);
		waitForToast("修改成功");

		// A new screen built from the same intent shows the saved price, and its button now offers
		// to take the listing off.
		SellCarActivity again = Robolectric.buildActivity(SellCarActivity.class, edit.getIntent()).setup().get();
		waitForText(again, R.id.etPrice, "11.5");
		assertEquals("下架", text(again, R.id.btnIssue));
		click(again, R.id.btnIssue);
		waitForToast("已下架");
		assertTrue(again.isFinishing());
		UsedCarListActivity market = open(UsedCarListActivity.class, "title", "二手车");
		// After the take-off, the market lists five cars, the same count as before the listing was
		// published.
		cars(market, 5);
	}
}
