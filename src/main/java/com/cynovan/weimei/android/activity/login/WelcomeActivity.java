/*
 * Splash screen that records on the application whether an isFirst preference key exists. After a
 * 5000 ms delay it restores any saved login into UserInfoMannage, opens MainActivity and finishes
 * itself, so back does not return here. Nothing in this screen writes isFirst.
 */
package com.cynovan.weimei.android.activity.login;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.cynovan.weimei.android.MyApplication;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.BaseActivity;
import com.cynovan.weimei.android.activity.MainActivity;
import com.cynovan.weimei.android.manage.UserInfoMannage;
import com.cynovan.weimei.android.modle.login.LoginInfoModel;
import com.cynovan.weimei.android.util.SharedPreferencesUtil;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.welcome_layout);
		//设置是否第一进入app
		 SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mContext);
	    	MyApplication myApplication = (MyApplication) MyApplication.getMyApplication();
	    	if (null != myApplication) {
				if (sp.contains("isFirst")) {
					myApplication.isFirst = false;
				}else {
					myApplication.isFirst = true;
				}
			}
	    	findViewById(R.id.main_view).postDelayed(new Runnable() {

	    		public void run() {
	    			runOnUiThread(new Runnable() {

	    				public void run() {
	    					// If reading or parsing the saved loginInfo fails, the exception is
	    					// swallowed. The app still moves on to MainActivity, just without a
	    					// restored user.
	    					try {   
						    	  String temp = SharedPreferencesUtil.getInstance(WelcomeActivity.this).getString("loginInfo");
						    	  LoginInfoModel user = JSON.parseObject(temp, LoginInfoModel.class);
						    	  UserInfoMannage.getInstance().setUser(user);
	    					}catch (Exception e) {
	    					}
	    					
	    					Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
	    					startActivity(intent);
	    					finish();
	    				}
	    			});
	    		}
	    	}, 5000);
	    }
}
