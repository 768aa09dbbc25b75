/*
 * Shows ArticleInfo entries as feed rows with a title, content, an optional tag label and an
 * optional image from mainImg, recycling rows through a ViewHolder kept in the view tag. The
 * adapter itself is the label's click listener. Each bind tags the label with the row's holder,
 * and onClick reads that holder back to open TagArticleListActivity for the item. Images start as
 * a square of width lpWidth and are resized when the loader delivers the bitmap.
 */
package com.cynovan.weimei.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.detial.TagArticleListActivity;
import com.cynovan.weimei.android.modle.article.ArticleInfo;
import com.cynovan.weimei.android.util.ToolUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class TodayAdapter extends MyListBaseAdapter implements View.OnClickListener {

	private List<ArticleInfo> list;
	/**
	 * Set once in the constructor to the screen width minus ToolUtil.dp2px of 20. The context must
	 * be an Activity for the cast there.
	 */
	private int lpWidth;
	
	public TodayAdapter(Context mContext, List<ArticleInfo> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.today_list_item, null);
			mViewHolder.itemLable = (TextView) convertView.findViewById(R.id.item_lable);
			mViewHolder.itemTitle = (TextView) convertView.findViewById(R.id.item_title);
			mViewHolder.itemcontet = (TextView) convertView.findViewById(R.id.item_content);
			mViewHolder.itemImageView = (ImageView) convertView.findViewById(R.id.item_image);
			mViewHolder.itemImageView.setLayoutParams(new LinearLayout.LayoutParams(lpWidth, lpWidth));
			// The listener is registered once per inflated row. The item it acts on comes from the
			// label's tag, which is refreshed on every bind.
			mViewHolder.itemLable.setOnClickListener(this);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		ArticleInfo info = list.get(position);
		mViewHolder.itemTitle.setText(info.title);
		mViewHolder.itemcontet.setText(info.content);
		// Only a null tagName hides the label, so an empty string still shows an empty, clickable
		// label.
		if(info.tagName == null) {
			mViewHolder.itemLable.setVisibility(View.GONE);
		} else {
			mViewHolder.itemLable.setVisibility(View.VISIBLE);
			mViewHolder.itemLable.setText(info.tagName);
		}
		if (ToolUtil.isEmpty(info.mainImg)) {
			mViewHolder.itemImageView.setVisibility(View.GONE);
			mViewHolder.itemcontet.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.itemImageView.setVisibility(View.VISIBLE);
			// R.drawable.ad1 fills the slot while the loader works, so the row does not keep
			// showing the previous item's bitmap.
			mViewHolder.itemImageView.setImageResource(R.drawable.ad1);
			
			// Type 1 rows show the image without the content text, and other types show both.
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
					// Scaled to lpWidth, a bitmap taller than wide would pass lpWidth in height, so it
					// is held square. With lpWidth 1020, 800x600 becomes 1020x765 and 600x1100 1020x1020.
					if(h > w){
						view.setLayoutParams(new LinearLayout.LayoutParams(lpWidth, lpWidth));
					} else {
						float temp = (float)lpWidth/(float)w;
						int lpHeight = (int) (h*temp);
						view.setLayoutParams(new LinearLayout.LayoutParams(lpWidth, lpHeight));
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
		mViewHolder.info = info;
		// Tagging the label with the holder, which now holds this item, lets onClick find the item
		// without knowing the position.
		mViewHolder.itemLable.setTag(mViewHolder);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.item_lable:
			// The tag is the holder set during getView, so the item is the one last bound to this
			// row.
			ViewHolder mViewHolder = (ViewHolder) v.getTag();
			Intent intent = new Intent(mContext, TagArticleListActivity.class);
			// The whole item goes to the activity as a JSON string under the extra key info, which
			// the receiver has to parse back.
			intent.putExtra("info", JSON.toJSONString(mViewHolder.info));
			mContext.startActivity(intent);
			break;
		}
	}

	class ViewHolder {
		
		TextView itemTitle;
		TextView itemcontet;
		ImageView itemImageView;
		TextView itemLable;
		ArticleInfo info;
	}

}
