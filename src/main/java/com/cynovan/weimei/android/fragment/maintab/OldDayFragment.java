/*
 * Shows a pager of journal periods. On first setup it asks journal/getJournalList for up to 100
 * entries, builds an OldPeriodFragmentAdapter over the shared list and saves the result as JSON
 * under PeriodInfoList. When there is no network or the request fails, getLocationData fills the
 * pager from that saved copy instead. initView must run before initListener and initData, because
 * they use mViewPager, list and firstShowView, which it assigns. A guide view is shown depending
 * on the application's isFirst flag and the AL_isFirst preference that onDetach writes. Page
 * changes switch the host MainActivity's SlidingMenu touch mode.
 */
package com.cynovan.weimei.android.fragment.maintab;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynovan.weimei.android.MyApplication;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.MainActivity;
import com.cynovan.weimei.android.adapter.OldPeriodFragmentAdapter;
import com.cynovan.weimei.android.fragment.BaseFragment;
import com.cynovan.weimei.android.modle.BaseListRequest;
import com.cynovan.weimei.android.modle.ResponseCode;
import com.cynovan.weimei.android.modle.period.PeriodInfo;
import com.cynovan.weimei.android.util.Logger;
import com.cynovan.weimei.android.util.SharedPreferencesUtil;
import com.cynovan.weimei.android.util.ToolUtil;
import com.cynovan.weimei.android.util.http.HttpCallback;
import com.cynovan.weimei.android.util.http.HttpUtilNew;
import com.cynovan.weimei.android.view.MyViewPager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class OldDayFragment extends BaseFragment {

	private MyViewPager mViewPager;

	/**
	 * Stays false unless initView copies the application's flag, which it does only while the
	 * AL_isFirst key is absent from preferences.
	 */
	private boolean isFirst = false;
	private View firstShowView;

	/**
	 * getLocationData refills this same instance in place and relies on notifyDataSetChanged when
	 * an adapter already exists.
	 */
	private List<PeriodInfo> list;
	private OldPeriodFragmentAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A non-null container view means the view was inflated earlier and is being reused;
		// mUseOld then makes onActivityCreated skip setup, so listeners and data are not added a
		// second time.
		if (fragmentBaseContainerView != null) {
			mUseOld = true;
		} else {
			mUseOld = false;
			fragmentBaseContainerView = inflater.inflate(
					R.layout.fra_oldday_layout, null);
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
		MyApplication mMyApplication = ((MyApplication) MyApplication
				.getMyApplication());
		// Once onDetach has written AL_isFirst, contains returns true, so the guide stays hidden
		// on every later creation whatever value was stored.
		if (mMyApplication != null && !SharedPreferencesUtil.getInstance(mContext).contains("AL_isFirst")) {
			isFirst = mMyApplication.isFirst;
		}
		firstShowView = findViewById(R.id.first_show_view);
		if (isFirst) {
			firstShowView.setVisibility(View.VISIBLE);
		} else {
			firstShowView.setVisibility(View.GONE);
		}

		list = new ArrayList<PeriodInfo>();

		mViewPager = (MyViewPager) findViewById(R.id.view_pager);
	}

	private void initListener() {
		findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				firstShowView.setVisibility(View.GONE);
			}
		});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// 第一页允许全屏滑出侧边菜单，其余页只允许边缘滑出
				switch (position) {
				// getActivity() is cast to MainActivity, so a different host activity would throw
				// ClassCastException on the first page change.
				case 0:
					((MainActivity)getActivity()).getSlidingMenu()
							.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
					break;
				default:
					((MainActivity)getActivity()).getSlidingMenu()
					.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	private void initData() {
		// 是否有网络
		if (ToolUtil.isConnectToNetwork(mActivity)) {
			final BaseListRequest request = new BaseListRequest();
			// A single request for up to 100 periods; this fragment never asks for a further page.
			request.page = 0;
			request.size = 100;

			HttpUtilNew.getInstance().post("journal/getJournalList",
					JSON.toJSONString(request), new HttpCallback() {
						@Override
						public void onSuccess(String responseContent) {
							Logger.log("HttpUtilNew", responseContent);
							try {
								JSONObject json = JSON
										.parseObject(responseContent);

								ResponseCode responseCode = JSON.parseObject(
										json.getString("responseCode"),
										ResponseCode.class);

								// Any other code is dropped silently: no toast, no cache fallback,
								// and the pager keeps what it had.
								if ("00000".equals(responseCode.code)) {
									List<PeriodInfo> temp = JSON.parseArray(
											json.getString("data"),
											PeriodInfo.class);
									list.addAll(temp);

									// A new adapter is built on every successful response rather
									// than notifying an existing one.
									mAdapter = new OldPeriodFragmentAdapter(
											getChildFragmentManager(), list);
									mViewPager.setAdapter(mAdapter);
									// The saved JSON is what getLocationData reads back when
									// offline or after a network error.
									saveLocationData(JSON.toJSONString(list));
								} 
							} catch (Exception e) {
								Toast.makeText(getActivity(), "解析异常",
										Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onNetError(int statusCode, String errorMessage) {
							Toast.makeText(getActivity(), errorMessage,
									Toast.LENGTH_LONG).show();
							// Falls back to the list last stored by saveLocationData.
							getLocationData();
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

					});

		} else {
			getLocationData();
		}

	}

	private void getLocationData() {
		String json = SharedPreferencesUtil.getInstance(mActivity).getString(
				"PeriodInfoList");
		// Any exception while reading or applying the cached list is swallowed without a message.
		try {
			List<PeriodInfo> temp = JSON.parseArray(json,
					PeriodInfo.class);
			list.clear();
			list.addAll(temp);
			// The adapter may already exist from a successful load; if not, it is created here
			// over the shared list.
			if (mAdapter == null) {
				mAdapter = new OldPeriodFragmentAdapter(
						getChildFragmentManager(), list);
				mViewPager.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			
		}
	}

	private void saveLocationData(String json) {
		SharedPreferencesUtil.getInstance(mActivity).saveString("PeriodInfoList", json);
	}
	
	@Override
	public void onDetach() {
		// Writing this key is what makes initView skip the guide view on later creations, since
		// only its presence is checked.
		SharedPreferencesUtil.getInstance(mContext).saveBoolean("AL_isFirst", true);
		super.onDetach();
	}
}
