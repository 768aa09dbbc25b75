/*
 * Calls HttpCallback's raw HTTP onSuccess and onFailure directly, through an anonymous subclass
 * that records in fields whatever reaches the string-level onSuccess and onNetError. A body with
 * ret 50 is held back and shows the maintenance toast. Any other body passes through unchanged. An
 * HTTP 500 is reported as the maintenance text, and other failures report the exception's message.
 */
package com.cynovan.weimei.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cynovan.weimei.android.activity.MainActivity;
import com.cynovan.weimei.android.util.http.HttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The answers every request rests on. */
@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {

	/**
	 * JUnit creates a fresh instance per test, so both fields start null in every test.
	 */
	private String content;
	private String error;

	private final HttpCallback callback = new HttpCallback() {
		@Override
		public void onSuccess(String c) {
			content = c;
		}

		@Override
		public void onNetError(int errorCode, String e) {
			error = e;
		}
	};

	@Test
	public void ret50IsSwallowedWithTheMaintenanceToastAndOtherBodiesPassOn() {
		// The static activity is set only around the ret-50 call and reset to null straight after,
		// so no other test sees it. It is built but never set up.
		MainActivity.mainActivity = Robolectric.buildActivity(MainActivity.class).get();
		callback.onSuccess(200, null, "{\"ret\":50}".getBytes(StandardCharsets.UTF_8));
		MainActivity.mainActivity = null;
		assertNull(content);
		assertEquals("服务器在维护中，请稍后重试!", ShadowToast.getTextOfLatestToast());
		// A ret of 0 is handed on as the exact body string.
		callback.onSuccess(200, null, "{\"ret\":0}".getBytes(StandardCharsets.UTF_8));
		assertEquals("{\"ret\":0}", content);
	}

	@Test
	public void http500ShowsMaintenanceElseTheErrorsMessage() {
		// For 500 the exception's message is ignored; for 404 it is passed through as is.
		callback.onFailure(500, null, null, new IOException("boom"));
		assertEquals("服务器在维护中，请稍后重试!", error);
		callback.onFailure(404, null, null, new IOException("not found"));
		assertEquals("not found", error);
	}
}
