/*
 * Logs the user in through QQ. A tap on the QQ button starts the Tencent SDK login. Its result
 * reaches BaseUiListener because onActivityResult passes every activity result to the SDK.
 * onComplete copies the access token and openid into the shared request field, and loginTo posts
 * that request as JSON to oauth/oauth. A response whose responseCode.code is "00000" becomes the
 * current user in UserInfoMannage, is saved raw under loginInfo for WelcomeActivity to restore,
 * and closes the screen. Any other code shows the server's message.
 */
package com.cynovan.weimei.android.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.BaseActivity;
import com.cynovan.weimei.android.manage.UserInfoMannage;
import com.cynovan.weimei.android.modle.ResponseCode;
import com.cynovan.weimei.android.modle.login.LoginInfoModel;
import com.cynovan.weimei.android.modle.login.QQLoginRequest;
import com.cynovan.weimei.android.util.SharedPreferencesUtil;
import com.cynovan.weimei.android.util.ToolUtil;
import com.cynovan.weimei.android.util.http.HttpCallback;
import com.cynovan.weimei.android.util.http.HttpUtilNew;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 用户登陆
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private QQLoginRequest request;
	private ProgressDialog mProgressDialog;
	private Tencent mTencent;
	private static final int REQUEST_UPLOAD_PIC = 1000;
	private static final int REQUEST_SET_AVATAR = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		// loginQQ creates the instance again if it is null, so the login path does not depend on
		// this call alone.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",this.getApplicationContext());
		initView();
   }
	
	private void initView(){
		findViewById(R.id.share_qq).setOnClickListener(this);		//qq登陆
		findViewById(R.id.calBtn).setOnClickListener(this);	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calBtn:
			finish();
			break;
		case R.id.share_qq:
			loginQQ();
			break;
		default:
			break;
		}

	}


	/**
	 * QQ登陆
	 */
	private void loginQQ(){
		if (null == mTencent) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",this.getApplicationContext());
		}
		// Without a valid session the SDK login opens. With one, the tap logs out instead and no
		// server login takes place.
		if (!mTencent.isSessionValid()) {
			Toast.makeText(mContext, "请稍后...，QQ启动中", Toast.LENGTH_LONG).show();
			mTencent.login(this, "all", new BaseUiListener());
		} else {
			mTencent.logout(this);
		}
	}

	private class BaseUiListener implements IUiListener {

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(UiError uierror) {
			Toast.makeText(mContext, uierror.errorMessage, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onComplete(Object obj) {
			// The SDK result is cast to an org.json object. A missing access_token or openid
			// throws, the exception is only printed, and loginTo is never called, so no dialog or
			// toast appears.
			JSONObject json = (JSONObject) obj;
			request = new QQLoginRequest();
			try {
				request.accessToken = json.getString("access_token");
				request.oauthType = "qq";
				request.openid = json.getString("openid");
				loginTo();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != mTencent) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 登陆
	 */
	private void loginTo() {
		// request is only set by onComplete, so this guard stops a post before any QQ login has
		// completed.
		if (request != null) {
			mProgressDialog = ToolUtil.createProgressDialog(mContext, "登陆中，请稍后...");
			mProgressDialog.show();
			HttpUtilNew.getInstance().post("oauth/oauth", JSON.toJSONString(request),
					new HttpCallback() {

						@Override
						public void onSuccess(String content) {
							try {
								com.alibaba.fastjson.JSONObject jsonb = JSON.parseObject(content);
								// The status is nested: responseCode is read from the body as a
								// string and parsed again into ResponseCode. Any failure here,
								// including a body that is not JSON, ends in the catch below as
								// the parse error toast.
								ResponseCode code = JSON.parseObject(jsonb.getString("responseCode"),
										ResponseCode.class);
								if ("00000".equals(code.code)) {
									// The whole response body, not one field of it, is mapped onto
									// LoginInfoModel, and that same raw text is what saveLoginInfo
									// stores.
									LoginInfoModel user = JSON.parseObject(content,
											LoginInfoModel.class);
									UserInfoMannage.getInstance().setUser(user);
									saveLoginInfo(content);
									Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_LONG).show();
									// 登陆成功

									finish();
								} else {
									Toast.makeText(LoginActivity.this, code.message, Toast.LENGTH_LONG)
											.show();
								}
							} catch (Exception e) {
								Toast.makeText(LoginActivity.this, "解析异常", Toast.LENGTH_LONG).show();
							}
							
						}

						@Override
						public void onNetError(int errorNo, String content) {
							Toast.makeText(LoginActivity.this, "登陆异常", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Clearing the reference means a later loginTo always creates a fresh
							// dialog.
							if (mProgressDialog != null) {
								if (mProgressDialog.isShowing())
									mProgressDialog.cancel();
								mProgressDialog = null;
							}

						}
					});
		}

	}

/**
 * 保存用户数据	
 * @param str
 */
	private void saveLoginInfo(String str) {
		SharedPreferencesUtil.getInstance(this).saveString("loginInfo", str);
	}
	
	  @Override
	    protected void onDestroy() {
	        if (null != mTencent) {
	        	mTencent = null;
	        }
	        super.onDestroy();
	    }
}
