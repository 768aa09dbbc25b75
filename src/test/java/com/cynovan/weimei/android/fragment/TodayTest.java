/*
 * Checks TodayFragment's article list in MainActivity: the journal head, a first page of 10 rows,
 * a second page that brings the total to 12, the footer's load state, pull-to-refresh, the image
 * disk cache limit, and cached rows shown on failure or with no network. Helpers count rows from
 * adapter positions and fake a drag with touch events. Loads finish asynchronously, so tests wait
 * with waitFor, and only drain the main looper where nothing more should load.
 */
package com.cynovan.weimei.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynovan.weimei.android.AppTestBase;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.MainActivity;
import com.cynovan.weimei.android.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The newest journal in MainActivity's TodayFragment, its paging, refresh and cache. */
public class TodayTest extends AppTestBase {

	/** The pull header, the journal head, then the rows. */
	private static final int ROWS_FROM = 2;

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Subtracts the two leading entries and one trailing entry; an adapter count of 13 gives 10
	 * rows.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - ROWS_FROM - 1;
	}

	/**
	 * Per the assertions below, the footer reads "上拉加载更多" while more pages remain and "没有更多了" once
	 * none do.
	 */
	private static String footer(ListView list) {
		return text(list, R.id.property_footer_loading);
	}

	/**
	 * Sends DOWN at y=10, then MOVE every 20 px up to 10+distance inclusive, then UP. A distance
	 * of 40 gives moves at 10, 30 and 50; 400 gives 21 moves ending at 410. The 40 px pull is
	 * expected not to refresh, while the 400 px pull does.
	 */
	private static void pull(ListView list, int distance) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 10; y <= 10 + distance; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
	}

	private MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void showsNewestJournalAndPagesToTheEnd() throws Exception {
		MainActivity main = startMain();
		ListView list = (ListView) main.findViewById(R.id.listview);
		// The first load fills 10 rows; the journal head above them comes from the same answer.
		waitFor(() -> rows(list) == 10);
		assertEquals("第3期", text(list, R.id.period_name));
		// a journal of status 1 shows its modifyTime
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1418572800000L)), text(list, R.id.period_time));
		// Builds the first article row directly from the adapter, skipping the two leading
		// entries.
		View first = list.getAdapter().getView(ROWS_FROM, null, list);
		assertEquals("散文", text(first, R.id.item_lable));
		assertEquals("春日", text(first, R.id.item_title));
		assertEquals("春日的一段文字。", text(first, R.id.item_content));
		assertEquals(View.VISIBLE, first.findViewById(R.id.item_image).getVisibility());
		assertEquals("上拉加载更多", footer(list));

		// Reaching the end loads the next page, which adds 2 rows and turns the footer to "没有更多了".
		scrollToEnd(list);
		waitFor(() -> rows(list) == 12);
		assertEquals("没有更多了", footer(list));
		int requests = rows(list);
		scrollToEnd(list);
		// Idling instead of waitFor, because the point is that a second scroll at the end adds no
		// rows.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(requests, rows(list));
	}

	@Test
	public void tappingTheFooterLoadsTheNextPage() throws Exception {
		ListView list = (ListView) startMain().findViewById(R.id.listview);
		waitFor(() -> rows(list) == 10);
		((View) list.findViewById(R.id.property_footer_loading).getParent()).performClick();
		waitFor(() -> rows(list) == 12);
		assertEquals("没有更多了", footer(list));
	}

	@Test
	public void imageCacheOnDiskKeepsAtMostAHundredFiles() throws Exception {
		startMain();
		DiskCache cache = ImageLoader.getInstance().getDiskCache();
		// Saves 101 one-byte files (i from 0 to 100). With a limit of 100 files, the oldest entry,
		// i=0, must be dropped; waitFor allows that removal to happen later.
		for (int i = 0; i <= 100; i++) {
			cache.save("http://img/" + i, new ByteArrayInputStream(new byte[] { 1 }), null);
		}
		waitFor(() -> cache.get("http://img/0") == null);
	}

	@Test
	public void pullingRefreshesPageZeroInPlaceOfTheRows() throws Exception {
		MainActivity main = startMain();
		ListView list = (ListView) main.findViewById(R.id.listview);
		waitFor(() -> rows(list) == 10);
		scrollToEnd(list);
		waitFor(() -> rows(list) == 12);
		// Back to the top and laid out, so the drags below are read as pulls on the header.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();

		// A 40 px pull is too short to refresh, so the 12 rows stay. The 400 px pull then reloads
		// page zero, replacing them with 10 rows and resetting the footer.
		pull(list, 40);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(12, rows(list));
		pull(list, 400);
		waitFor(() -> rows(list) == 10);
		assertEquals("上拉加载更多", footer(list));
	}

	@Test
	public void offlineOrOnErrorShowsTheCachedRows() throws Exception {
		// Seeds two cached rows under ArticleInfoList before the activity starts.
		SharedPreferencesUtil.getInstance(app).saveString("ArticleInfoList",
				"[{\"id\":5,\"title\":\"缓存一\"},{\"id\":6,\"title\":\"缓存二\"}]");
		// With the server stopped the request fails; the toast signals that the failure was
		// handled, after which the two cached rows fill the list.
		server.stop();
		ListView failed = (ListView) startMain().findViewById(R.id.listview);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(2, rows(failed));
		assertEquals("缓存一", text(failed.getAdapter().getView(ROWS_FROM, null, failed), R.id.item_title));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means offline: the cached rows show right away, and the footer
		// says there is nothing more.
		shadowOf(cm).setActiveNetworkInfo(null);
		ListView offline = (ListView) startMain().findViewById(R.id.listview);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, rows(offline));
		assertEquals("没有更多了", footer(offline));
	}
}
