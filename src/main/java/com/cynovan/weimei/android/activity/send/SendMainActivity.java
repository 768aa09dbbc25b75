/*
 * Shows the submission screen. It sets send_main_layout, sets up the base class title bar before
 * giving it its title text, and attaches a click listener to the right_btn_text view.
 */
package com.cynovan.weimei.android.activity.send;

import android.os.Bundle;
import android.view.View;

import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.BaseCommenFragmentActivity;

/**
 * 投稿
 */
public class SendMainActivity extends BaseCommenFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_main_layout);

		initView();

		initListener();
	}

	private void initView() {
		initTopTile();
		setTopTitleText("美句美图");

	}

	private void initListener() {
		 findViewById(R.id.right_btn_text).setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
				}
			});
	}

}
