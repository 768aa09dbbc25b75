package com.cynovan.weimei.android.fragment;

import android.widget.RelativeLayout;

import com.cynovan.weimei.android.activity.BaseCommenFragmentActivity;
import com.cynovan.weimei.android.view.listview.PullToRefreshListView;

/**
 * Base of the list fragments: the state of a paging list, as in BaseCommenFragmentActivity.
 */
public abstract class BaseTABAFragment extends BaseFragment {

	/** States of the paging footer. */
	public enum FooterView {
		MORE, LOADING, NO_MORE_DATA, HIDE_ALL
	}

	protected PullToRefreshListView mListView;
	protected RelativeLayout mFooterViewLoading;
	protected FooterView footerViewNow;
	protected boolean loadingNextPage = false;
	protected int page = 0;
	protected int pageSize = 10;
	protected int totalCount = 0;
	protected String version;

	protected void showFooterView(FooterView type) {
		footerViewNow = type;
		BaseCommenFragmentActivity.showFooter(mFooterViewLoading, type.ordinal());
	}

	public abstract void toRefresh();

	public abstract void loadMore();
}
