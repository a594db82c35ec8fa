package com.weltemex.citizencard.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.weltemex.citizencard.ui.fragment.InfoGovernmentFragment;
import com.weltemex.citizencard.ui.fragment.InfoPeopleFragment;

import java.util.ArrayList;

/**
 * Pager over the two fragments of InformationCardActivity: 0 people, 1 government.
 */
public class InfoCardFragmentAdapter extends FragmentStatePagerAdapter {
	ArrayList<Fragment> list;

	public InfoCardFragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * 刷新fragment
	 * 
	 * @param position
	 */
	public void update(int position) {
		Fragment fragment = list.get(position);
		if (fragment != null) {
			switch (position) {
			case 0:
				((InfoPeopleFragment) fragment).update();
				break;
			case 1:
				((InfoGovernmentFragment) fragment).update();
				break;
			}
		}
	}

}
