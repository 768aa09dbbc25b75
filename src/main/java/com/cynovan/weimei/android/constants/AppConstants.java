package com.cynovan.weimei.android.constants;

import com.cynovan.weimei.android.MyApplication;
import com.cynovan.weimei.android.util.SharedPreferencesUtil;
import com.cynovan.weimei.android.util.ToolUtil;

public class AppConstants {

	/** The image cache's folder. */
	public static final String CACHE_DIR = "weimei/imageCache";

	/** The article server's address, unless the setting SERVER_KEY names another. */
	public static final String SERVER = "http://203.0.113.10:8080";
	public static final String SERVER_KEY = "server";

	public static String getServer() {
		String server = SharedPreferencesUtil.getInstance(MyApplication.getMyApplicationContext()).getString(SERVER_KEY);
		return ToolUtil.isEmpty(server) ? SERVER : server;
	}
}
