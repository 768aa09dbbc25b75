/*
 * Tests of LoginActivity's QQ login through the Tencent SDK. loginThroughQQ taps the QQ button,
 * checks that the SDK's login intent was started for a result, and then answers it with
 * access_token and openid extras in place of the QQ app. On success the user is kept in the
 * UserInfoMannage singleton and saved as JSON under "loginInfo" in shared preferences. A refused
 * login stores nothing and leaves the screen open. The cancel button just closes.
 */
package com.cynovan.weimei.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.cynovan.weimei.android.AppTestBase;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.login.LoginActivity;
import com.cynovan.weimei.android.manage.UserInfoMannage;
import com.cynovan.weimei.android.modle.login.LoginInfoModel;
import com.cynovan.weimei.android.util.SharedPreferencesUtil;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	/** Taps the QQ button and plays the QQ app's part, answering with the token and openid. */
	private LoginActivity loginThroughQQ(String accessToken, String openid) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.share_qq).performClick();
		// Robolectric does not launch the target activity; the shadow records the intent and
		// request code so the test can answer them.
		IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(Tencent.ACTION_LOGIN, started.intent.getAction());
		assertEquals(11101, started.requestCode);
		// receiveResult delivers this result to the activity's onActivityResult under the request
		// code taken from the started intent.
		shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().putExtra("access_token", accessToken).putExtra("openid", openid));
		return login;
	}

	@Test
	public void qqLoginKeepsUserAndSavesLoginInfo() throws Exception {
		LoginActivity login = loginThroughQQ("qq-token", "openid-1");
		// The server exchange runs asynchronously, and finishing the activity marks the end of a
		// successful login.
		waitFor(login::isFinishing);
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		LoginInfoModel user = UserInfoMannage.getInstance().getUser();
		assertEquals("QQ用户1", user.name);
		// Reading "loginInfo" back and comparing tokens shows the saved record matches the
		// in-memory user.
		LoginInfoModel saved = JSON.parseObject(SharedPreferencesUtil.getInstance(app).getString("loginInfo"), LoginInfoModel.class);
		assertEquals(user.token, saved.token);
	}

	@Test
	public void refusedLoginShowsServerMessage() throws Exception {
		// An empty access token makes the server refuse, and its reason is expected word for word
		// in the toast.
		LoginActivity login = loginThroughQQ("", "openid-1");
		waitFor(() -> "登录失败：缺少授权信息".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(UserInfoMannage.getInstance().getUser());
		assertFalse(SharedPreferencesUtil.getInstance(app).contains("loginInfo"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void cancelButtonCloses() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.calBtn).performClick();
		assertTrue(login.isFinishing());
	}
}
