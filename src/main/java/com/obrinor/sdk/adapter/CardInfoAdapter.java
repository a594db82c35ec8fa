/*
 * Pages a list of prebuilt CardInfoViewFuncView views in a ViewPager. Each page key is the view
 * itself, added to the container when the page is instantiated and removed when it is destroyed,
 * which is why isViewFromObject compares by identity.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obrinor.sdk.widget.CardInfoViewFuncView;

import java.util.List;

/**
 * <p>
 * <b>类名：</b> CardInfoAdapter
 * </p>
 * <p>
 * <b>描述：</b> ViewPager的PagerAdapter
 * </p>
 */
public class CardInfoAdapter extends PagerAdapter {

	private List<CardInfoViewFuncView> views;
	private Context					   context;

	public CardInfoAdapter(List<CardInfoViewFuncView> views, Context context) {
		this.views = views;
		this.context = context;
	}

	/**
	 * Empties the list that was passed to the constructor without notifying the pager, so the
	 * caller must call notifyDataSetChanged to keep getCount and the pager in step.
	 */
	public void clearViews() {
		views.clear();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
