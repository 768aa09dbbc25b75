/*
 * Lists the articles the user has liked, fetched ten at a time from "topic/getTopicListOfLike" and
 * shown through TodayAdapter in a pull-to-refresh list with a footer row. The request callback
 * shares page, list and totalCount with three triggers: pull to refresh resets page to 0,
 * scrolling near the end while the footer shows MORE asks for the next page, and tapping the
 * footer also asks for it. Each response replaces the rows on page 0 or appends them otherwise,
 * then picks the footer state by comparing the loaded count with the server's total. Tapping a row
 * opens ArticleDetialActivity with the whole list as JSON and an index.
 */
package com.cynovan.weimei.android.activity.colloct;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.BaseCommenFragmentActivity;
import com.cynovan.weimei.android.activity.detial.ArticleDetialActivity;
import com.cynovan.weimei.android.adapter.TodayAdapter;
import com.cynovan.weimei.android.manage.UserInfoMannage;
import com.cynovan.weimei.android.modle.ResponseCode;
import com.cynovan.weimei.android.modle.article.ArticleInfo;
import com.cynovan.weimei.android.modle.user.UserLikeRequest;
import com.cynovan.weimei.android.util.Logger;
import com.cynovan.weimei.android.util.http.HttpCallback;
import com.cynovan.weimei.android.util.http.HttpUtilNew;
import com.cynovan.weimei.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CollectListActivity extends BaseCommenFragmentActivity {
	private List<ArticleInfo> list;
	private PullToRefreshListView mListView;
	private TodayAdapter mAdapter;
	private int totalCount;
	private int page = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_list_layout);
		// initView must come first, because the callback in initData fills the list and adapter
		// that initView creates.
		initView();
		initData();
	}

	private void initData() {
		// Set before the request goes out so the refresh, scroll and footer triggers ignore new
		// requests until onFinish clears it.
		loadingNextPage = true;
		UserLikeRequest request = new UserLikeRequest();
		request.page = page;
		// page is a zero-based page number, and the page size is fixed at 10.
		request.size = 10;
		// memberId is only assigned for a logged-in user; otherwise it is left unset here.
		if(UserInfoMannage.getInstance().hasLogined()){
			request.memberId = UserInfoMannage.getInstance().getUser().id;
		}
		HttpUtilNew.getInstance().post("topic/getTopicListOfLike", JSON.toJSONString(request),
				new HttpCallback() {

					@Override
					public void onSuccess(String responseContent) {
						Logger.log("HttpUtilNew", responseContent);
						try {
							JSONObject json = JSON.parseObject(responseContent);
							ResponseCode code = JSON.parseObject(
									json.getString("responseCode"),
									ResponseCode.class);
							// A response with any other code changes nothing, leaving only the
							// onFinish cleanup to run.
							if ("00000".equals(code.code)) {
								List<ArticleInfo> temp = JSON.parseArray(
										json.getString("data"),
										ArticleInfo.class);
								// Page 0 is a fresh load (first open or pull to refresh), so older
								// rows are dropped before the new ones are added.
								if (page == 0) {
									list.clear();
								}
								list.addAll(temp);
								totalCount = json.getIntValue("total");
								mAdapter.notifyDataSetChanged();
								// Example: with a total of 23 and 20 rows loaded the footer shows
								// MORE; once the third page brings the count to 23 it shows
								// NO_MORE_DATA.
								if (list.size() < totalCount) {
									showFooterView(FooterView.MORE);
								} else {
									showFooterView(FooterView.NO_MORE_DATA);
								}
								if (totalCount == 0) {
									Toast.makeText(mContext, "你还没有喜欢的文章",
											Toast.LENGTH_LONG).show();
								}
							}
						} catch (Exception e) {
							Toast.makeText(mContext, "解析异常",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onNetError(int statusCode,
							String errorMessage) {
						Toast.makeText(mContext, errorMessage,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						mListView.onRefreshComplete();
						loadingNextPage = false;
						// A next page that failed can be asked for again.
						if (footerViewNow == FooterView.LOADING) {
							// A successful page has already moved the footer to MORE or
							// NO_MORE_DATA, so LOADING here means the request failed, threw or
							// returned another code. page is stepped back to the page that was
							// attempted.
							page--;
							showFooterView(FooterView.MORE);
						}
					}
				});
	}

	private void initView() {
		initTopTile();
		topTitleView.setText("我的喜欢");
		leftBtn.setVisibility(View.VISIBLE);
		// The same list object is handed to TodayAdapter, so the callback's clear and addAll show
		// up after notifyDataSetChanged.
		list = new ArrayList<ArticleInfo>();
		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		mFooterViewLoading = (RelativeLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.view_list_view_loading, null);
		mListView.addFooterView(mFooterViewLoading);
		mAdapter = new TodayAdapter(this, list);
		mListView.setAdapter(mAdapter);
		showFooterView(FooterView.HIDE_ALL);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are treated as offset by one: the detail screen gets position - 1 as its
				// index, and positions above list.size(), such as the footer row, are ignored.
				if (position <= list.size()) {
					Intent intent = new Intent(CollectListActivity.this,
							ArticleDetialActivity.class);
					intent.putExtra("index", position - 1);
					// The whole loaded list is sent so the detail screen can page between
					// articles.
					intent.putExtra("info", JSON.toJSONString(list));
					startActivity(intent);
				}
			}
		});
		mListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// A refresh is skipped while a request is running, so it doesn't overlap a
						// page load.
						if (!loadingNextPage) {
							page = 0;
							initData();
						}
					}
				});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Worked example: with 30 rows counted the threshold becomes 25, so loading
					// starts once the last visible position passes 25; with 4 rows it becomes 3.
					// The count is what the ListView reports, which includes its footer row.
					int count = view.getCount();
					if (count > 5) {
						count = count - 5;
					} else {
						count = count - 1;
					}
					if (view.getLastVisiblePosition() > count
							&& footerViewNow == FooterView.MORE
							&& !loadingNextPage) {
						showFooterView(FooterView.LOADING);
						page++;
						initData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Passes each scroll event on to mListView.onScroll so the pull-to-refresh list
				// still receives it.
				mListView.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		});

		mFooterViewLoading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A footer tap asks for the next page by hand; unlike the scroll trigger it does
				// not check the footer state, only that no load is running.
				if (!loadingNextPage) {
					showFooterView(FooterView.LOADING);
					page++;
					initData();
				}
			}
		});
	}
}
