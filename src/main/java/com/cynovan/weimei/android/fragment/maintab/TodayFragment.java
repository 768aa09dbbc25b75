/*
 * Shows one journal period's articles in a pull-to-refresh list, with a header for the period name
 * and date and a load-more footer. newInstance passes the PeriodInfo as JSON in the arguments, and
 * onCreate parses it and appends its id to cacheKey, so each period's pages are cached apart.
 * initData posts page and pageSize to topic/getTopicList: page 0 replaces the list and later pages
 * append to it. The refresh, scroll and footer handlers all drive initData through the page
 * counter and the loadingNextPage flag. When offline or after a network error, getLocationData
 * shows the rows cached under cacheKey.
 */
package com.cynovan.weimei.android.fragment.maintab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.detial.ArticleDetialActivity;
import com.cynovan.weimei.android.adapter.TodayAdapter;
import com.cynovan.weimei.android.fragment.BaseTABAFragment;
import com.cynovan.weimei.android.manage.UserInfoMannage;
import com.cynovan.weimei.android.modle.ResponseCode;
import com.cynovan.weimei.android.modle.article.ArticleInfo;
import com.cynovan.weimei.android.modle.period.PeriodInfo;
import com.cynovan.weimei.android.modle.topic.ArticleListRequest;
import com.cynovan.weimei.android.util.Logger;
import com.cynovan.weimei.android.util.SharedPreferencesUtil;
import com.cynovan.weimei.android.util.ToolUtil;
import com.cynovan.weimei.android.util.http.HttpCallback;
import com.cynovan.weimei.android.util.http.HttpUtilNew;
import com.cynovan.weimei.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TodayFragment extends BaseTABAFragment {

	private View headView;
	private TextView periodName, periodTime;
	
	/**
	 * Null when there are no arguments or parsing failed. initData then sends journalId 0 and sets
	 * period from the response's journal field, so later requests use that id while cacheKey keeps
	 * the plain key.
	 */
	private PeriodInfo period;

	private TodayAdapter mAdapter;
	private List<ArticleInfo> list;

	private View footerView;
	/** Each journal's rows are cached under a key of their own; the newest, with no period, under the plain one. */
	private String cacheKey = "ArticleInfoList";

	/**
	 * The JSON round trip hands the fragment a parsed copy in its arguments, not the caller's
	 * object.
	 */
	public static TodayFragment newInstance(PeriodInfo info) {
		TodayFragment f = new TodayFragment();

		Bundle args = new Bundle();
		args.putString("info", JSON.toJSONString(info));
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			String json = getArguments().getString("info");
			try {
				period = JSON.parseObject(json, PeriodInfo.class);
				// If this line throws, the exception is swallowed and cacheKey keeps the plain
				// key.
				cacheKey += period.id;
			} catch (Exception e) {
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reusing the inflated view sets mUseOld, so onActivityCreated does not add header, footer
		// and listeners a second time.
		if (fragmentBaseContainerView != null) {
			mUseOld = true;
		} else {
			mUseOld = false;
			fragmentBaseContainerView = inflater.inflate(R.layout.fra_today_layout, null);
		}

		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!mUseOld) {
			initView();
			initListener();
			// initView has assigned mListView by now, which toRefreshing acts on.
			mListView.toRefreshing();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {
		list = new ArrayList<ArticleInfo>();

		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		headView = LayoutInflater.from(mContext).inflate(R.layout.today_list_head, null);
		periodTime = (TextView)headView.findViewById(R.id.period_time);
		periodName = (TextView)headView.findViewById(R.id.period_name);
		
		adContainer = (RelativeLayout) headView.findViewById(R.id.banner_adcontainer);
		mFooterViewLoading = (RelativeLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.view_list_view_loading, null);
		mListView.addFooterView(mFooterViewLoading);
		mListView.addHeaderView(headView);

		mAdapter = new TodayAdapter(getActivity(), list);
		mListView.setAdapter(mAdapter);
		// 加载更多页脚
		showFooterView(FooterView.HIDE_ALL);
		initAdView();
		setUi();
	}

	private void initListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 底部不响应点击事件
				if (position - 2 == list.size()) {

					return;
				} else if (position < 2) { // 顶部不响应点击事件
				} else {

					// The code treats the first two positions as non-article rows. With 10
					// articles, positions 2 to 11 map to list indexes 0 to 9, and position 12
					// equals list.size() + 2 and is skipped as the footer.
					Intent intent = new Intent(getActivity(), ArticleDetialActivity.class);
					intent.putExtra("index", position - 2); // 去掉headView
					intent.putExtra("info", JSON.toJSONString(list));
					startActivity(intent);
				}
			}
		});

		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Ignored while a request is in flight, so a pull cannot reset page under a
				// running next-page load.
				if (!loadingNextPage) {
					page = 0;
					initData();
				}
			}
		});

		// 底部加载更多
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					int sv;
					// With 25 rows in the list the trigger is a last visible position above 20.
					// With 4 rows it is above 3, that is, when the final row shows.
					if (view.getCount() > 5) {
						sv = view.getCount() - 5;
					} else {
						sv = view.getCount() - 1;
					}
					// Only fires while the footer shows MORE, so after NO_MORE_DATA or HIDE_ALL,
					// or while LOADING, scrolling asks for nothing.
					if (view.getLastVisiblePosition() > sv && footerViewNow == FooterView.MORE && !loadingNextPage) {
						showFooterView(FooterView.LOADING);
						page++;
						initData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});

		mFooterViewLoading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the scroll path, this checks only loadingNextPage and not the footer
				// state.
				if (!loadingNextPage) {
					showFooterView(FooterView.LOADING);
					page++;
					initData();
				}
			}
		});
	}

	private void initData() {
		// 是否有网络
		if (ToolUtil.isConnectToNetwork(mActivity)) {
			// Set before the post, so refresh and load-more are refused until onFinish clears it.
			loadingNextPage = true;
			
			ArticleListRequest request = new ArticleListRequest();
			request.page = page;
			request.size = pageSize;
			if(period != null){
				request.journalId = period.id;
			}else{
				// 0 is sent while no period is known yet.
				request.journalId = 0;
			}
			// memberId is sent only for a logged-in user and is otherwise left as the request
			// object's default.
			if(UserInfoMannage.getInstance().hasLogined()){
				request.memberId = UserInfoMannage.getInstance().getUser().id;
			}
			HttpUtilNew.getInstance().post("topic/getTopicList", JSON.toJSONString(request), new HttpCallback() {
				@Override
				public void onSuccess(String responseContent) {
					Logger.log("HttpUtilNew", responseContent);
					try {
						JSONObject json = JSON.parseObject(responseContent);

						ResponseCode responseCode = JSON.parseObject(json.getString("responseCode"), ResponseCode.class);

						if ("00000".equals(responseCode.code)) {
							List<ArticleInfo> temp = JSON.parseArray(json.getString("data"), ArticleInfo.class);
							// Page 0, as set by a refresh, replaces the rows; any other page
							// appends.
							if (page == 0) {
								list.clear();
							}
							if(period == null){
								period = JSON.parseObject(json.getString("journal"), PeriodInfo.class);
							}
							
							list.addAll(temp);
							totalCount = json.getIntValue("total");

							mAdapter.notifyDataSetChanged();
							setUi();
							// The cache holds all pages loaded so far of this period.
							saveLocationData(JSON.toJSONString(list));
							// For example, with total 45 and 20 rows per page, the footer shows
							// MORE after 20 and 40 rows and NO_MORE_DATA at 45.
							if (list.size() < totalCount) {
								showFooterView(FooterView.MORE);
							} else {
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
					getLocationData();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// If the response code was not 00000 or parsing threw, nothing replaced the
					// LOADING footer, so the check below steps page back and the same page is
					// requested next time.
					mListView.onRefreshComplete();
					loadingNextPage = false;
					// A next page that failed can be asked for again.
					if (footerViewNow == FooterView.LOADING) {
						page--;
						showFooterView(FooterView.MORE);
					}
				}
			});
		} else {
			// No request is made on this path, so the refresh indicator is ended here rather than
			// in onFinish.
			getLocationData();
			mListView.onRefreshComplete();
		}
	}

	private void setUi() {
		if(period != null){
			periodName.setText(period.name);
			// Status 1 shows modifyTime as is; any other status shows it 259,200,000 ms, that is
			// 72 hours, earlier.
			if(period.status == 1){
				periodTime.setText(ToolUtil.toDataString(period.modifyTime));
			}else{
				periodTime.setText(ToolUtil.toDataString(period.modifyTime - 259200000L));
			}
		}else if(list.size() > 0){
			// Without a period, the first article's journalName is shown and the date text is left
			// unchanged.
			periodName.setText(list.get(0).journalName);
		}
	}
	
	private void getLocationData() {
		String json = SharedPreferencesUtil.getInstance(mActivity).getString(cacheKey);
		try {
			List<ArticleInfo> temp = JSON.parseArray(json, ArticleInfo.class);
			list.clear();
			list.addAll(temp);
			mAdapter.notifyDataSetChanged();
			// Cached rows are treated as complete, so no further page is offered offline. A
			// missing or unreadable cache is ignored without a message.
			showFooterView(FooterView.NO_MORE_DATA);
		} catch (Exception e) {

		}
	}

	private void saveLocationData(String json) {
		SharedPreferencesUtil.getInstance(mActivity).saveString(cacheKey, json);
	}

	@Override
	public void toRefresh() {
		
	}

	@Override
	public void loadMore() {
		
	}

}
