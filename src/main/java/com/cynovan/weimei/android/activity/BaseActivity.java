package com.cynovan.weimei.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the plain (non-fragment) screens and dialogs.
 */
public class BaseActivity extends Activity {

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}
}
