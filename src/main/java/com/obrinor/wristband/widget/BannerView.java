/*
 * Shows a horizontally paged banner with a row of indicator dots, one dot per page, filled from a
 * BannerAdapter. setAdapter stores the adapter and, when it is non-null, inflates the banner
 * layout into this view, builds the dots and attaches an inner PagerAdapter and page listener to
 * the ViewPager. The PagerAdapter asks the BannerAdapter for each page's View, and page changes
 * update the shared currentItem field and repaint the dots. When a drag ends on the first or last
 * page without settling, the listener wraps to the other end.
 */
package com.obrinor.wristband.widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrinor.wristband.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：BannerView
 */
public class BannerView extends FrameLayout {

    /**
     * One ImageView per page, in page order: index i is the dot for page i.
     */
    protected List<View> dotViewsList = new ArrayList<>();
    protected ViewPager viewPager;
    protected Context context;
    protected BannerAdapter adapter;
    /**
     * Index of the page shown, written by the page listener and read when the dots are rebuilt; it
     * is not reset when a new adapter is set.
     */
    protected int currentItem = 0;
    protected LinearLayout dotLayout = null;
    /**
     * Drawable ids for the highlighted dot and for every other dot, replaceable through
     * setDotImageId.
     */
    private int dot_focus = R.drawable.dot_focus;
    private int dot_blur = R.drawable.dot_blur;


    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /**
     * 类名:BannerView
     * 方法名:initBannerViewUI
     * 描述:初始化控件
     */
    protected void initBannerViewUI() {
        // Only reached with a non-null adapter; with a length of zero or less, the previous layout
        // and dots stay as they were.
        if (adapter.length() <= 0) {
            return;
        }
        // The layout is attached to this view, so any earlier copy and its dots are removed first.
        removeAllViews();
        dotViewsList.clear();
        LayoutInflater.from(context).inflate(R.layout.layout_banner_view, this, true);
        dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        dotLayout.removeAllViews();

        for (int i = 0; i < adapter.length(); i++) {
            adapter.getView(context, i);
            ImageView dotView = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, so neighbouring dots sit 8 pixels apart.
            lp.leftMargin = 4;
            lp.rightMargin = 4;
            dotLayout.addView(dotView, lp);
            dotViewsList.add(dotView);
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        viewPager.setFocusable(true);
        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.setOnPageChangeListener(new MyPageChangeListener());

        // If currentItem is not below the new length, no dot is highlighted, since setDot only
        // focuses the dot whose index equals it.
        setDot(currentItem);
    }


    /**
     * dotLayout is assigned in initBannerViewUI, so this needs an adapter with at least one item
     * to have been set first.
     */
    public void setDotGravity(int gravity) {
        dotLayout.setGravity(gravity);
    }

    /**
     * New drawables take effect on the next setDot call, at the next page change or adapter
     * change; dots already painted keep the old ones until then.
     */
    public void setDotImageId(int dot_focus, int dot_blur) {
        this.dot_blur = dot_blur;
        this.dot_focus = dot_focus;
    }

    /**
     * 类名:BannerView
     * 方法名:setDot
     * 描述:改变显示小点
     */
    private void setDot(int position) {
        // Example: with three dots and position 1, dot 1 gets dot_focus and dots 0 and 2 get
        // dot_blur; a position outside the range leaves every dot blurred.
        for (int i = 0; i < dotViewsList.size(); i++) {
            if (i == position) {
                dotViewsList.get(position).setBackgroundResource(dot_focus);
            } else {
                dotViewsList.get(i).setBackgroundResource(dot_blur);
            }
        }
    }

    public BannerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BannerAdapter adapter) {
        this.adapter = adapter;
        if (this.adapter != null) {
            initBannerViewUI();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Set true once a scroll reaches the settling phase, which a released swipe and a smooth
         * setCurrentItem both go through; a new drag resets it to false.
         */
        boolean isAutoPlay = false;

        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:// 界面切换
                    isAutoPlay = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:// 滑动结束
                    // 当前为最后一页，并且从左往右滑动，则切换到第一页
                    if (viewPager.getCurrentItem() == viewPager.getAdapter()
                            .getCount() - 1 && !isAutoPlay) {
                        // Example: with 4 pages, a drag on page 3 that goes to idle without
                        // settling jumps to page 0, and the branch below moves page 0 to page 3.
                        viewPager.setCurrentItem(0);
                    }
                    // 当前为第一页，并且从右往左滑动，则切换到最后一页
                    else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
                        viewPager.setCurrentItem(viewPager.getAdapter()
                                .getCount() - 1);
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentItem in step with swipes, so SlideBannerView's auto-advance continues
            // from the page the user chose.
            currentItem = position;
            setDot(position);
        }

    }

    private class MyPagerAdapter extends PagerAdapter {

        /**
         * The page is found for removal only when getView returns the same View instance that
         * showView returned for this position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(adapter.getView(context, position));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return adapter.length();
        }

        @Override
        public Object instantiateItem(View container, int position) {

            // The returned View is also the page key, matched by identity in isViewFromObject.
            View v = adapter.showView(position);

            ((ViewPager) container).addView(v);

            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }


    /**
     * getView is also called once per page while the dots are built; length gives both the dot
     * count and the page count.
     */
    public interface BannerAdapter {
        int length();

        View getView(Context context, int position);

        View showView(int position);
    }

}
