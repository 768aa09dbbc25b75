package com.cynovan.weimei.android;

import android.app.Application;
import android.content.Context;

import com.cynovan.weimei.android.manage.ImageLoaderMannage;

/**
 * The application: keeps itself for static access and starts the image loader.
 */
public class MyApplication extends Application {

	private static MyApplication myApplication;

	/** Set by WelcomeActivity: true while the app has never noted a first run. */
	public boolean isFirst = false;

	@Override
	public void onCreate() {
		super.onCreate();
		myApplication = this;
		ImageLoaderMannage.getInstance().initImageLoader(this);
	}

	public static Application getMyApplication() {
		return myApplication;
	}

	public static Context getMyApplicationContext() {
		return myApplication.getApplicationContext();
	}
}
