/*
 * Lists recommended apps in a pull-to-refresh list with paging. The list field is the adapter's
 * backing list. A pull resets page to 1, and initData then replaces the entries. Stopping a scroll
 * near the end while the footer is in its MORE state shows the loading footer, advances page and
 * appends entries. The list view, footer view, footerViewNow and loadingNextPage come from the
 * base class and are shared with it.
 */
package com.cynovan.weimei.android.activity.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.BaseCommenFragmentActivity;
import com.cynovan.weimei.android.adapter.MoreAppAdapter;
import com.cynovan.weimei.android.modle.user.MoreAppInfo;
import com.cynovan.weimei.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MoreAppActivity extends BaseCommenFragmentActivity {

	private MoreAppAdapter mAdapter;
	private List<MoreAppInfo> list;
	/**
	 * One-based page number, reset to 1 by a pull and raised by the scroll trigger. initData reads
	 * it to decide between replacing and appending.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_app_layout);
		initTopTile();
		setTopTitleText("更多应用推荐");
		leftBtn.setVisibility(View.VISIBLE);
		initView();
		initListener();
		// This runs after initListener, so the refresh listener is already attached when the list
		// enters its refreshing state.
		mListView.toRefreshing();
	}

	private void initView() {
		// The adapter holds this same list, so initData changes it in place. Assigning a new list
		// would leave the adapter showing the old one.
		list = new ArrayList<MoreAppInfo>();

		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		mFooterViewLoading = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.view_list_view_loading, null);
		mListView.addFooterView(mFooterViewLoading);
		mAdapter = new MoreAppAdapter(this, list);

		mListView.setAdapter(mAdapter);
		showFooterView(FooterView.HIDE_ALL);
	}

	private void initListener() {
		mListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A pull is ignored while a next page is loading, so page is not reset in
						// the middle of an append.
						if (!loadingNextPage) {
							page = 1;
							initData();
						}
					}
				});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// The load trigger sits five rows before the end. With getCount 30 the
					// threshold becomes 25, so a last visible position of 26 or more fires.
					// getCount also counts the added footer view.
					int modLength = 5;
					int totalItemCount = view.getCount();
					if (totalItemCount > modLength) {
						totalItemCount -= modLength;
					} else {
						totalItemCount -= 1;
					}
					if ((view.getLastVisiblePosition() > totalItemCount)
							&& (footerViewNow == FooterView.MORE)
							&& (!loadingNextPage)) {
						showFooterView(FooterView.LOADING);
						page++;
						initData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Passes each scroll event on to the pull-to-refresh list's own onScroll handler.
				mListView.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
		mFooterViewLoading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A footer tap only switches the footer to its loading state. Unlike the scroll
				// path, it neither changes page nor calls initData.
				if (!loadingNextPage) {
					showFooterView(FooterView.LOADING);
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {

			}
		});
	}

	/**
	 * Page 1 replaces the entries; each call adds 20 blank entries and ends the refresh state.
	 */
	private void initData() {
		if (page == 1) {
			list.clear();
		}
		for (int i = 0; i < 20; i++) {
			MoreAppInfo info = new MoreAppInfo();
			list.add(info);
		}
		mAdapter.notifyDataSetChanged();
		mListView.onRefreshComplete();
	}
}
