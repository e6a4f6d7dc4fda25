/*
 * Checks the launch path and the main tab host. The "isLoading" preference decides whether the
 * splash leads to the three-page guide or straight to the main screen, and the first run sets it.
 * The tab test switches each tab and idles the looper, so the tab's fragment transaction has run
 * before the fragment is looked up by its tag.
 */
package com.zenlazo.daibanbao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.widget.TabWidget;

import com.zenlazo.daibanbao.AppHarness;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.util.SharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppHarness {

	@Test
	public void firstStartShowsTheGuideOnceThenTheMainScreen() {
		// Uptime is read before launch, so the elapsed time after idling shows the splash waited
		// at least 2000 ms.
		long start = SystemClock.uptimeMillis();
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		assertTrue("the splash stays for 2 s", SystemClock.uptimeMillis() - start >= 2000);
		// The first run sets the flag, so later starts skip the guide.
		assertTrue(SharedUtil.getBoolean(RuntimeEnvironment.getApplication(), "isLoading"));

		pagerActivity guide = next(splash, pagerActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// The OK button is pressed on the last page, index 2 of 3.
		pager.setCurrentItem(2);
		guide.findViewById(R.id.btnOK).performClick();
		assertTrue(guide.isFinishing());
		next(guide, MainActivity.class);
	}

	@Test
	public void laterStartGoesStraightToTheMainScreen() {
		// With the flag already set, the splash goes straight to the main screen.
		SharedUtil.setBoolean(RuntimeEnvironment.getApplication(), "isLoading", true);
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		next(splash, MainActivity.class);
	}

	@Test
	public void mainScreenHasFourTabsAndSwitchesToOne() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentTabHost tabHost = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		TabWidget tabs = tabHost.getTabWidget();
		assertEquals(4, tabs.getTabCount());
		// The first tab is current on start, and its tag is also the tag of its fragment.
		assertEquals("首页", tabHost.getCurrentTabTag());
		assertTrue(fragment(main, "首页") instanceof IndexFragment);

		tabs.getChildTabViewAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("代办大厅", tabHost.getCurrentTabTag());
		assertTrue(fragment(main, "代办大厅") instanceof HallFragment);
		// The previous tab's fragment is still found by its tag but is no longer visible, so
		// switching hides it rather than removing it.
		assertFalse(fragment(main, "首页").isVisible());
		tabs.getChildTabViewAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fragment(main, "驾驶人生") instanceof DrivingLifeFragment);
		tabs.getChildTabViewAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fragment(main, "我的").isVisible());
		assertTrue(fragment(main, "我的") instanceof MineFragment);
	}

	/**
	 * Fragments are registered under their tab tags, so a tab's fragment is found by the tab's
	 * tag.
	 */
	private static Fragment fragment(MainActivity main, String tag) {
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}
}
