/*
 * Binds a list of MoreAppInfo to rows of layout more_app_item_list_item, one row per entry in list
 * order. Each row shows the entry's name and intro and loads its image through the inherited image
 * loader, using options built for the launcher icon. Row views are reused, with their child views
 * kept in a ViewHolder stored in the row's tag.
 */
package com.cynovan.weimei.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.modle.user.MoreAppInfo;

import java.util.List;

/**
 * Recommended apps: image, name and intro of each MoreAppInfo.
 */
public class MoreAppAdapter extends MyListBaseAdapter {

	private List<MoreAppInfo> list;

	public MoreAppAdapter(Context mContext, List<MoreAppInfo> list) {
		super(mContext);
		this.list = list;
		// initOptions must run before any getView, because displayImage reads options. The
		// launcher icon shows while loading, for an empty image address and on failure.
		initOptions(R.drawable.ic_launcher);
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
		// The position doubles as the id, so ids follow list order and shift when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// A new row is inflated and its three child views are looked up once. A recycled row
		// brings them back from its tag, so the lookups are skipped.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.more_app_item_list_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.itemHead = (ImageView) convertView.findViewById(R.id.m_item_head);
			mViewHolder.itemName = (TextView) convertView.findViewById(R.id.m_item_name);
			mViewHolder.itemIntro = (TextView) convertView.findViewById(R.id.m_item_intro);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		MoreAppInfo info = list.get(position);
		mViewHolder.itemName.setText(info.name);
		mViewHolder.itemIntro.setText(info.intro);
		// Called on every bind, so a recycled row's old image gives way to this entry's image or
		// the placeholder.
		mImageLoader.displayImage(info.imageUrl, mViewHolder.itemHead, options);
		return convertView;
	}

	class ViewHolder {

		ImageView itemHead;
		TextView itemName;
		TextView itemIntro;
	}
}
