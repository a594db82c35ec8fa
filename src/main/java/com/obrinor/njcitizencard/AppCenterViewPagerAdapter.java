/*
 * Serves a ViewPager the fragments from the latest setFragments call in list order; both the count
 * and the items come from that one list.
 */
package com.obrinor.njcitizencard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页五个tab的页面适配器：按顺序返回 setFragments 交来的 fragment。
 */
public class AppCenterViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments = new ArrayList<Fragment>();

	public AppCenterViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragments(List<Fragment> fragments) {
		// Stored by reference, not copied; notifyDataSetChanged makes the pager read getCount
		// again.
		this.fragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
