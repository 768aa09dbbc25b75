/*
 * Shows the user submissions screen. After setting user_publication_layout, initView sets up the
 * base class title bar and then gives it its title text.
 */
package com.cynovan.weimei.android.activity.user;

import android.os.Bundle;

import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.BaseCommenFragmentActivity;

public class UserPublicationActivity extends BaseCommenFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_publication_layout);

		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		initTopTile();
		setTopTitleText("用户投稿");


	}
}
