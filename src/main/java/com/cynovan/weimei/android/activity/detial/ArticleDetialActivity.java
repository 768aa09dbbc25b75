/*
 * Shows a list of articles, passed as JSON in the "info" extra, in a swipeable pager that opens at
 * the "index" extra, with like and share buttons for the article on screen. getData runs first: it
 * parses the list, picks the current article into info and decides whether to show a guide
 * overlay. initView then builds the pager and buttons, and the page listener keeps index and info
 * matched to the visible page. setUI, caiAction and shareAction all act on info. The overlay
 * appears only while the "AD_isFirst" preference key is absent and the application's isFirst flag
 * is set, and onDestroy writes that key.
 */
package com.cynovan.weimei.android.activity.detial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynovan.weimei.android.MyApplication;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.BaseCommenFragmentActivity;
import com.cynovan.weimei.android.activity.dialog.ShareDialog;
import com.cynovan.weimei.android.activity.login.LoginActivity;
import com.cynovan.weimei.android.adapter.ArticleDetialFragmentAdapter;
import com.cynovan.weimei.android.manage.UserInfoMannage;
import com.cynovan.weimei.android.modle.ResponseCode;
import com.cynovan.weimei.android.modle.article.ArticleInfo;
import com.cynovan.weimei.android.modle.share.ShareInfo;
import com.cynovan.weimei.android.modle.topic.AddCommentRequest;
import com.cynovan.weimei.android.util.SharedPreferencesUtil;
import com.cynovan.weimei.android.util.ToolUtil;
import com.cynovan.weimei.android.util.http.HttpCallback;
import com.cynovan.weimei.android.util.http.HttpUtilNew;
import com.cynovan.weimei.android.view.MyViewPager;

import java.util.List;

@SuppressLint("UseSparseArrays")
public class ArticleDetialActivity extends BaseCommenFragmentActivity implements
		View.OnClickListener {

	private ImageButton like_btn;
	private ImageButton share_btn;
	private ImageButton reply_btn;
	private TextView like_lable;
	private TextView share_lable;
	private TextView reply_lable;
	private View firstShowView;
	private MyViewPager mViewPager;
	private ArticleDetialFragmentAdapter mAdapter;

	private List<ArticleInfo> list;
	private ArticleInfo info;
	private int index = 0;
	private boolean isFirst = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_detial_layout);
		getData();
		initView();
		initListener();
		initData();
	}

	private void getData() {	
		MyApplication myApplication = (MyApplication) MyApplication.getMyApplication();
		if(myApplication != null){
			// Once onDestroy has saved "AD_isFirst", this check fails and isFirst stays false
			// whatever the application flag says.
			if(!SharedPreferencesUtil.getInstance(mContext).contains("AD_isFirst")){
				isFirst = myApplication.isFirst;
			}
		}
		index = getIntent().getIntExtra("index", 0);
		String str = getIntent().getStringExtra("info");
		try {
			// A missing extra or bad JSON leaves list null, which the branch below handles.
			list = JSON.parseArray(str, ArticleInfo.class);
		} catch (Exception e) {
		}

		if (list == null) {
			Toast.makeText(mContext, "获取数据失败！", Toast.LENGTH_LONG).show();
			finish();
		} else {
			info = list.get(index);
		}
	}

	private void initView() {
		initTopTile();
		mViewPager = (MyViewPager) findViewById(R.id.view_pager);
		// The pager adapter gets the same list, so pager positions match list indexes.
		mAdapter = new ArticleDetialFragmentAdapter(
				getSupportFragmentManager(), list);
		mViewPager.setAdapter(mAdapter);
		// Opens on the article that was tapped rather than the first one.
		mViewPager.setCurrentItem(index);
		
		like_btn = (ImageButton) findViewById(R.id.like_btn);
		share_btn = (ImageButton) findViewById(R.id.share_btn);
		
		firstShowView = findViewById(R.id.first_show_view);
		if(isFirst){
			firstShowView.setVisibility(View.VISIBLE);
		}else{
			firstShowView.setVisibility(View.GONE);
		}
		setUI();
	}

	private void initListener() {
		findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing the overlay only hides it on this screen; the preference that suppresses
				// it later is written in onDestroy.
				firstShowView.setVisibility(View.GONE);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Each swipe moves index and info together and refreshes the title and like icon,
				// so the like and share buttons act on the visible article.
				index = position;
				info = list.get(index);
				setUI();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		like_btn.setOnClickListener(this);
		share_btn.setOnClickListener(this);
	}

	private void setUI() {
		if (info != null) {
			// The title keeps its previous text when the article has no tag name.
			if (!ToolUtil.isEmpty(info.tagName)) {
				topTitleView.setText(info.tagName);
			}
			if (info.isLike) {
				like_btn.setImageResource(R.drawable.bular_like_on);
			} else {
				like_btn.setImageResource(R.drawable.like_off);
			}
		}
	}

	private void initData() {
	}

	private void getCommnet() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.like_btn:
			// On this screen a like is sent as action type 0.
			caiAction(0);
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
		// Without a login nothing is sent; the user gets a toast and the login screen instead.
		if (!UserInfoMannage.getInstance().hasLogined()) {
			Toast.makeText(mContext, "请登录", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(ArticleDetialActivity.this,
					LoginActivity.class);
			startActivity(intent);
		} else {

			AddCommentRequest request = new AddCommentRequest();
			request.objectId = info.id;
			request.type = type;
			// A like carries no text.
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
								if ("00000".equals(code.code)) {
									Toast.makeText(mContext, "喜欢成功",
											Toast.LENGTH_LONG).show();
									// The icon and isLike are both updated, so swiping away and
									// back makes setUI show the liked icon again.
									like_btn.setImageResource(R.drawable.bular_like_on);
									info.isLike = true;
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
		// The share fields are copied from the current article and sent to ShareDialog as JSON in
		// the "shareInfo" extra.
		shareInfo.imageUrl = info.mainImg;
		shareInfo.shareTitle = info.title;
		shareInfo.shareText = info.content;
		shareInfo.shareUrl = info.shareUrl;
		shareInfo.id = info.id;

		Intent intent = new Intent(ArticleDetialActivity.this,
				ShareDialog.class);
		intent.putExtra("shareInfo", JSON.toJSONString(shareInfo));
		startActivity(intent);
	}

	private void hideSystemKeyBoard() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With HIDE_NOT_ALWAYS the toggle does not hide a keyboard that was shown with
		// SHOW_FORCED.
		manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public boolean isMainImg(String img) {
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// Written before super.onDestroy on each exit, so getData on any later opening finds the
		// key and keeps the overlay hidden.
		SharedPreferencesUtil.getInstance(mContext).saveBoolean("AD_isFirst", true);
		super.onDestroy();
	}
}
