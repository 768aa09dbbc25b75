package com.cynovan.weimei.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.cynovan.weimei.android.constants.AppConstants;
import com.cynovan.weimei.android.manage.UserInfoMannage;
import com.cynovan.weimei.android.modle.login.LoginInfoModel;
import com.cynovan.weimei.android.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Each test runs against its own stub article server, with the app's server setting on it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;
	protected MyApplication app;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		app = (MyApplication) RuntimeEnvironment.getApplication();
		SharedPreferencesUtil.getInstance(app).saveString(AppConstants.SERVER_KEY, server.getBase());
		UserInfoMannage.getInstance().setUser(null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper, as a device would, until the condition holds (at most 10 s). */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Scrolls a list to its last row and stops there, as a finger would. */
	protected static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Logs a member in at the server, as LoginActivity does, and keeps it. */
	protected LoginInfoModel login(String openid) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(server.getBase() + "/article/oauth/oauth").openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(("{\"oauthType\":\"qq\",\"accessToken\":\"a\",\"openid\":\"" + openid + "\"}").getBytes(StandardCharsets.UTF_8));
		}
		LoginInfoModel user = JSON.parseObject(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8),
				LoginInfoModel.class);
		UserInfoMannage.getInstance().setUser(user);
		return user;
	}
}
