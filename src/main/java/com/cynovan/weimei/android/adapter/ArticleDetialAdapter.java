/*
 * Lays out an article body as a list in which each ArticleItem becomes one row. Items of type 0
 * show their content as text, and any other type shows an image loaded from the content string,
 * with an optional caption taken from the description. Rows are recycled through a ViewHolder kept
 * in the view's tag. Each bind sets the visibility of all three child views, so a recycled row
 * never keeps the other kind's views.
 */
package com.cynovan.weimei.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.method.ArrowKeyMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.detial.ArticleDetialActivity;
import com.cynovan.weimei.android.modle.article.ArticleItem;
import com.cynovan.weimei.android.util.BCConvert;
import com.cynovan.weimei.android.util.ToolUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ArticleDetialAdapter extends MyListBaseAdapter {

	private List<ArticleItem> list;
	/**
	 * Target image width in pixels: the screen width minus the value ToolUtil.dp2px gives for 20.
	 * It is assigned only when a new row is inflated, so the load callbacks read whatever value
	 * the last inflation stored.
	 */
	private int lpWidth;
	
	public ArticleDetialAdapter(Context mContext, List<ArticleItem> list) {
		super(mContext);
		this.list = list;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.article_detial_list_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.itemName = (TextView) convertView.findViewById(R.id.t_item_content);
			mViewHolder.itemImageIntro = (TextView) convertView.findViewById(R.id.t_item_pic_intro);
			mViewHolder.itemImageView = (ImageView) convertView.findViewById(R.id.t_item_pic);
			
			// With a 1080-pixel screen and dp2px returning 60, lpWidth is 1020, and the image slot
			// starts as a 1020x1020 square until its bitmap arrives.
			lpWidth = ToolUtil.getScreenWidth((Activity) mContext) - ToolUtil.dp2px(mContext, 20);
			mViewHolder.itemImageView.setLayoutParams(new LinearLayout.LayoutParams(lpWidth, lpWidth));
			
			// Gives the paragraph text arrow-key cursor movement and selection.
			mViewHolder.itemName.setMovementMethod(ArrowKeyMovementMethod.getInstance());
			
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		ArticleItem info = list.get(position);
		if(info.type == 0) {
			mViewHolder.itemImageIntro.setVisibility(View.GONE);
			mViewHolder.itemImageView.setVisibility(View.GONE);
			mViewHolder.itemName.setVisibility(View.VISIBLE);
			mViewHolder.itemName.setText(BCConvert.qj2bj(info.content));
		} else {
			mViewHolder.itemName.setVisibility(View.GONE);
			mViewHolder.itemImageView.setVisibility(View.VISIBLE);
			// An empty description hides the caption, so a recycled row does not show the previous
			// item's caption.
			if(ToolUtil.isEmpty(info.description)){
				mViewHolder.itemImageIntro.setVisibility(View.GONE);
			} else {
				mViewHolder.itemImageIntro.setVisibility(View.VISIBLE);
				mViewHolder.itemImageIntro.setText(info.description);
			}
			// For image rows the content string is the image URI handed to the inherited loader.
			mImageLoader.displayImage(info.content, mViewHolder.itemImageView, options, new ImageLoadingListener() {
				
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
					// Height follows the bitmap's aspect ratio at width lpWidth, with no cap. With
					// lpWidth 1020, an 800x600 bitmap gets 1020x765 and a 600x1200 bitmap gets
					// 1020x2040. These params replace the square set at inflation.
					float temp = (float)lpWidth/(float)w;
					int lpHeight = (int) (h*temp);
					view.setLayoutParams(new LinearLayout.LayoutParams(lpWidth, lpHeight));
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
		return convertView;
	}

	private boolean isMainImg(String description) {
		return ((ArticleDetialActivity)mContext).isMainImg(description);
	}

	/**
	 * Caches a row's three child views so that rebinding skips findViewById.
	 */
	class ViewHolder {
		
		TextView itemName;
		TextView itemImageIntro;
		ImageView itemImageView;
		
	}
}
