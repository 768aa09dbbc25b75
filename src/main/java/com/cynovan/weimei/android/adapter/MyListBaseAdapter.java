package com.cynovan.weimei.android.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cynovan.weimei.android.manage.ImageLoaderMannage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the list adapters that show images through the application's image loader.
 */
public abstract class MyListBaseAdapter extends BaseAdapter {

	protected Context mContext;
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions options;

	public MyListBaseAdapter(Context mContext) {
		this.mContext = mContext;
		mImageLoader = ImageLoaderMannage.getInstance().getmImageLoader();
	}

	/**
	 * Images show defaultDrawable while loading, for an empty address and on failure.
	 */
	protected void initOptions(int defaultDrawable) {
		options = new DisplayImageOptions.Builder().showImageOnLoading(defaultDrawable)
				.showImageForEmptyUri(defaultDrawable).showImageOnFail(defaultDrawable)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}
