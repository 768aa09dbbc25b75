package com.cynovan.weimei.android.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.cynovan.weimei.android.manage.ImageLoaderMannage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Shows an image from its address, through the application's image loader.
 */
public class ImageManager2 {

	private ImageManager2() {
	}

	public static ImageManager2 from(Context context) {
		return new ImageManager2();
	}

	/**
	 * Shows url in view, with defaultRes while it loads, for an empty address and on failure.
	 */
	public void displayImage(ImageView view, String url, int defaultRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes)
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderMannage.getInstance().getmImageLoader().displayImage(url, view, options);
	}
}
