/*
 * Shows one article passed in as JSON in the "ArticleInfo" intent extra, and lets the reader
 * switch day/night colours, resize the text or save the article. onCreate parses the extra before
 * building views, so setUi can fill in the title, author and text, or show a toast if parsing
 * failed. Both the top-right button and the options menu start MenuDialog with the current
 * day/night flag. Menu choices reach onMenuItem as integer codes through a listener set on the
 * MenuMange singleton, and lookMode and textSizeMode hold the display state between choices.
 */
package com.cynovan.weimei.android.activity.colloct;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.BaseCommenFragmentActivity;
import com.cynovan.weimei.android.activity.dialog.MenuDialog;
import com.cynovan.weimei.android.manage.MenuMange;
import com.cynovan.weimei.android.manage.UserInfoMannage;
import com.cynovan.weimei.android.modle.article.ArticleInfo;

public class CollectActivity extends BaseCommenFragmentActivity {

	private ArticleInfo info;
	private TextView contentTextView;
	private TextView titleTextView;
	private TextView authorTextView;
	private TextView endTextView;
	private View mainView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_layout);
		// initData must run before initView, because setUi inside initView reads info.
		initData();
		initView();
	}

	private void initData() {
		String json = getIntent().getStringExtra("ArticleInfo");
		try {
			// A missing extra or malformed JSON leaves info null, so setUi shows the failure toast
			// and the collect case does nothing.
			info = JSON.parseObject(json, ArticleInfo.class);
		} catch (Exception e) {
		}
	}

	private void initView() {
		initTopTile();
		setTopTitleText("收藏");
		rightBtn = (ImageButton) findViewById(R.id.right_btn);
		contentTextView = (TextView) findViewById(R.id.a_content);
		titleTextView = (TextView) findViewById(R.id.a_title);
		authorTextView = (TextView) findViewById(R.id.a_author);
		endTextView = (TextView) findViewById(R.id.end);
		
		mainView = findViewById(R.id.main_view);
		
		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openMenu();
			}
		});
		setUi();
		// Menu choices arrive only through this listener on the shared MenuMange instance, which
		// hands each code to onMenuItem.
		MenuMange.getInstance().setMangeItemOnClickListioner(new MenuMange.MenuMangeItemOnClickListioner() {

			@Override
			public void onItemClick(int data) {
				onMenuItem(data);
			}
		});
	}

	/**
	 * MenuDialog's codes: 1 switches day and night, 2 collects the article, 3 and 4 step the text
	 * size down and up.
	 */
	private void onMenuItem(int data) {
		switch (data) {
		case 1:
			// lookMode true gives a white background with black text, and false gives a black
			// background with light gray text; only these four TextViews are recoloured.
			lookMode = !lookMode;
			int textColor = lookMode ? Color.BLACK : Color.LTGRAY;
			mainView.setBackgroundColor(lookMode ? Color.WHITE : Color.BLACK);
			titleTextView.setTextColor(textColor);
			authorTextView.setTextColor(textColor);
			contentTextView.setTextColor(textColor);
			endTextView.setTextColor(textColor);
			break;
		case 2:
			if (info != null) {
				UserInfoMannage.getInstance().saveArticle(info, mContext);
				Toast.makeText(mContext, "收藏成功", Toast.LENGTH_LONG).show();
			}
			break;
		case 3:
		case 4:
			// Worked example: from index 2 (18sp), code 4 moves to 3 (20sp); at index 4 (22sp)
			// another 4 gives 5, which the clamp below pulls back to 4. Only the content text is
			// resized.
			textSizeMode += data == 3 ? -1 : 1;
			textSizeMode = Math.max(0, Math.min(TEXT_SIZES.length - 1, textSizeMode));
			contentTextView.setTextSize(TEXT_SIZES[textSizeMode]);
			break;
		default:
			break;
		}
	}
	
	private void openMenu(){
		Intent intent = new Intent(CollectActivity.this, MenuDialog.class);
		// Passes the current day/night flag as the "lookMode" extra.
		intent.putExtra("lookMode", lookMode);
		startActivity(intent);
	}

	/** Text sizes in sp; textSizeMode picks one. */
	private static final int[] TEXT_SIZES = { 14, 16, 18, 20, 22 };
	/**
	 * Starts at index 2, the middle size of 18sp.
	 */
	private int textSizeMode = 2;
	private boolean lookMode = true;
	
	private void setUi() {
		if(info == null){
			Toast.makeText(mContext, "获取数据失败。", Toast.LENGTH_LONG).show();
		}else{
			contentTextView.setText(info.content);
			titleTextView.setText(info.title);
			authorTextView.setText(info.author);
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// An options menu with no items is not opened, so without this item onMenuOpened below
		// would never run.
		menu.add("menu");// 必须创建一项
		return true;
	}
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		openMenu();
		// Returning false keeps the system menu from opening, so only MenuDialog appears.
		return false;
	}
}
