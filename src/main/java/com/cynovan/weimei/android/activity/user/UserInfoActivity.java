/*
 * Declares a user information screen whose creation only runs the base activity setup and sets no
 * layout.
 */
package com.cynovan.weimei.android.activity.user;

import android.os.Bundle;

import com.cynovan.weimei.android.activity.BaseActivity;

/**
 * 用户信息
 */
public class UserInfoActivity extends BaseActivity{
	
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


}
