package com.cynovan.weimei.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings and caches, in one preferences file.
 */
public class SharedPreferencesUtil {

	private static final String NAME = "weimei";
	private SharedPreferences sp;

	private SharedPreferencesUtil(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferencesUtil getInstance(Context context) {
		return new SharedPreferencesUtil(context);
	}

	/** The saved text, or "" when none is saved. */
	public String getString(String key) {
		return sp.getString(key, "");
	}

	public void saveString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void saveBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public boolean contains(String key) {
		return sp.contains(key);
	}
}
