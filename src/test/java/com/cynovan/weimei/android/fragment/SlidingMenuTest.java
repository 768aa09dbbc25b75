/*
 * Drives the side menu list of MainActivity under Robolectric by clicking its rows by position and
 * checking which screen or fragment each row produces. The click helper performs the item click,
 * drains the main looper so posted work runs, and returns the next started activity's intent, or
 * null when the row changed the content in place. The first test signs a user in and walks rows 1
 * to 7. The second covers the header and the rating row with no sign-in.
 */
package com.cynovan.weimei.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cynovan.weimei.android.AppTestBase;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.MainActivity;
import com.cynovan.weimei.android.activity.colloct.CollectListActivity;
import com.cynovan.weimei.android.activity.dialog.ShareDialog;
import com.cynovan.weimei.android.activity.login.LoginActivity;
import com.cynovan.weimei.android.activity.user.UserPublicationActivity;
import com.cynovan.weimei.android.fragment.maintab.OldDayFragment;
import com.cynovan.weimei.android.fragment.maintab.TodayFragment;
import com.cynovan.weimei.android.manage.UserInfoMannage;
import com.cynovan.weimei.android.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


/** The side menu of MainActivity. */
public class SlidingMenuTest extends AppTestBase {

	private MainActivity main;
	private ListView menu;

	/**
	 * Must run before click() or any lookup on menu, since it fills both fields; each call builds
	 * a new activity.
	 */
	private void startMain() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu = (ListView) main.findViewById(R.id.slistview);
	}

	/**
	 * The position is passed as both the position and the id. A null view is given because only
	 * the list's item-click handling is exercised.
	 */
	private Intent click(int position) {
		menu.performItemClick(null, position, position);
		// Draining the main looper lets work posted by the click run before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity consumes the intent, so each call sees only what this click
		// started, and gets null when it started nothing.
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Only valid for intents with an explicit component; a null intent throws.
	 */
	private static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void headerShowsTheUserAndEveryRowDoesItsJob() throws Exception {
		// The header is expected to name this signed-in user "QQ用户1". The stored loginInfo is what
		// row 7 must later empty.
		login("menu-user");
		SharedPreferencesUtil.getInstance(app).saveString("loginInfo", "{\"id\":1}");
		startMain();
		assertEquals("QQ用户1", ((TextView) menu.findViewById(R.id.bl_user_head_name)).getText().toString());
		// When signed in, tapping the header starts no screen (compare the logged-out test).
		menu.findViewById(R.id.user_head_view).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());

		// Row 2 swaps in OldDayFragment under the tag "oldday", starts no activity and leaves the
		// menu showing. Row 1 then brings back TodayFragment and hides the menu.
		assertNull(click(2));
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("oldday") instanceof OldDayFragment);
		assertEquals("往期美文", ((TextView) main.findViewById(R.id.top_title_text)).getText().toString());
		assertTrue(main.getSlidingMenu().isMenuShowing());
		assertNull(click(1));
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("today") instanceof TodayFragment);
		assertEquals("首页", ((TextView) main.findViewById(R.id.top_title_text)).getText().toString());
		assertTrue(!main.getSlidingMenu().isMenuShowing());

		assertEquals(CollectListActivity.class.getName(), screen(click(3)));
		Intent share = click(4);
		assertEquals(ShareDialog.class.getName(), screen(share));
		assertTrue(share.getStringExtra("shareInfo").contains(main.getPackageName()));
		Intent market = click(5);
		assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());
		assertEquals(UserPublicationActivity.class.getName(), screen(click(6)));

		// Row 7 signs out, so its intent is ignored; it must clear the user, empty loginInfo to ""
		// and finish the activity.
		click(7);
		assertNull(UserInfoMannage.getInstance().getUser());
		assertEquals("", SharedPreferencesUtil.getInstance(app).getString("loginInfo"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void loggedOutHeaderOpensLoginAndRatingWithoutMarketToasts() {
		// No login call here, so the header opens LoginActivity instead of doing nothing.
		startMain();
		menu.findViewById(R.id.user_head_view).performClick();
		assertEquals(LoginActivity.class.getName(), screen(shadowOf(main).getNextStartedActivity()));

		// With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
		// when nothing resolves the intent. The market intent of row 5 therefore fails, and the
		// app shows its thank-you toast.
		shadowOf(app).checkActivities(true);
		click(5);
		assertEquals("出问题了，感谢您的参与。", ShadowToast.getTextOfLatestToast());
	}
}
