package com.cynovan.weimei.android.activity.colloct;

import android.content.Intent;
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
import com.cynovan.weimei.android.modle.article.ArticleInfo;

/**
 * Shows one article passed in as JSON under the "ArticleInfo" extra, with a top-right button that
 * opens MenuDialog.
 */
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
		// initData must run before initView, because setUi at the end of initView reads info.
		initData();
		initView();
	}

	private void initData() {
		String json = getIntent().getStringExtra("ArticleInfo");
		// A missing or unparseable extra leaves info null, and setUi then shows a toast instead of
		// filling the text views.
		try {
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
			public void onClick(View arg0) {
				openMenu();
			}
		});
		setUi();
	}
	
	private void openMenu(){
		Intent intent = new Intent(CollectActivity.this, MenuDialog.class);
		// MenuDialog receives the current lookMode, which is true by default.
		intent.putExtra("lookMode", lookMode);
		startActivity(intent);
	}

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
		menu.add("menu");// 必须创建一项
		return true;
	}
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		openMenu();
		// Returning false keeps the system menu from opening, so MenuDialog is shown in its place.
		return false;
	}
}
