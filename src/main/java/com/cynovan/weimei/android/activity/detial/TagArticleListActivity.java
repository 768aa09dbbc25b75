/*
 * Shows a paged list of articles for one tag and opens a tapped article in the detail screen.
 * onCreate parses the tag from the "info" extra, builds the shared list and adapter, wires the
 * listeners, and then puts the list into its refreshing state. initData posts a request for the
 * current page. Its success callback either replaces the shared list or appends to it, and picks
 * the footer by comparing the list size with the server's total. The loadingNextPage flag is set
 * before each post and cleared in onFinish, so refresh, scroll and footer taps never start a
 * second request while one is running.
 */
package com.cynovan.weimei.android.activity.detial;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.BaseCommenFragmentActivity;
import com.cynovan.weimei.android.adapter.TagListAdapter;
import com.cynovan.weimei.android.manage.UserInfoMannage;
import com.cynovan.weimei.android.modle.ResponseCode;
import com.cynovan.weimei.android.modle.article.ArticleInfo;
import com.cynovan.weimei.android.modle.topic.TagArticleListRequst;
import com.cynovan.weimei.android.util.Logger;
import com.cynovan.weimei.android.util.ToolUtil;
import com.cynovan.weimei.android.util.http.HttpCallback;
import com.cynovan.weimei.android.util.http.HttpUtilNew;
import com.cynovan.weimei.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签文章列表Activity
 */
public class TagArticleListActivity extends BaseCommenFragmentActivity{
	
	private List<ArticleInfo> list;
	private TagListAdapter mAdapter;
	private ArticleInfo info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tag_article_list_layout);
		getData();
		initView();
		initListener();
		// Runs after initListener, so the refresh listener is already in place when the list
		// enters its refreshing state.
		mListView.toRefreshing();
	}
	
	/**
	 * Any parse failure leaves info null. initView then skips the title, and initData only stops
	 * the refresh indicator without sending a request.
	 */
	private void getData() {
		try {
			String str = getIntent().getStringExtra("info");
			info = JSON.parseObject(str, ArticleInfo.class);
		} catch (Exception e) {
		}
		
	}

	private void initView() {
		initTopTile();
		list = new ArrayList<ArticleInfo>();
		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		mFooterViewLoading = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_list_view_loading, null);
		// The footer is added before setAdapter because older Android versions reject
		// addFooterView once an adapter is set.
		mListView.addFooterView(mFooterViewLoading);
		mAdapter = new TagListAdapter(this, list);
		mListView.setAdapter(mAdapter);
		showFooterView(FooterView.HIDE_ALL);
		
		if(info != null){
			setTopTitleText(info.tagName);
		}
	}
	
	private void initListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the refresh header at 0 and the footer after the last article.
				// With 10 articles the footer sits at position 11, and 11-1 equals 10, so the tap
				// is ignored; position 3 opens index 2.
				if (position-1 == list.size())
					return;
				if(position >= 1){
					Intent intent = new Intent(TagArticleListActivity.this, ArticleDetialActivity.class);
					intent.putExtra("index", position - 1);
					// The whole loaded list goes along as JSON, together with the index of the
					// tapped article.
					intent.putExtra("info", JSON.toJSONString(list));
					startActivity(intent);
				}
			}
		});
		
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (!loadingNextPage) {
					// Resetting to page 0 makes the success callback clear the list before adding
					// rows, so a refresh replaces the content instead of appending to it.
					page = 0;
					initData();
				}
			}
		});
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// 滑动到接近底部时加载下一页
					int count = view.getCount();
					// The next page is requested near the end rather than only at the very bottom.
					// With a count of 20 the threshold becomes 15, so loading starts once the last
					// visible position passes 15.
					if (count > 5)
						count = count - 5;
					else
						count = count - 1;
					// Requiring the MORE footer stops paging after NO_MORE_DATA and while a page
					// is already LOADING.
					if (view.getLastVisiblePosition() > count && footerViewNow == FooterView.MORE) {
						if (!loadingNextPage) {
							showFooterView(FooterView.LOADING);
							page++;
							initData();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Passes scroll events on to the pull-to-refresh list's own handler.
				mListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});

		mFooterViewLoading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the footer pages forward just as scrolling does, but without the MORE
				// check, so a NO_MORE_DATA footer can also trigger a request.
				if (!loadingNextPage) {
					showFooterView(FooterView.LOADING);
					page++;
					initData();
				}
			}
		});
	}
	
	private void initData() {
		if(info != null){
			if (ToolUtil.isConnectToNetwork(this)) {
				// Set before the post and cleared only in onFinish; all three triggers check it.
				loadingNextPage = true;
				TagArticleListRequst request = new TagArticleListRequst();
				request.page = page;
				request.size = pageSize;
				request.taglibId = info.tagId;
				request.version = version;
				// memberId is sent only for a logged-in user; otherwise it stays unset.
				if(UserInfoMannage.getInstance().hasLogined()){
					request.memberId = UserInfoMannage.getInstance().getUser().id;
				}
				HttpUtilNew.getInstance().post("topic/getTopicListByTag", JSON.toJSONString(request), new HttpCallback() {
							@Override
							public void onSuccess(String responseContent) {
								Logger.log("HttpUtilNew", responseContent);
								try {
									JSONObject json = JSON.parseObject(responseContent);
									ResponseCode code = JSON.parseObject(json.getString("responseCode"), ResponseCode.class);
									// Any code other than "00000" leaves the list and footer as
									// they were.
									if ("00000".equals(code.code)) {
										List<ArticleInfo> temp = JSON.parseArray(json.getString("data"), ArticleInfo.class);
										// Page 0 replaces the rows, and later pages append. For
										// example, with a total of 45 and 40 rows loaded the
										// footer shows MORE, and once 45 are loaded it shows
										// NO_MORE_DATA.
										if (page == 0) {
											list.clear();
										}
										list.addAll(temp);
										totalCount = json.getIntValue("total");
										mAdapter.notifyDataSetChanged();
										if(list.size() < totalCount){
											showFooterView(FooterView.MORE);
										}else{
											showFooterView(FooterView.NO_MORE_DATA);
										}
									}
								} catch (Exception e) {
									showToast("解析异常");
								}
							}

							@Override
							public void onNetError(int statusCode, String errorMessage) {
								showToast(errorMessage);
							}

							@Override
							public void onFinish() {
								super.onFinish();
								// Clearing loadingNextPage here lets the next refresh, scroll or
								// footer tap send a request.
								mListView.onRefreshComplete();
								loadingNextPage = false;
								// A next page that failed can be asked for again.
								if (footerViewNow == FooterView.LOADING) {
									// Undoes the page++ made by the scroll or footer handler, so a
									// retry asks for the same page.
									page--;
									showFooterView(FooterView.MORE);
								}
							}
				});
			}else{
				// Without a network no request is made, so the refresh indicator and a next page's
				// footer have to be reset here.
				mListView.onRefreshComplete();
				if (footerViewNow == FooterView.LOADING) {
					page--;
					showFooterView(FooterView.MORE);
				}
			}
		}else{
			// With no tag there is nothing to load, so only the refresh indicator is stopped.
			mListView.onRefreshComplete();
		}
	}
	
}
