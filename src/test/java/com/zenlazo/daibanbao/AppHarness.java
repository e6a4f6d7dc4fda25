package com.zenlazo.daibanbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.zenlazo.daibanbao.http.RequestData;
import com.zenlazo.daibanbao.model.UserInfo;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against stubs/server, started afresh for each test on a free
 * port and named in the daibanbao.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	protected static StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		System.setProperty("daibanbao.server", server.url());
	}

	@After
	public void stopServer() throws InterruptedException {
		// the replies and images still on their way land in this test, not in the start of the
		// next one
		boolean waiting = true;
		while (waiting) {
			waiting = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.getClass().getName().startsWith(RequestData.class.getName())) {
					thread.join();
					waiting = true;
				} else if (thread.getName().startsWith("uil-pool-") && thread.getState() == Thread.State.RUNNABLE) {
					Thread.sleep(10); // Universal Image Loader is loading an image
					waiting = true;
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		server.stop();
		System.clearProperty("daibanbao.server");
	}

	/** Runs the main looper until the condition holds; server replies arrive from other threads. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met within 10 s");
	}

	/** Waits until the latest toast is the given text. */
	public static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Builds and shows the activity that from started last, which must be of the given class. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The SMS code last sent to the phone. */
	public static String smsCode(String phone) {
		java.util.List<String> codes = server.smsTo(phone);
		return codes.get(codes.size() - 1);
	}

	/** Keeps the seed's user as logged in, as LoginActivity does. */
	public static UserInfo loginAsSeedUser() {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId("1");
		userInfo.setUserPhone("13800000000");
		AppContext.getInstance().setUserInfo(userInfo);
		return userInfo;
	}

	/**
	 * Pulls the list from its start (PULL_FROM_START) or its end (PULL_FROM_END) with a finger
	 * and waits until the refresh that the app starts is over.
	 */
	public static void pull(final PullToRefreshListView list, Mode from) {
		assertTrue("the list does not allow this pull", list.getMode() == Mode.BOTH || list.getMode() == from);
		ListView view = list.getRefreshableView();
		view.setSelection(from == Mode.PULL_FROM_END ? view.getCount() - 2 : 0);
		layOut(list);
		float x = list.getWidth() / 2f;
		float y = from == Mode.PULL_FROM_END ? list.getHeight() - 1 : 1;
		float step = from == Mode.PULL_FROM_END ? -60 : 60;
		long time = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, x, y + 20 * step, 0));
		assertTrue("the pull did not start a refresh", list.isRefreshing());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !list.isRefreshing();
			}
		});
	}

	/** Lays out the window of view again at its size, as the next frame would. */
	public static void layOut(View view) {
		View root = view.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
	}

	/** Waits until the list shows count rows. */
	public static void waitForRows(final PullToRefreshListView list, final int count) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getRefreshableView().getAdapter() != null && dataRows(list) == count;
			}
		});
	}

	/** The rows of the list less its headers and footers. */
	public static int dataRows(PullToRefreshListView list) {
		ListView view = list.getRefreshableView();
		return view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
	}

	/** Clicks the row of the list at the position that the app's own listener receives. */
	public static void clickRow(PullToRefreshListView list, int position) {
		ListView view = list.getRefreshableView();
		view.performItemClick(null, position, position);
	}

	/** Starts the activity as Android does with an intent holding the given extras. */
	public static <T extends Activity> T open(Class<T> cls, String... extras) {
		Intent intent = new Intent();
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits until the TextView shows the text. */
	public static void waitForText(final Activity activity, final int id, final String text) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(text(activity, id));
			}
		});
	}

	/** Hands the result that from finished with back to the activity that started it for a result. */
	public static void returnResult(Activity from, Activity to) {
		Intent request = shadowOf(to).getNextStartedActivityForResult().intent;
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** The texts of the shown TextViews under view, in order, one per line. */
	public static String visibleText(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
