package com.cynovan.weimei.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.fragment.maintab.OldDayFragment;
import com.cynovan.weimei.android.fragment.maintab.TodayFragment;
import com.cynovan.weimei.android.fragment.slidingmenu.SlidingMenuFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * The main screen: the side menu (SlidingMenuFragment) behind, the content ("today" or "oldday")
 * above under the title bar.
 */
public class MainActivity extends BaseCommenFragmentActivity {

	/** The running main screen, or null. */
	public static MainActivity mainActivity;

	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = this;
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMenu(R.layout.menu_frame);
		slidingMenu.setContent(R.layout.activity_main);
		setContentView(slidingMenu);
		initTopTile();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new SlidingMenuFragment()).commit();
		switchContent("today", "首页");
	}

	/**
	 * Shows the content named tag ("today": the newest period, "oldday": the past periods) under
	 * the given title.
	 */
	public void switchContent(String tag, String title) {
		setTopTitleText(title);
		Fragment fragment = "oldday".equals(tag) ? new OldDayFragment() : new TodayFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, tag).commit();
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** Shows the side menu when it is hidden, else hides it. */
	public void toggle() {
		slidingMenu.toggle();
	}

	@Override
	protected void onDestroy() {
		if (mainActivity == this) {
			mainActivity = null;
		}
		super.onDestroy();
	}
}
