/*
 * Shows the bg_selected_dialog layout as a screen of its own, adding nothing to the base fragment
 * activity beyond setting that content view.
 */
package com.cynovan.weimei.android.activity.send;

import android.os.Bundle;

import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.BaseCommenFragmentActivity;

public class BGSelectedActivity extends BaseCommenFragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bg_selected_dialog);
	}
}
