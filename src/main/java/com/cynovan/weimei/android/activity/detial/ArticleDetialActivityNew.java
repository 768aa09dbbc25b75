/*
 * Shows one article's detail items in a ListView, with the title and author in a header row, plus
 * like and share buttons. getData picks the article from the "info" JSON list at the "index"
 * extra. initView builds the header and adapter and fills in the title. initData then posts the
 * article id to "topic/getTopicDetail" and fills the list from the response's "topicDetailList"
 * array. A like posts action type 1 to "action/addAction", and share hands the article's fields to
 * ShareDialog. If the extra is missing, cannot be parsed or the index is out of range, info stays
 * null, the header stays empty and no detail request is made.
 */
package com.cynovan.weimei.android.activity.detial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.BaseCommenFragmentActivity;
import com.cynovan.weimei.android.activity.dialog.ShareDialog;
import com.cynovan.weimei.android.activity.login.LoginActivity;
import com.cynovan.weimei.android.adapter.ArticleDetialAdapter;
import com.cynovan.weimei.android.manage.UserInfoMannage;
import com.cynovan.weimei.android.modle.ResponseCode;
import com.cynovan.weimei.android.modle.article.ArticleInfo;
import com.cynovan.weimei.android.modle.article.ArticleItem;
import com.cynovan.weimei.android.modle.share.ShareInfo;
import com.cynovan.weimei.android.modle.topic.AddCommentRequest;
import com.cynovan.weimei.android.modle.topic.ArticleDetialRequest;
import com.cynovan.weimei.android.util.Logger;
import com.cynovan.weimei.android.util.http.HttpCallback;
import com.cynovan.weimei.android.util.http.HttpUtilNew;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class ArticleDetialActivityNew extends BaseCommenFragmentActivity implements
		View.OnClickListener {

	private View like_btn;
	private View share_btn;
	private View reply_btn;
	private TextView reply_lable;
	private TextView share_lable;
	private TextView like_lable;
	private boolean isTextTopic = true;
	

	private TextView topicTtitle;// 标题
	private TextView topicAuthor;// 作者
	
	private ListView mListView;
	private ArticleDetialAdapter mAdapter;

	private List<ArticleInfo> pList;// 专场
	private List<ArticleItem> list;// 详情
	private ArticleInfo info;
	private int totalCount = 0;
	private int page = 0;
	private int pageSize = 10;
	/**
	 * Set true while the detail request runs and cleared in its onFinish.
	 */
	private boolean loadingNextPage = false;
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_detial_layout_new);
		getData();
		initView();
		initListener();
		initData();
	}

	private void getData() {
		index = getIntent().getIntExtra("index", 0);
		String str = getIntent().getStringExtra("info");
		try {
			pList = JSON.parseArray(str, ArticleInfo.class);
		} catch (Exception e) {
		}
		
		// Example: with 3 articles and an index of 3 the check fails and info stays null.
		if (pList != null && pList.size() > index) {
			info = pList.get(index);
		}
	}

	private void initView() {
		initTopTile();
		// The adapter below gets this same list, so the request callback's changes appear after
		// notifyDataSetChanged.
		list = new ArrayList<ArticleItem>();
		mListView = (ListView) findViewById(R.id.listview);
		
		
		View headView = LayoutInflater.from(mContext).inflate(R.layout.article_detial_title, null);
		topicTtitle = (TextView) headView.findViewById(R.id.article_title);
		topicAuthor = (TextView) headView.findViewById(R.id.article_author);
		
		
		// The header is added before setAdapter, which older Android versions require for header
		// views.
		mListView.addHeaderView(headView);
		
		mAdapter = new ArticleDetialAdapter(this, list);
		mListView.setAdapter(mAdapter);
		
		
		like_btn = findViewById(R.id.like_btn);
		share_btn = findViewById(R.id.share_btn);
		if(info != null){
			topicTtitle.setText(info.title);
			// The author name is shown after a fixed label.
			topicAuthor.setText("作者："+info.author);
			setUi();
		}
		
	}

	private void initListener() {
		like_btn.setOnClickListener(this);
		share_btn.setOnClickListener(this);
	}

	private void setUI() {
		ArticleInfo info = pList.get(index);
	}

	private void initData() {
		if(info!=null){
			loadingNextPage = true;
			ArticleDetialRequest request = new ArticleDetialRequest();
			// Only the article id is sent; the request has no paging fields.
			request.topicId = info.id;
			HttpUtilNew.getInstance().post("topic/getTopicDetail", JSON.toJSONString(request),
					new HttpCallback() {
	
						@Override
						public void onSuccess(String responseContent) {
							Logger.log("HttpUtilNew", responseContent);
							try {
								JSONObject json = JSON.parseObject(responseContent);
								ResponseCode code = JSON.parseObject(
										json.getString("responseCode"),
										ResponseCode.class);
								if ("00000".equals(code.code)) {
									List<ArticleItem> temp = JSON.parseArray(
											json.getString("topicDetailList"),
											ArticleItem.class);
									// page is never changed in this class, so each response
									// replaces the whole list.
									if (page == 0) {
										list.clear();
									}
									list.addAll(temp);
									mAdapter.notifyDataSetChanged();
								}
							} catch (Exception e) {
								Toast.makeText(mContext, "解析异常",
										Toast.LENGTH_LONG).show();
							}
						}
	
						@Override
						public void onNetError(int statusCode,
								String errorMessage) {
							// The error message is shown exactly as the HTTP layer passes it.
							Toast.makeText(mContext, errorMessage,
									Toast.LENGTH_LONG).show();
						}
	
						@Override
						public void onFinish() {
							super.onFinish();
							loadingNextPage = false;
						}
					});
		}
	}

	private void setUi(){
		
	}
	
	private void getCommnet() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.like_btn:
			// This screen sends action type 1 for a like, unlike the pager screen's 0.
			caiAction(1);
			break;
		case R.id.share_btn:
			shareAction();
			break;
		case R.id.reply_btn:
			addComment();
			break;
		default:
			break;
		}
	}

	private void caiAction(int type) {
		if (!UserInfoMannage.getInstance().hasLogined()) {
			Toast.makeText(mContext, "请登录", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(ArticleDetialActivityNew.this,
					LoginActivity.class);
			startActivity(intent);
		} else {
			AddCommentRequest request = new AddCommentRequest();
			// Uses info.id, so it depends on getData having found an article.
			request.objectId = info.id;
			request.type = type;
			request.content = "";
			HttpUtilNew.getInstance().post("action/addAction",
					JSON.toJSONString(request), new HttpCallback() {

						@Override
						public void onSuccess(String responseContent) {
							try {
								JSONObject json = JSON
										.parseObject(responseContent);
								ResponseCode code = JSON.parseObject(
										json.getString("responseCode"),
										ResponseCode.class);
								// On success only a toast is shown; there is no icon or isLike
								// change here.
								if ("00000".equals(code.code)) {
									Toast.makeText(mContext, "喜欢成功",
											Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(mContext, code.message,
											Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								Toast.makeText(mContext, "解析异常",
										Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onNetError(int statusCode, String errorMessage) {
							Toast.makeText(mContext, "网络异常",
									Toast.LENGTH_LONG).show();
						}
					});
		}
	}

	private void addComment() {

	}

	private void shareAction() {
		ShareInfo shareInfo = new ShareInfo();
		// Copies the current article's fields into ShareInfo and passes it as JSON in the
		// "shareInfo" extra.
		shareInfo.imageUrl = info.mainImg;
		shareInfo.shareTitle = info.title;
		shareInfo.shareText = info.content;
		shareInfo.shareUrl = info.shareUrl;
		shareInfo.id = info.id;

		Intent intent = new Intent(ArticleDetialActivityNew.this,
				ShareDialog.class);
		intent.putExtra("shareInfo", JSON.toJSONString(shareInfo));
		startActivity(intent);
	}

	private void hideSystemKeyBoard() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With HIDE_NOT_ALWAYS the toggle does not hide a keyboard that was shown with
		// SHOW_FORCED.
		manager.toggleSoftInput(
				0,
						InputMethodManager.HIDE_NOT_ALWAYS);
	}


	public boolean isMainImg(String img) {
		return true;
	}
}
