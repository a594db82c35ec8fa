/*
 * A paged banner built on a ViewPager, with a row of indicator dots. Setting a BannerAdapter
 * inflates the layout once, rebuilds one dot per item, and attaches the pager adapter and the page
 * listener. When a page is selected, currentItem and the dot backgrounds are updated. When a drag
 * at either end settles without changing page, the listener jumps to the opposite end.
 */
package com.obrinor.sdk.widget;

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

import com.obrinor.njcitizencard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横幅控件
 */
public class BannerView extends FrameLayout {

    protected Context context;
    /** 横幅广告适配器 */
    protected BannerAdapter adapter;
    /** 横幅广告控件 */
    protected ViewPager viewPager;
    /** 小点集合 */
    protected List<View> dotViewsList = new ArrayList<View>();
    /** 当前页（横幅位置） */
    protected int currentItem = 0;
    /** 小点布局 */
    protected LinearLayout dotLayout = null;
    /**
     * Drawable ids for the selected and unselected dots. They can be replaced with setDotImageId.
     */
    private int dot_focus = R.drawable.dot_focus;
    private int dot_blur = R.drawable.dot_blur;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 初始化横幅广告控件，只在有adapter的情况下才会做初始化
     */
    protected void initBannerViewUI() {
        // With an empty adapter nothing is built, and dotLayout stays null, so setDotGravity and
        // dismissDotView would have nothing to act on.
        int length = adapter.length();
        if (length <= 0) {
            return;
        }
        // The layout is inflated only on the first successful build, because viewPager is assigned
        // further down. Later calls reuse the existing views and just rebuild the dots.
        if (viewPager == null) {
            LayoutInflater.from(context).inflate(R.layout.layout_banner_view, this, true);
        }
        dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        dotLayout.removeAllViews();
        dotViewsList.clear();
        for (int i = 0; i < length; i++) {
            View view = adapter.getView(context, i);
            ImageView dotView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins are raw pixels, not dp.
            params.leftMargin = 4;
            params.rightMargin = 4;
            dotLayout.addView(dotView, params);
            dotViewsList.add(dotView);
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setFocusable(true);

        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
        // Restores the dot for the last selected page, which is 0 on the first build.
        setDot(currentItem);
    }

    /**
     * 设置横幅点
     *
     * @param gravity
     *             Gravity.CENTER;//居中 Gravity.LEFT;//居左 Gravity.RIGHT;//居右
     */
    public void setDotGravity(int gravity) {
        dotLayout.setGravity(gravity);
    }

    /**
     * 隐藏小点
     */
    public void dismissDotView(){
    	dotLayout.setVisibility(View.GONE);
    }
    
    /**
     * 设置小点图片id
     * 
     * @param focusId 选中时的图片
     * @param blurId 未选中时的图片
     */
    public void setDotImageId(int focusId,int blurId) {
        // Applies only from the next setDot call onward. Dots already drawn keep their old
        // backgrounds until the page changes.
        this.dot_blur = blurId;
        this.dot_focus = focusId;
    }

    /**
     * The dot at selectItem gets the focus drawable and every other dot gets the blur drawable. An
     * index outside the list leaves all dots blurred.
     */
    private void setDot(int selectItem) {
        for (int i = 0; i < dotViewsList.size(); i++) {
            if (i == selectItem) {
                dotViewsList.get(selectItem).setBackgroundResource(dot_focus);
            } else {
                dotViewsList.get(i).setBackgroundResource(dot_blur);
            }
        }
    }

    /** 获取广告适配器 */
    public BannerAdapter getAdapter() {
        return adapter;
    }

    /** 设置广告适配器 */
    public void setAdapter(BannerAdapter adapter) {
        // A null adapter is stored but leaves the existing UI untouched.
        this.adapter = adapter;
        if (this.adapter != null) {
            initBannerViewUI();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    //横幅图片适配器
    private class MyPagerAdapter extends PagerAdapter {

        /**
         * Removal only has an effect if getView returns the same View instance that showView added
         * for that position, because views are matched by identity.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(adapter.getView(context, position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = adapter.showView(position);

            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return adapter.length();
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable parcelable, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    //翻页监听
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Records whether the latest gesture settled onto a page. Each drag resets it to false,
         * and settling sets it to true.
         */
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:// 界面切换
                    isAutoPlay = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:// 滑动结束
                    // Reaching idle without settling means the user dragged at an edge and the
                    // page did not move. In that case the pager wraps: with 3 pages, a drag on
                    // page 2 jumps to page 0, and a drag on page 0 jumps to page 2. The jump
                    // itself settles, which sets the flag and prevents a loop.
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isAutoPlay) {
                        viewPager.setCurrentItem(0);
                    } else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                    }
                    break;
                default:
                    break;

            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Recorded so that getCurrentItem and a later rebuild in initBannerViewUI can restore
            // the selected dot.
            currentItem = position;
            setDot(currentItem);
        }

    }

    /**
     * @ClassName: BannerAdapter
     * @Description: 横幅广告适配器
     */
    public static interface BannerAdapter {
        /** 横幅广告数量 */
        public abstract int length();

        /** 获取指定位置的横幅广告View */
        public abstract View getView(Context context, int position);

        /** 展示界面 */
        public abstract View showView(int position);
    }
}
