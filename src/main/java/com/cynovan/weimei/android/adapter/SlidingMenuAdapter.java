/*
 * Supplies the side menu's rows from a list of SlidingMenuInfo, one row per entry. Each row is a
 * slidingmenu_list layout whose text is the entry's name.
 */
package com.cynovan.weimei.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.modle.slidingmeun.SlidingMenuInfo;

import java.util.List;

/**
 * Side menu rows: one per SlidingMenuInfo, showing its name.
 */
public class SlidingMenuAdapter extends BaseAdapter {

	private Context mContext;
	private List<SlidingMenuInfo> list;

	public SlidingMenuAdapter(Context mContext, List<SlidingMenuInfo> list) {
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
		// Ids are the positions themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing view is inflated. With no holder, the name view is looked up again on
		// every call, and its text is replaced each time.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.slidingmenu_list, null);
		}
		((TextView) convertView.findViewById(R.id.bl_slidingmenu_name)).setText(list.get(position).name);
		return convertView;
	}
}
