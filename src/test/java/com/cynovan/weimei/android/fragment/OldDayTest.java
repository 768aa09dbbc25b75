package com.cynovan.weimei.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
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

/** Job 4: past journals, one TodayFragment each. */
public class OldDayTest extends AppTestBase {

	private MainActivity openPastJournals() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.switchContent("oldday", "往期美文");
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static int pages(MyViewPager pager) {
		return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
	}

	@Test
	public void journalsPageWithOverlayAndTouchMode() throws Exception {
		app.isFirst = true;
		MainActivity main = openPastJournals();
		View oldDay = main.getSupportFragmentManager().findFragmentByTag("oldday").getView();
		MyViewPager pager = (MyViewPager) oldDay.findViewById(R.id.view_pager);
		waitFor(() -> pages(pager) == 3);
		// newest first: the first page is journal 3 with its rows
		waitFor(() -> "第3期".equals(((TextView) pager.findViewById(R.id.period_name)).getText().toString()));
		View overlay = oldDay.findViewById(R.id.first_show_view);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		oldDay.findViewById(R.id.closeBtn).performClick();
		assertEquals(View.GONE, overlay.getVisibility());

		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SlidingMenu.TOUCHMODE_MARGIN, main.getSlidingMenu().getTouchModeAbove());
		pager.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SlidingMenu.TOUCHMODE_FULLSCREEN, main.getSlidingMenu().getTouchModeAbove());
	}

	@Test
	public void offlineOrOnErrorShowsTheCachedJournals() throws Exception {
		SharedPreferencesUtil.getInstance(app).saveString("PeriodInfoList",
				"[{\"id\":2,\"name\":\"第2期\"},{\"id\":1,\"name\":\"第1期\"}]");
		server.stop();
		MainActivity failed = openPastJournals();
		MyViewPager pager = (MyViewPager) failed.findViewById(R.id.view_pager);
		waitFor(() -> pages(pager) == 2);

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity offline = openPastJournals();
		assertEquals(2, pages((MyViewPager) offline.findViewById(R.id.view_pager)));
	}
}
