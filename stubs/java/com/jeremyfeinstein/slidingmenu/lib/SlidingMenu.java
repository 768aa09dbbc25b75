/*
 * Stand-in for the SlidingMenu library (not served by any registry): a small working replacement
 * with the members the app calls. The menu lies behind, the content above; toggle() and a
 * sideways swipe on the content show and hide the menu.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** Touch modes of the content: a swipe from its left edge only, or from anywhere on it. */
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	/** Share of the width that the shown menu uncovers. */
	private static final float BEHIND_SHARE = 0.8f;

	private View content;
	private boolean menuShowing;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private float downX = -1;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(int layoutId) {
		addView(LayoutInflater.from(getContext()).inflate(layoutId, this, false), 0);
	}

	public void setContent(int layoutId) {
		content = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		addView(content);
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public int getTouchModeAbove() {
		return touchModeAbove;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		content.setTranslationX(getWidth() * BEHIND_SHARE);
	}

	public void showContent() {
		menuShowing = false;
		content.setTranslationX(0);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float margin = getWidth() / 10f;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			boolean onContent = ev.getX() >= content.getTranslationX();
			boolean mayStart = menuShowing || touchModeAbove == TOUCHMODE_FULLSCREEN || ev.getX() <= margin;
			downX = onContent && mayStart ? ev.getX() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a move toward the menu (or back, when shown) is the menu's, taken before a pager
			// in the content would take it; others go on to the content.
			float toward = menuShowing ? downX - ev.getX() : ev.getX() - downX;
			if (downX >= 0 && toward > ViewConfiguration.get(getContext()).getScaledPagingTouchSlop()) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (downX >= 0 && ev.getAction() == MotionEvent.ACTION_UP) {
			if (ev.getX() > downX) {
				showMenu();
			} else {
				showContent();
			}
			downX = -1;
		}
		return true;
	}
}
