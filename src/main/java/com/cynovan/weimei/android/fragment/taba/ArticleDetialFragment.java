/*
 * Shows one article's detail: the ArticleInfo passed through newInstance fills a header with title
 * and author, and the article's items are fetched from the "topic/getTopicDetail" endpoint into an
 * ArticleDetialAdapter-backed ListView. The fragment arguments carry the info as JSON, onCreate
 * parses it back, and onActivityCreated builds the views before starting the request. A circular
 * progress view shows until the request finishes, and the footer holding the banner ad container
 * stays hidden until items arrive.
 */
package com.cynovan.weimei.android.fragment.taba;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.adapter.ArticleDetialAdapter;
import com.cynovan.weimei.android.fragment.BaseFragment;
import com.cynovan.weimei.android.modle.ResponseCode;
import com.cynovan.weimei.android.modle.article.ArticleInfo;
import com.cynovan.weimei.android.modle.article.ArticleItem;
import com.cynovan.weimei.android.modle.topic.ArticleDetialRequest;
import com.cynovan.weimei.android.util.Logger;
import com.cynovan.weimei.android.util.http.HttpCallback;
import com.cynovan.weimei.android.util.http.HttpUtilNew;

import java.util.ArrayList;
import java.util.List;

import org.quanqi.circularprogress.CircularProgressView;

public class ArticleDetialFragment extends BaseFragment{

	private ArticleInfo info;

	private CircularProgressView mCircularProgressView;

	private TextView topicTtitle;
	private TextView topicAuthor;
	private ListView mListView;
	private ArticleDetialAdapter mAdapter;

	private View like_btn;
	private TextView like_lable;
	private View reply_btn;
	private TextView reply_lable;
	private View share_btn;
	private TextView share_lable;

	private List<ArticleItem> list;

	View footerView;
	private boolean isTextTopic = true;
	private int totalCount = 0;
	private int page = 0;
	private int pageSize = 10;
	private boolean loadingNextPage = false;

	public static ArticleDetialFragment newInstance(ArticleInfo info) {
		ArticleDetialFragment f = new ArticleDetialFragment();

	    Bundle args = new Bundle();
	    // Passing the article as a JSON string in the arguments Bundle lets the fragment rebuild
	    // it when Android recreates the fragment from saved state.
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
				// If parsing fails, info stays null, so the header stays blank and initData sends
				// no request.
				info = JSON.parseObject(json, ArticleInfo.class);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A previously inflated view is reused, and mUseOld stops onActivityCreated from
		// rebuilding the list, header and footer over it.
		if (fragmentBaseContainerView != null) {
			mUseOld = true;
		} else {
			mUseOld = false;
			fragmentBaseContainerView = inflater.inflate(R.layout.fra_article_detial_layout, null);
		}
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!mUseOld) {
			initView();
			initListener();
			initData();
		}
	}

	private void initView() {
		list = new ArrayList<ArticleItem>();
		mCircularProgressView = (CircularProgressView) findViewById(R.id.mCircularProgressView);
		mListView = (ListView) findViewById(R.id.listview);
		View headView = LayoutInflater.from(mContext).inflate(R.layout.article_detial_title, null);
		topicTtitle = (TextView) headView.findViewById(R.id.article_title);
		topicAuthor = (TextView) headView.findViewById(R.id.article_author);
		footerView = LayoutInflater.from(mContext).inflate(R.layout.article_detial_footer, null);
		// adContainer is set before initAdView runs, pointing ad setup at the banner area inside
		// the footer.
		adContainer = (RelativeLayout)footerView.findViewById(R.id.banner_adcontainer);
		mListView.addFooterView(footerView);
		// The footer is hidden so the ad area does not appear beneath an empty list; onSuccess
		// shows it once items are loaded.
		footerView.setVisibility(View.GONE);
		initAdView();
		mListView.addHeaderView(headView);
		mAdapter = new ArticleDetialAdapter(mActivity, list);
		mListView.setAdapter(mAdapter);
		if (info != null) {
			topicTtitle.setText(info.title);
			topicAuthor.setText("作者：" + info.author);
		}
	}

	private void initListener() {
	}

	private void initData() {
		if (info != null) {
			loadingNextPage = true;
			ArticleDetialRequest request = new ArticleDetialRequest();
			request.topicId = info.id;
			HttpUtilNew.getInstance().post("topic/getTopicDetail", JSON.toJSONString(request), new HttpCallback() {
				@Override
				public void onSuccess(String responseContent) {
					Logger.log("HttpUtilNew", responseContent);
					try {
						JSONObject json = JSON.parseObject(responseContent);
						// Only a responseCode whose code is "00000" counts as success; any other
						// code shows a failure toast, and a parse error anywhere in this handler
						// shows a parse-error toast instead.
						if ("00000".equals(JSON.parseObject(json.getString("responseCode"), ResponseCode.class).code)) {
							List<ArticleItem> temp = JSON.parseArray(json.getString("topicDetailList"), ArticleItem.class);
							// With page at 0 the list is replaced rather than appended, so a
							// repeated first-page load does not duplicate items.
							if (page == 0) {list.clear();}
							list.addAll(temp);
							mAdapter.notifyDataSetChanged();
							footerView.setVisibility(View.VISIBLE);

						} else {
							showToast("获取数据失败");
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
					// Clears the loading flag and hides the spinner once the request completes.
					super.onFinish();
					loadingNextPage = false;
					mCircularProgressView.setVisibility(View.GONE);
				}
			});
		}
	}

}
