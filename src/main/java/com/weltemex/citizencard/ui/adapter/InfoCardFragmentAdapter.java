package com.weltemex.citizencard.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.weltemex.citizencard.ui.fragment.InfoGovernmentFragment;
import com.weltemex.citizencard.ui.fragment.InfoPeopleFragment;

import java.util.ArrayList;

/**
 * Pager over the two fragments of InformationCardActivity: 0 people, 1 government. The pager itself is
 * InfoFragmentAdapter's; only the refresh differs.
 */
public class InfoCardFragmentAdapter extends InfoFragmentAdapter {

	public InfoCardFragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm, list);
	}

	/**
	 * 刷新fragment
	 * 
	 * @param position
	 */
	@Override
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
