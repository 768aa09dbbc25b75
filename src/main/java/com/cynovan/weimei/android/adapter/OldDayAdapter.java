/*
 * Supplies rows to a PinnedSectionListView from a list of ArticleInfo. Entries with section 1 are
 * header rows that the list pins, and all other entries are article rows. Both kinds inflate the
 * same layout and differ only in which child views are visible, while the two view types keep
 * headers and articles in separate recycling pools. Article images come from info.id used as a
 * drawable resource and are sized from the screen width, either to full width or to a third of it.
 */
package com.cynovan.weimei.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.modle.article.ArticleInfo;
import com.cynovan.weimei.android.util.ToolUtil;
import com.cynovan.weimei.android.view.listview.PinnedSectionListView;

import java.util.List;

public class OldDayAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

	// 上下文
	private Context mContext;
	// 数据集合
	private List<ArticleInfo> list;

	public OldDayAdapter(Context mContext, List<ArticleInfo> list) {
		this.mContext = mContext;
		this.list = list;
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
	public int getViewTypeCount() {
		// Type 0 is for article rows and type 1 for section headers, so getItemViewType must
		// return only 0 or 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return list.get(position).section == 1 ? 1 : 0;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only the header type 1 is pinned, which matches getItemViewType.
		return viewType == 1;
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
			// With a 1080-pixel screen and dp2px returning 90 for 30, lpWidth is 990 and the
			// initial slot is 330x330.
			int lpWidth = ToolUtil.getScreenWidth((Activity) mContext) - ToolUtil.dp2px(mContext, 30);
			mViewHolder.itemImageView.setLayoutParams(new LinearLayout.LayoutParams(lpWidth / 3, lpWidth / 3));
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		ArticleInfo info = list.get(position);
		// Header rows show only the content text. The other three views are hidden so that a
		// recycled header never shows leftovers.
		if(info.section == 1) {
			mViewHolder.itemImageView.setVisibility(View.GONE);
			mViewHolder.itemTitle.setVisibility(View.GONE);
			mViewHolder.itemLable.setVisibility(View.GONE);
			mViewHolder.itemcontet.setVisibility(View.VISIBLE);
			mViewHolder.itemcontet.setText(info.content);
		} else {
			mViewHolder.itemTitle.setVisibility(View.VISIBLE);
			mViewHolder.itemTitle.setText(info.title);
			mViewHolder.itemcontet.setText(info.content);
			if(info.tagName == null) {
				mViewHolder.itemLable.setVisibility(View.GONE);
			} else {
				mViewHolder.itemLable.setVisibility(View.VISIBLE);
				mViewHolder.itemLable.setText(info.tagName);
			}
			// An id of 0 means the row has no image. Any other id is passed to setImageResource as
			// a drawable resource.
			if (info.id == 0) {
				mViewHolder.itemImageView.setVisibility(View.GONE);
				mViewHolder.itemcontet.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.itemImageView.setVisibility(View.VISIBLE);
				mViewHolder.itemImageView.setImageResource(info.id);
				int lpWidth = ToolUtil.getScreenWidth((Activity) mContext) - ToolUtil.dp2px(mContext, 30);
				// Type 1 shows the image at full width and hides the content. Other types show the
				// content together with a third-width image, which with the numbers above is 990
				// versus 330 pixels.
				if (info.type != 1) {
					mViewHolder.itemcontet.setVisibility(View.VISIBLE);
					lpWidth = lpWidth / 3;
				} else {
					mViewHolder.itemcontet.setVisibility(View.GONE);
				}
				mViewHolder.itemImageView.setLayoutParams(new LinearLayout.LayoutParams(lpWidth, lpWidth));
			}
		}
		return convertView;
	}

	class ViewHolder {

		TextView itemTitle;
		TextView itemcontet;
		TextView itemLable;
		ImageView itemImageView;

	}
}
