/*
 * A RelativeLayout that holds a ViewPager, with a placeholder ImageView stacked on top until an
 * adapter arrives. setAdapter installs the pager adapter, removes the image, attaches a circle
 * page indicator, and starts an auto-advance loop. The loop is one Handler message: each delivery
 * moves the pager one page forward, wrapping to 0, and next() requeues it after delayMillis. Every
 * requeue removes any pending copy first, so at most one message is queued. start and stop control
 * the loop from outside.
 */
package com.obrinor.sdk.ui.banking;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 类描述：自动滚动View
 */
public class BannerView extends RelativeLayout {
    /**
     * The message code used both to send and to remove the auto-advance tick.
     */
    private static final int WHAT_NEXT = 215737;
    private int delayMillis = 3000;

    private ViewPager pager;
    private CirclePageIndicator indicator;
    private ImageView iv;


    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // For example, with 3 pages and current page 2, next is 3, which wraps to 0. The loop
            // continues only inside this branch, so it stops once the pager has no adapter.
            if (pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() >= 1){
                int current = pager.getCurrentItem();
                int total = pager.getAdapter().getCount();
                int next = current + 1;
                if (next >= total) next = 0;
                pager.setCurrentItem(next);
                next();
            }
        }
    };

    public BannerView(Context context) {
        super(context);
        init();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        // --------------------------------------------------------------------
        // 初始化
        // --------------------------------------------------------------------
        // 添加 ViewPager
        pager = new ViewPager(getContext());
        // The image sits over the pager until an adapter is set.
        addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 添加 ImageView
        iv = new ImageView(getContext());
        addView(iv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
     }


    /**
     * 设置Adapter
     */
    public void setAdapter(final PagerAdapter adapter){
        if (adapter == null) {
            System.err.println("PagerAdapter is null!");
            return;
        }
        pager.setAdapter(adapter);

        // The indicator is created on the first setAdapter call and reused afterward. It is added
        // after 300 ms so that getWidth() is a laid-out value, with its height set to width/15, so
        // a 300 px wide banner gets 20 px. It is added only if the adapter then has more than one
        // page.
        if (indicator == null){
            indicator = new CirclePageIndicator(getContext());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, getWidth()/15);
                    params.addRule(ALIGN_PARENT_BOTTOM);
                    params.addRule(CENTER_HORIZONTAL);// 水平居中
                    if (adapter.getCount()>1) addView(indicator, params);
                }
            }, 300);
        }
        // The placeholder is removed on the first adapter. After that iv is null and this block is
        // skipped.
        if (iv != null){
            removeView(iv);
            iv = null;
        }
        // -----------------------------------------------
        // 将 ViewPager 加入到 指示器，并开始自动轮播
        // -----------------------------------------------
        indicator.setViewPager(pager);

        // Restarts the full delay, so the first page shows for delayMillis before advancing.
        next();
    }

    /***
     * 手动切换
     */
    public void setCurrentItem(int position){
        pager.setCurrentItem(position);
    }

    /**
     * 获取图片的个数
     */
    public int getItems(){
   	 // Returns 0 when no adapter is set.
   	 if (pager.getAdapter() == null) return 0;
   	 else 			  return pager.getAdapter().getCount();
	}

    /**
     * 开始自动轮播
     */
    public void start() {
        // Calling this while the loop runs resets the current delay rather than adding a second
        // tick.
        next();
    }

    /**
     * 停止自动轮播
     */
    public void stop() {
        handler.removeMessages(WHAT_NEXT);
    }

    public void setDelayMillis(int delayMillis) {
        // The new value applies from the next call to next(). A tick already queued keeps its old
        // delay.
        this.delayMillis = delayMillis;
    }

    /**
     *
     * 方法描述： 开始自动轮播
     */
    private void next() {
        handler.removeMessages(WHAT_NEXT);
        handler.sendEmptyMessageDelayed(WHAT_NEXT, delayMillis);
    }

    /**
     * 设置ViewPager的状态监听
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener){
        // indicator is null until setAdapter runs, so this must be called after an adapter is set.
        indicator.setOnPageChangeListener(listener);
    }

}
