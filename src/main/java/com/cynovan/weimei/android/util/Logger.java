/*
 * Writes debug lines to the Android log, tagged weimei unless a tag is given.
 */
package com.cynovan.weimei.android.util;

import android.util.Log;

/**
 * Debug log of the app.
 */
public class Logger {

	private static final String TAG = "weimei";

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
