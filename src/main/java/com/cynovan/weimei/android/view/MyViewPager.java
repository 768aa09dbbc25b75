/*
 * Adds nothing to ViewPager; its two constructors let it be built in code or inflated from a
 * layout.
 */
package com.cynovan.weimei.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's pager of periods and articles.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
