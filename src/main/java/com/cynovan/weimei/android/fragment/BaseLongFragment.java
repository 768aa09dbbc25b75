package com.cynovan.weimei.android.fragment;

/**
 * Base of the fragments that stay for the life of their screen and redraw on setUi().
 */
public class BaseLongFragment extends BaseFragment {

	public void setUi() {
	}
}
