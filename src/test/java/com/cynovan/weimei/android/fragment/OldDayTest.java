/*
 * Tests of the past-journals screen, which MainActivity shows under the tag "oldday": a pager of
 * journals with a first-use overlay, and a sliding menu whose touch mode depends on the current
 * page. swipe() feeds a real sequence of touch events to the menu, so paging and opening the menu
 * go through the views' own touch handling. A second test shows that the journals cached under
 * "PeriodInfoList" are used when the server is stopped or no network is active.
 */
package com.cynovan.weimei.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cynovan.weimei.android.AppTestBase;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.MainActivity;
import com.cynovan.weimei.android.util.SharedPreferencesUtil;
import com.cynovan.weimei.android.view.MyViewPager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Past journals, one TodayFragment each. */
public class OldDayTest extends AppTestBase {

	private MainActivity openPastJournals() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The content is switched after setup, and the looper is idled so the fragment is attached
		// before tests look it up.
		main.switchContent("oldday", "往期美文");
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static int pages(MyViewPager pager) {
		// Before the journals arrive the pager has no adapter, so 0 is reported instead of
		// throwing.
		return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
	}

	/** A finger's sideways swipe in steps of 10 px across the middle of the screen. */
	private static void swipe(View view, int fromX, int toX) {
		long t = SystemClock.uptimeMillis();
		int y = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		// x moves 10 px per step until it equals toX, so toX - fromX must be a non-zero multiple
		// of 10 or the loop never ends. For 250 to 50 this sends moves at 240 down to 60 (19
		// moves), then ACTION_UP at 50.
		int step = toX > fromX ? 10 : -10;
		for (int x = fromX + step; x != toX; x += step) {
			t += 10;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The events are 10 ms apart, which gives the views a speed they can measure. Idling
		// afterwards lets the settle animations finish.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, toX, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void journalsPageWithOverlayAndTouchMode() throws Exception {
		app.isFirst = true;
		MainActivity main = openPastJournals();
		View oldDay = main.getSupportFragmentManager().findFragmentByTag("oldday").getView();
		MyViewPager pager = (MyViewPager) oldDay.findViewById(R.id.view_pager);
		// The server has three journals. The first page is journal 3, and its name arrives after
		// the pager is filled.
		waitFor(() -> pages(pager) == 3);
		// newest first: the first page is journal 3 with its rows
		waitFor(() -> "第3期".equals(((TextView) pager.findViewById(R.id.period_name)).getText().toString()));
		View overlay = oldDay.findViewById(R.id.first_show_view);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		oldDay.findViewById(R.id.closeBtn).performClick();
		assertEquals(View.GONE, overlay.getVisibility());

		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Off the first page, the menu only responds to touches at the screen edge, so swipes page
		// the journals.
		assertEquals(SlidingMenu.TOUCHMODE_MARGIN, main.getSlidingMenu().getTouchModeAbove());
		pager.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		// On the first page the menu responds to the whole screen, which lets a rightward swipe
		// there open the menu.
		assertEquals(SlidingMenu.TOUCHMODE_FULLSCREEN, main.getSlidingMenu().getTouchModeAbove());

		// back on the first journal, a leftward swipe pages on; a rightward one there opens the menu
		SlidingMenu menu = main.getSlidingMenu();
		swipe(menu, 250, 50);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		swipe(menu, 50, 250);
		// A rightward swipe on the first page leaves the pager where it is and opens the menu
		// instead.
		assertEquals(0, pager.getCurrentItem());
		assertTrue(menu.isMenuShowing());
	}

	@Test
	public void offlineOrOnErrorShowsTheCachedJournals() throws Exception {
		// Two cached journals give a page count (2) that cannot be mistaken for the server's
		// three.
		SharedPreferencesUtil.getInstance(app).saveString("PeriodInfoList",
				"[{\"id\":2,\"name\":\"第2期\"},{\"id\":1,\"name\":\"第1期\"}]");
		// With the server stopped, the request fails and the screen falls back to the cache.
		server.stop();
		MainActivity failed = openPastJournals();
		MyViewPager pager = (MyViewPager) failed.findViewById(R.id.view_pager);
		waitFor(() -> pages(pager) == 2);

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Setting no active network makes the device look offline. Here the cached pages are
		// expected right after opening, without waiting.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity offline = openPastJournals();
		assertEquals(2, pages((MyViewPager) offline.findViewById(R.id.view_pager)));
	}
}
