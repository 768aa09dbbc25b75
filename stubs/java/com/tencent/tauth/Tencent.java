/*
 * Stand-in for the QQ SDK's Tencent (a sign-in and share service, not rebuilt). As the real one
 * does, it hands a login or a share to the QQ app, starting it for a result; the result's extras
 * (for a login: access_token and openid) become the JSONObject of the listener's onComplete, a
 * cancel its onCancel. Without a QQ app the listener gets onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	public static final int REQUEST_LOGIN = 11101;
	public static final int REQUEST_QQ_SHARE = 10103;
	/** The intents that the QQ app answers. */
	public static final String ACTION_LOGIN = "com.tencent.qq.action.LOGIN";
	public static final String ACTION_SHARE = "com.tencent.qq.action.SHARE";

	private final String appId;
	private IUiListener loginListener;
	private boolean sessionValid;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	public void logout(Context context) {
		sessionValid = false;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		loginListener = listener;
		start(activity, new Intent(ACTION_LOGIN).putExtra("scope", scope), REQUEST_LOGIN, listener);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		start(activity, new Intent(ACTION_SHARE).putExtras(params), REQUEST_QQ_SHARE, listener);
	}

	/** Ends the login that this instance started. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_LOGIN || loginListener == null) {
			return;
		}
		IUiListener listener = loginListener;
		loginListener = null;
		if (resultCode == Activity.RESULT_OK) {
			sessionValid = true;
			listener.onComplete(toJson(data));
		} else {
			listener.onCancel();
		}
	}

	/** Answers the listener of a share with the QQ app's result. */
	public static void handleResultData(Intent data, IUiListener listener) {
		listener.onComplete(toJson(data));
	}

	private void start(Activity activity, Intent intent, int requestCode, IUiListener listener) {
		try {
			activity.startActivityForResult(intent.putExtra("app_id", appId), requestCode);
		} catch (ActivityNotFoundException e) {
			listener.onError(new UiError(-1, "没有安装QQ", e.getMessage()));
		}
	}

	private static JSONObject toJson(Intent data) {
		JSONObject json = new JSONObject();
		Bundle extras = data == null ? null : data.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				try {
					json.put(key, extras.get(key));
				} catch (JSONException e) {
					// a key without a value is left out
				}
			}
		}
		return json;
	}
}
