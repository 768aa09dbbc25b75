package com.cynovan.weimei.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.view.listview.PullToRefreshListView;

/**
 * Base of the fragment screens: the top title bar and the state of a paging list.
 */
public class BaseCommenFragmentActivity extends FragmentActivity {

	/** States of the paging footer. */
	public enum FooterView {
		MORE, LOADING, NO_MORE_DATA, HIDE_ALL
	}

	private static final String[] FOOTER_TEXTS = { "上拉加载更多", "加载中...", "没有更多了", "" };

	protected Context mContext;

	protected TextView topTitleView;
	protected View leftBtn;
	protected ImageButton rightBtn;

	protected PullToRefreshListView mListView;
	protected RelativeLayout mFooterViewLoading;
	protected FooterView footerViewNow;
	protected boolean loadingNextPage = false;
	protected int page = 0;
	protected int pageSize = 10;
	protected int totalCount = 0;
	protected String version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	/**
	 * Finds the title bar of the layout; its left button goes back.
	 */
	protected void initTopTile() {
		topTitleView = (TextView) findViewById(R.id.top_title_text);
		rightBtn = (ImageButton) findViewById(R.id.right_btn);
		leftBtn = findViewById(R.id.left_btn);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void setTopTitleText(String text) {
		topTitleView.setText(text);
	}

	protected void showFooterView(FooterView type) {
		footerViewNow = type;
		showFooter(mFooterViewLoading, type.ordinal());
	}

	/**
	 * Shows a footer of layout view_list_view_loading in a state, the ordinal of FooterView.
	 */
	public static void showFooter(View footer, int state) {
		footer.findViewById(R.id.property_loading).setVisibility(
				state == FooterView.LOADING.ordinal() ? View.VISIBLE : View.GONE);
		TextView text = (TextView) footer.findViewById(R.id.property_footer_loading);
		text.setVisibility(state == FooterView.HIDE_ALL.ordinal() ? View.GONE : View.VISIBLE);
		text.setText(FOOTER_TEXTS[state]);
	}

	protected void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}
}
