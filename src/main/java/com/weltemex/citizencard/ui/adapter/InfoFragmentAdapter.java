/*
 * Pages through a fixed list of fragments supplied by the caller, and lets the host ask the
 * fragment on one page to refresh itself. update picks the fragment type by page index: 0 head, 1
 * new, 2 assistant, 3 question.
 */
package com.weltemex.citizencard.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.weltemex.citizencard.ui.fragment.InfoAssistantFragment;
import com.weltemex.citizencard.ui.fragment.InfoHeadFragment;
import com.weltemex.citizencard.ui.fragment.InfoNewFragment;
import com.weltemex.citizencard.ui.fragment.InfoQuestionFragment;

import java.util.ArrayList;
import java.util.List;

public class InfoFragmentAdapter extends FragmentStatePagerAdapter {
	ArrayList<Fragment> list;
	private List<String> tagList;

	private FragmentManager fm;

	public InfoFragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm);
		this.fm = fm;
		this.list = list;
		tagList = new ArrayList<String>();

	}

	/**
	 * Returns the existing instance for the page rather than creating a new one.
	 */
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
		// A position outside the list throws IndexOutOfBoundsException; a null entry is skipped.
		Fragment fragment = list.get(position);
		if (fragment != null) {
			switch (position) {
			case 0:
				// If the fragment on a page isn't the expected type, the cast fails, the exception
				// is swallowed and nothing is refreshed. Positions above 3 do nothing.
				try {
					((InfoHeadFragment) fragment).update();
				} catch (ClassCastException e) {
				}
				break;
			case 1:
				try {
					((InfoNewFragment) fragment).update();
				} catch (ClassCastException e) {
				}
				break;
			case 2:
				try {
					((InfoAssistantFragment) fragment).update();
				} catch (ClassCastException e) {
				}
				break;
			case 3:
				try {
					((InfoQuestionFragment) fragment).update();
				} catch (ClassCastException e) {
				}
				break;
			}
		}
	}

}
