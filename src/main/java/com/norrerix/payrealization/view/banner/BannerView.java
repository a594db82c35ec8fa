/*
 * A banner made from an inflated layout that holds an auto-scrolling pager and a row of position
 * dots. setData builds one page view and one dot per item and hands the views and items to
 * BannerViewAdapter. It then starts scrolling every TIME milliseconds and keeps the dots in step
 * with the selected page through a page change listener.
 */
package com.norrerix.payrealization.view.banner;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrerix.payrealization.R;
import com.norrerix.payrealization.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * banner view
 */

public class BannerView extends RelativeLayout{

    private AutoScrollViewPager autoScrollViewPager;
    List<BannerBean> data;
    /**
     * Auto-scroll interval in milliseconds, passed to setInterval.
     */
    public static final int TIME = 3000;
    private LinearLayout positionLayout;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.banner_view, this);
        positionLayout = (LinearLayout) findViewById(R.id.bv_position_layout);
        autoScrollViewPager = (AutoScrollViewPager) findViewById(R.id.bv_scroll_pager);
    }

    public void setData(List<BannerBean> data) {
        this.data = data;
        init();
    }

    private void init() {
        // An empty or null list hides the banner. A later non-empty call sets it visible
        // again here.
        if (data == null || data.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        List<View> views = new ArrayList<>();
        int dotSize = (int) DisplayUtil.dpToPx(5);
        int dotMargin = (int) DisplayUtil.dpToPx(2);
        // Drops the dots from an earlier setData call so that a repeat call does not add to them.
        positionLayout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            View view = View.inflate(getContext(), R.layout.banner_header_home_pager_item, null);
            views.add(view);
            TextView textView = new TextView(getContext());
            // Each dot is a 5dp square with 2dp of space on either side. Its background drawable
            // can change look with the selected state set below and in onPageSelected.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
            layoutParams.setMargins(dotMargin, 0, dotMargin, 0);
            textView.setLayoutParams(layoutParams);
            textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.banner_view_point));
            if (i == 0) {
                //默认选中第一张图片
                textView.setSelected(true);
            }
            positionLayout.addView(textView);
        }
        autoScrollViewPager.setAdapter(new BannerViewAdapter(views, data, getContext()));
        autoScrollViewPager.startAutoScroll();
        autoScrollViewPager.setInterval(TIME);
        autoScrollViewPager.setCurrentItem(0);

        autoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Clears every dot, then selects the one at position. position works as a direct
                // dot index because the adapter's count and the dot count both equal data.size().
                for (int j = 0; j < positionLayout.getChildCount(); j++) {
                    positionLayout.getChildAt(j).setSelected(false);
                }
                positionLayout.getChildAt(position).setSelected(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
