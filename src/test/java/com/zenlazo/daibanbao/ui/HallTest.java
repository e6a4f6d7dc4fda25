/*
 * Tests the hall tab, index 1 of MainActivity's tabs: its animated business counter, the
 * business-type grid that needs a login, the handling-flow list, and two shortcuts. Each test
 * builds a fresh MainActivity through hall(), which switches tabs and idles the main looper so the
 * fragment can be found by its tag. Activities the tab starts are read back from the stored main
 * field.
 */
package com.zenlazo.daibanbao.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlazo.daibanbao.AppHarness;
import com.zenlazo.daibanbao.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HallTest extends AppHarness {

	private MainActivity main;

	private View hall() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.transitFragment(1);
		// The tab switch commits on the main looper, so the fragment exists only after this idle.
		shadowOfMainLooperIdle();
		return main.getSupportFragmentManager().findFragmentByTag("代办大厅").getView();
	}

	private static void shadowOfMainLooperIdle() {
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Polls until the counter text equals the expected value, because the counter climbs in steps
	 * and an early read would see a value on the way.
	 */
	private static void waitForCount(View hall, final String count) {
		final TextView counter = (TextView) hall.findViewById(R.id.rnTextView);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return count.equals(counter.getText().toString());
			}
		});
	}

	@Test
	public void counterRisesToTheBusinessHandled() {
		waitForCount(hall(), "1280");
	}

	@Test
	public void businessTypeOpensItsPageOnceLoggedIn() {
		final GridView grid = (GridView) hall().findViewById(R.id.gridview);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getCount() == 6;
			}
		});
		// With no user logged in, any business type sends the user to the login screen.
		grid.performItemClick(null, 0, 0);
		next(main, LoginActivity.class);

		loginAsSeedUser();
		// Once logged in, position 4 opens the business page for btCode chlgh, with the title
		// 车辆过户.
		grid.performItemClick(null, 4, 4);
		BusinessDetailsWebView page = next(main, BusinessDetailsWebView.class);
		assertEquals("chlgh", page.getIntent().getStringExtra("btCode"));
		assertEquals("车辆过户", text(page, R.id.tvBarTitle));
	}

	@Test
	public void flowShowsTheStepsOfHandlingABusiness() {
		hall().findViewById(R.id.tvFlow).performClick();
		ChargeProcessActivity flow = next(main, ChargeProcessActivity.class);
		final ListView steps = (ListView) flow.findViewById(R.id.lvSchedule);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The flow screen loads five steps, the first titled 在线申请.
				return steps.getCount() == 5;
			}
		});
		assertEquals("在线申请", ((java.util.Map<?, ?>) steps.getItemAtPosition(0)).get("title"));
	}

	@Test
	public void staffAndViolationShortcutsOpenTheirScreens() {
		View hall = hall();
		hall.findViewById(R.id.llPersonnel).performClick();
		next(main, PersonnelActivity.class);
		hall.findViewById(R.id.llEnquiriesOffence).performClick();
		next(main, EnquiriesOffenceActivity.class);
	}
}
