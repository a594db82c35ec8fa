/*
 * A pager adapter that shows one pre-inflated view per banner item and sets that view's image from
 * the item's drawable resource each time the page is instantiated. Page count is the number of
 * views. BannerView passes as many views as items, so positions already fall inside both lists.
 */
package com.norrerix.payrealization.view.banner;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrerix.payrealization.R;

import java.util.List;

/**
 * banner view 的适配器
 */

public class BannerViewAdapter extends PagerAdapter {

    private List<View> mListViews;
    private List<BannerBean> pagerItemList;
    private Context context;

    public BannerViewAdapter(List<View> mListViews, List<BannerBean> pagerItemList, Context context) {
        this.mListViews = mListViews;
        this.pagerItemList = pagerItemList;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Maps a pager position to a list index. An empty item list would make this modulo throw
        // ArithmeticException, but BannerView never builds the adapter for an empty list.
        final int mPos = position % pagerItemList.size();
        container.removeView(mListViews.get(mPos));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int mPos = position % pagerItemList.size();
        // Inserts at index 0 of the container's children. The same view object is returned as the
        // page key below.
        container.addView(mListViews.get(mPos), 0);
        View view = mListViews.get(mPos);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_img);
        imageView.setImageDrawable(ContextCompat.getDrawable(context,pagerItemList.get(mPos).getResource()));
        System.gc();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //预留点击事件
                BannerBean bean = pagerItemList.get(mPos);

            }
        });
        return mListViews.get(mPos);
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

}
