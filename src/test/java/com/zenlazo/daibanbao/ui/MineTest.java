/*
 * Drives the "mine" tab and the screens it opens, using the AppHarness helpers and its stub
 * server. Each test builds an activity, waits for asynchronous loads to reach the views, then
 * follows the intent the screen started to the next screen. The `main` field is only set by
 * mine(), so any test that reads `shadowOf(main)` must call mine() first. Tests that need account
 * data call loginAsSeedUser() before building any screen, because those screens read the logged-in
 * user when they are created.
 */
package com.zenlazo.daibanbao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.AppHarness;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.util.SharedUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MineTest extends AppHarness {

	/**
	 * Activity built by the latest mine() call; tests inspect the intents it started.
	 */
	private MainActivity main;

	/**
	 * Builds a fresh MainActivity and switches to tab index 3. It then idles the main looper so
	 * the fragment transaction has run before the fragment is looked up by its tag.
	 */
	private View mine() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.transitFragment(3);
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentByTag("我的").getView();
	}

	@Test
	public void loggedOutShowsTheDefaultsAndAsksForALogin() {
		View mine = mine();
		assertEquals("请登录", ((android.widget.TextView) mine.findViewById(R.id.tvUserName)).getText().toString());
		for (int id : new int[] { R.id.ivUserPhoto, R.id.llOrder, R.id.tvPayment, R.id.rlAccount, R.id.rlCar }) {
			mine.findViewById(id).performClick();
			next(main, LoginActivity.class);
		}
		mine.findViewById(R.id.rlRecord).performClick();
		next(main, EnquiriesOffenceActivity.class);
		mine.findViewById(R.id.ivSetup).performClick();
		next(main, SetupActivity.class);
	}

	@Test
	public void profileFieldsAreChangedAndShownOnReturn() {
		// Login comes before mine() so the fragment loads the seed user's profile while it is
		// being created.
		loginAsSeedUser();
		View mine = mine();
		// The profile arrives asynchronously, so the name is polled before the points are read
		// directly.
		waitFor(() -> "张三".equals(((android.widget.TextView) mine.findViewById(R.id.tvUserName)).getText().toString()));
		assertEquals("120", ((android.widget.TextView) mine.findViewById(R.id.tvIntegral)).getText().toString());
		mine.findViewById(R.id.ivUserPhoto).performClick();
		// The intent the photo click started is replayed into a controller that the test keeps.
		// This lets the profile be paused and resumed later so it reloads.
		ActivityController<PersonalDataActivity> controller = Robolectric.buildActivity(PersonalDataActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		PersonalDataActivity profile = controller.get();
		waitForText(profile, R.id.tvSex, "男");

		click(profile, R.id.tvName);
		ModificationActivity name = next(profile, ModificationActivity.class);
		assertEquals("张三", text(name, R.id.etContent));
		type(name, R.id.etContent, "李四");
		click(name, R.id.btnPreserve);
		// Waiting for the editor to finish makes sure the save completed before the next field is
		// edited.
		waitFor(() -> name.isFinishing());
		click(profile, R.id.tvSex);
		ModificationActivity sex = next(profile, ModificationActivity.class);
		click(sex, R.id.tvContent);
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		// Choice 1 is the second entry of the sex dialog; the check after the reload expects it to
		// show as female.
		shadowOf(choices).clickOnItem(1);
		click(sex, R.id.btnPreserve);
		waitFor(() -> sex.isFinishing());

		// The pause and resume cycle runs the profile's resume path, which must show both saved
		// edits.
		controller.pause().resume();
		waitForText(profile, R.id.tvName, "李四");
		assertEquals("女", text(profile, R.id.tvSex));
		click(profile, R.id.llSecuritySettings);
		next(profile, SecuritySettingsActivity.class);
	}

	@Test
	public void pointsShowTheBalanceAndHistory() {
		loginAsSeedUser();
		// The balance is passed in the "Account" extra, and the screen shows that same value.
		IntegralActivity points = open(IntegralActivity.class, "Account", "120");
		assertEquals("120", text(points, R.id.tvIntegral));
		// The seed user's points history has three rows.
		waitForRows((PullToRefreshListView) points.findViewById(R.id.lvIntegral), 3);
	}

	@Test
	public void carsAreAddedAndDeleted() {
		loginAsSeedUser();
		ManageMycarActivity cars = open(ManageMycarActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) cars.findViewById(R.id.lvCar);
		// The seed user starts with one car, and the counter text matches the row count.
		waitForRows(list, 1);
		assertEquals("1", text(cars, R.id.tvNum));

		click(cars, R.id.tvAdd);
		MyCarActivity add = next(cars, MyCarActivity.class);
		// Only the license is filled, so submitting must stop at the missing engine number with a
		// toast.
		type(add, R.id.etLicense, "a54321");
		click(add, R.id.btnSubmit);
		assertEquals("发动机号不能为空", ShadowToast.getTextOfLatestToast());
		type(add, R.id.etEngine, "b7654321");
		type(add, R.id.etIdentification, "lgbh5432109876543");
		click(add, R.id.btnSubmit);
		waitFor(() -> add.isFinishing());
		// The finished add screen's result is delivered to the car list, which then reloads with
		// two rows.
		returnResult(add, cars);
		waitForRows(list, 2);
		// Position 0 is the list's header row, so position 2 is the second car. The lowercase
		// entry comes back uppercased and prefixed with a province character.
		assertEquals("云A54321", ((java.util.Map<?, ?>) list.getRefreshableView().getItemAtPosition(2)).get("car_number"));
		// Pulling from the end asks for another page; with both cars already loaded, the count
		// stays at 2.
		pull(list, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
		assertEquals(2, dataRows(list));
		assertEquals("2", text(cars, R.id.tvNum));

		// This button switches the list into delete mode. The list must be laid out before
		// getChildAt can return its row views.
		click(cars, R.id.btnSubmit);
		layOut(list);
		// Child 1 is the first data row, below the header.
		View delete = list.getRefreshableView().getChildAt(1).findViewById(R.id.ivIcon);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		waitForToast("删除成功");
		waitForRows(list, 1);
	}

	@Test
	public void orderToRateIsRatedAndLeavesThatList() {
		loginAsSeedUser();
		mine().findViewById(R.id.tvEvaluate).performClick();
		// The controller is kept so the order list can later be driven through a full stop and
		// restart.
		ActivityController<OrderPaymentActivity> controller = Robolectric.buildActivity(OrderPaymentActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		OrderPaymentActivity orders = controller.get();
		PullToRefreshListView list = (PullToRefreshListView) orders.findViewById(R.id.lvPayment);
		waitForRows(list, 1);
		layOut(list);
		// Tapping the first row's button opens the rating screen for that order, whose id arrives
		// in the intent.
		list.getRefreshableView().getChildAt(1).findViewById(R.id.btnOk).performClick();
		OrderEvaluationActivity rating = next(orders, OrderEvaluationActivity.class);
		assertEquals("1", rating.getIntent().getStringExtra("orderId"));
		click(rating, R.id.btnSubmit);
		// Submitting with all ratings at zero is refused with a toast.
		assertEquals("至少给我一颗星吧！", ShadowToast.getTextOfLatestToast());
		for (int id : new int[] { R.id.rbCustomer, R.id.rbData, R.id.rbSpeed }) {
			((RatingBar) rating.findViewById(id)).setRating(4);
		}
		click(rating, R.id.btnSubmit);
		waitFor(() -> rating.isFinishing());

		// The stop, restart and resume cycle makes the list reload. The rated order has left the
		// to-rate list, so no rows remain and a "no record" toast shows.
		controller.pause().stop().restart().start().resume();
		waitForToast("无记录");
		assertEquals(0, dataRows(list));
		// The all-orders tab still lists the rated order, giving two rows.
		click(orders, R.id.rbAll);
		waitForRows(list, 2);
	}

	@Test
	public void settingsClearTheCacheShowAboutUsAndLogOut() throws Exception {
		loginAsSeedUser();
		// A stored phone value lets the test check that logout clears it.
		SharedUtil.setString(RuntimeEnvironment.getApplication(), "phone", "13800000000");
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
		// A 2048-byte file in the cache dir makes the dialog report 2048 / 1024 = 2.00KB.
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[2048]);
		out.close();
		SetupActivity setup = open(SetupActivity.class);

		click(setup, R.id.rlClearCache);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("缓存大小：2.00KB", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs any work the confirm button posted before the file's absence is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!cached.exists());

		click(setup, R.id.rlAboutUs);
		BusinessDetailsWebView about = next(setup, BusinessDetailsWebView.class);
		// The about page URL is the stub server's base URL plus a fixed path.
		assertEquals(server.url() + "/dbb2/page/AboutUs",
				shadowOf((android.webkit.WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());

		// Logout drops the user, leaves the stored phone as an empty string, and opens the login
		// screen.
		click(setup, R.id.btnExit);
		assertNull(AppContext.getInstance().getUserInfo());
		assertEquals("", SharedUtil.getString(RuntimeEnvironment.getApplication(), "phone"));
		next(setup, LoginActivity.class);
	}
}
