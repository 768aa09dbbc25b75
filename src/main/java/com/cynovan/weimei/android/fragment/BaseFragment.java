package com.cynovan.weimei.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cynovan.weimei.android.R;

/**
 * Base of the fragments: keeps the inflated view across view recreation (mUseOld).
 */
public class BaseFragment extends Fragment {

	protected View fragmentBaseContainerView;
	protected boolean mUseOld = false;
	protected Context mContext;
	protected Activity mActivity;
	/** Where initAdView puts the banner. */
	protected RelativeLayout adContainer;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mContext = activity;
	}

	public View findViewById(int id) {
		return fragmentBaseContainerView.findViewById(id);
	}

	protected void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Puts the banner into adContainer. No ad service is joined: the banner is a plain placeholder.
	 */
	protected void initAdView() {
		adContainer.addView(LayoutInflater.from(mContext).inflate(R.layout.ad_banner, adContainer, false));
	}
}
