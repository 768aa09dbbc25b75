/*
 * Lists ArticleInfo entries as rows with a title, content and an optional image loaded from
 * mainImg, recycling rows through a ViewHolder stored in the view tag. An empty mainImg hides the
 * image and shows the content. Otherwise the content is shown unless type is 1, and the loader
 * callback resizes the image to the bitmap's aspect ratio at width lpWidth. Each bind stores the
 * current item in the holder.
 */
package com.cynovan.weimei.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.modle.article.ArticleInfo;
import com.cynovan.weimei.android.util.ToolUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class TagListAdapter extends MyListBaseAdapter implements View.OnClickListener {

	private List<ArticleInfo> list;
	
	/**
	 * Computed once in the constructor as the screen width minus the value ToolUtil.dp2px gives
	 * for 20, so every row and callback uses the same width. The cast there requires the context
	 * to be an Activity.
	 */
	private int lpWidth;
	
	public TagListAdapter(Context mContext, List<ArticleInfo> list) {
		super(mContext);
		this.list = list;
		lpWidth = ToolUtil.getScreenWidth((Activity) mContext) - ToolUtil.dp2px(mContext, 20);
		initOptions(R.drawable.ad1);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.tag_article_list_item, null);
			mViewHolder.itemTitle = (TextView) convertView.findViewById(R.id.item_title);
			mViewHolder.itemcontet = (TextView) convertView.findViewById(R.id.item_content);
			mViewHolder.itemImageView = (ImageView) convertView.findViewById(R.id.item_image);
			mViewHolder.itemImageView.setLayoutParams(new LinearLayout.LayoutParams(lpWidth, lpWidth));
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		ArticleInfo info = list.get(position);
		mViewHolder.itemTitle.setText(info.title);
		mViewHolder.itemcontet.setText(info.content);
		if (ToolUtil.isEmpty(info.mainImg)) {
			mViewHolder.itemImageView.setVisibility(View.GONE);
			mViewHolder.itemcontet.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.itemImageView.setVisibility(View.VISIBLE);
			// info.id is set as a drawable resource before the loader is asked for mainImg.
			mViewHolder.itemImageView.setImageResource(info.id);
			
			if (info.type != 1) {
				mViewHolder.itemcontet.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.itemcontet.setVisibility(View.GONE);
			}
			mImageLoader.displayImage(info.mainImg, mViewHolder.itemImageView, options, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}
				
				@SuppressWarnings("deprecation")
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					int h = loadedImage.getHeight();
					int w = loadedImage.getWidth();
					// There is no height cap here: with lpWidth 1020, a 600x1200 bitmap gets
					// 1020x2040 while an 800x600 bitmap gets 1020x765.
					float temp = (float)lpWidth/(float)w;
					int lpHeight = (int) (h*temp);
					view.setLayoutParams(new LinearLayout.LayoutParams(lpWidth, lpHeight));
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
		// Keeps the holder pointing at the item it currently shows, since a holder is reused
		// across positions.
		mViewHolder.info = info;
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			default:
				break;
		}
	}

	/**
	 * Caches a row's views, and info tracks the item last bound to that row.
	 */
	class ViewHolder {
		
		TextView itemTitle;
		TextView itemcontet;
		ImageView itemImageView;
		ArticleInfo info;
	}

}
