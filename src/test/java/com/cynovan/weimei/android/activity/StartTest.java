/*
 * Follows a cold start: WelcomeActivity restores a saved login and, after the main looper clock is
 * advanced, finishes and starts MainActivity. The test then checks the main screen's title, today
 * fragment, side menu rows and the journal name loaded from the server.
 */
package com.cynovan.weimei.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cynovan.weimei.android.AppTestBase;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.login.WelcomeActivity;
import com.cynovan.weimei.android.fragment.maintab.TodayFragment;
import com.cynovan.weimei.android.manage.UserInfoMannage;
import com.cynovan.weimei.android.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTestBase {

	@Test
	public void launcherRestoresLoginAndOpensMainScreen() throws Exception {
		// A saved "loginInfo" record is placed before launch so that WelcomeActivity has a user to
		// restore.
		SharedPreferencesUtil.getInstance(app).saveString("loginInfo", "{\"id\":7,\"name\":\"小明\",\"token\":\"t\"}");
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		assertTrue(app.isFirst);

		// Advancing the main looper by five seconds runs the delayed work that restores the user
		// and moves on to the main screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("小明", UserInfoMannage.getInstance().getUser().name);
		assertTrue(welcome.isFinishing());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// The main screen is built from the intent the welcome screen started, so it gets whatever
		// extras that intent carries.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals("首页", ((TextView) main.findViewById(R.id.top_title_text)).getText().toString());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("today") instanceof TodayFragment);
		// the side menu: its header and the seven rows of slidingmenu_arrays
		assertEquals(8, ((ListView) main.findViewById(R.id.slistview)).getAdapter().getCount());
		// "第3期" arrives from the server after setup, hence the wait.
		waitFor(() -> "第3期".equals(((TextView) main.findViewById(R.id.period_name)).getText().toString()));
	}
}
