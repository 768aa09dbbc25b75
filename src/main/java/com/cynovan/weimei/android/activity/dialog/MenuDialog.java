/*
 * Presents a menu of reading options as an activity. The "lookMode" extra decides whether the mode
 * button offers night or day mode. Each button passes a fixed index, from 1 to 4, to the MenuMange
 * singleton. The mode and bookmark buttons close the menu, while the two font-size buttons leave
 * it open so they can be pressed again.
 */
package com.cynovan.weimei.android.activity.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.BaseActivity;
import com.cynovan.weimei.android.manage.MenuMange;

public class MenuDialog extends BaseActivity implements View.OnClickListener{

	/**
	 * Starts as true and is overwritten from the intent in getData before initView reads it.
	 */
	private boolean lookMode = true; //浏览模式

	TextView mode_chagne_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_menu_dialog);
		getData();
		initView();
	}

	private void getData(){
		// A missing extra counts as browse mode, so the button offers night mode.
		lookMode = getIntent().getBooleanExtra("lookMode", true);
	}
	
	private void initView(){
		findViewById(R.id.calBtn).setOnClickListener(this);
		findViewById(R.id.mode_chagne_btn).setOnClickListener(this);
		findViewById(R.id.mark_btn).setOnClickListener(this);
		findViewById(R.id.textsize_chagnes_btn).setOnClickListener(this);
		findViewById(R.id.textsize_chagnel_btn).setOnClickListener(this);
		
		mode_chagne_btn = (TextView) findViewById(R.id.mode_chagne_btn);
		
		// In browse mode the button offers the switch to night mode; otherwise it offers the
		// switch back to day mode.
		if(lookMode){
			mode_chagne_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_nightmode,0,0);
			mode_chagne_btn.setText("夜间模式");
		}else{
			mode_chagne_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_day,0,0);
			mode_chagne_btn.setText("日间模式");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calBtn:
			finish();
			break;
		case R.id.mode_chagne_btn://模式切换
			MenuMange.getInstance().onItemClick(1);
			finish();
			break;
		case R.id.mark_btn://收藏
			MenuMange.getInstance().onItemClick(2);
			finish();
			break;
		// There is no finish here, so the menu stays open and the size can be stepped several
		// times.
		case R.id.textsize_chagnes_btn://字体大小
			MenuMange.getInstance().onItemClick(3);
			break;
		case R.id.textsize_chagnel_btn://字体大小
			MenuMange.getInstance().onItemClick(4);
			break;
		default:
			break;
		}	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
