package com.norrerix.payrealization.ui.healthy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norrerix.payrealization.base.BaseFragment;

import java.util.List;

/**
 * 运动健康页的两页: 运动圆环、睡眠圆环
 */
public class HealthProgressViewPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public HealthProgressViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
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
