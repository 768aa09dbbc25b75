/*
 * Tab fragment that inflates fra_newest_layout on the first onCreateView and returns that same
 * view on later calls. initView runs on every call, and the loadMore and toRefresh hooks from
 * BaseTABAFragment do nothing here.
 */
package com.cynovan.weimei.android.fragment.taba;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.fragment.BaseTABAFragment;

public class NewestFragment extends BaseTABAFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (null == fragmentBaseContainerView) {
			fragmentBaseContainerView = inflater.inflate(R.layout.fra_newest_layout, null, false);
		}
		initView();
		return fragmentBaseContainerView;
	}

	private void initView() {

	}

	/**
	 * 加载更多
	 */
	@Override
	public void loadMore() {

	}

	/**
	 * 刷新
	 */
	@Override
	public void toRefresh() {

	}
}
