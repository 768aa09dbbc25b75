/*
 * Feeds a ViewPager one TodayFragment per PeriodInfo, creating each page's fragment on demand from
 * the entry at its position. The count equals the list size.
 */
package com.cynovan.weimei.android.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cynovan.weimei.android.fragment.maintab.TodayFragment;
import com.cynovan.weimei.android.modle.period.PeriodInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OldPeriodFragmentAdapter extends FragmentStatePagerAdapter {
	
	private List<PeriodInfo> list;
	private Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

	@SuppressLint("UseSparseArrays")
	public OldPeriodFragmentAdapter(FragmentManager fm, List<PeriodInfo> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions stay below getCount, so the modulo does not change the index.
		return TodayFragment.newInstance(list.get(position%list.size()));
	}
	
	@Override
    public int getCount() {
        return list.size();
    }
}
