/*
 * Declares a menu screen whose creation only runs the base fragment activity's setup, with no
 * layout of its own.
 */
package com.cynovan.weimei.android.activity.menu;

import android.os.Bundle;

import com.cynovan.weimei.android.activity.BaseCommenFragmentActivity;

public class MainMenuActivity extends BaseCommenFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
