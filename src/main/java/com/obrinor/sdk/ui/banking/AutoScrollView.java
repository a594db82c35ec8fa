/*
 * A vertical carousel ViewGroup. An AutoScrollAdapter supplies every item view up front, the
 * Recycler adds them all as children, and onLayout stacks them top to bottom while recording
 * cumulative bottoms in mItemHeights. Movement is the view's own scrollY, animated by a Scroller
 * that computeScroll applies each frame. A Handler tick scrolls to currentPosition every
 * gapMillis. Touch drags move scrollY directly, and on release snap() aligns to an item edge and
 * sets currentPosition, so the next tick continues from there. Adapter notifications reach a
 * DataSetObserver, which rebuilds or relayouts the children and restarts the tick.
 */
package com.obrinor.sdk.ui.banking;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 类描述：滚动View
 */

public class AutoScrollView extends ViewGroup {

    /**
     * The Scroller only computes positions over time. computeScroll reads them and calls scrollTo.
     */
    private Scroller mScroller;

    /**
     * -------------------- setAdapter 必须使用 -------------------
     */

    private MyDataSetObserver mObserver = new MyDataSetObserver();

    /**
     * Set only through setAdapter, which rejects null. The observer and Recycler dereference it
     * without checks.
     */
    private AutoScrollAdapter mAdapter;

    private Recycler mRecycler = new Recycler();

    /**
     * mItemHeights[i] is the bottom edge of item i in content coordinates, so item i's top is
     * mItemHeights[i-1]. For example, heights 40, 60 and 50 give 40, 100, 150. It is reallocated
     * with the adapter count on each adapter change and filled in onLayout.
     */
    private int[] mItemHeights;

    // 自动滚动开关
    private boolean autoScroll = true;

    /**
     * 当前的Item
     */
    private int currentPosition = -1;
    /**
     * 每次滚动的时间间隔，单位毫秒
     */
    private int gapMillis = 2000;

    /**
     * Each message animates to currentPosition, advances it with wrap to 0, and always reschedules
     * itself after gapMillis, even with no adapter. Only stop(), setAutoScroll(false) and
     * detaching from the window remove it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (mAdapter != null && mAdapter.getCount() > 0) {
                // smoothScrollToPosition reads mItemHeights, so this tick relies on a layout pass
                // having run since the last adapter change.
                smoothScrollToPosition(currentPosition);
                currentPosition++;
                if (currentPosition == mAdapter.getCount()) {
                    currentPosition = 0;
                }
            }
            sendEmptyMessageDelayed(1, gapMillis);
        }
    };

    /**
     * 上一次触摸的Y坐标
     */
    private float lastY = 0;
    /**
     * downPoint 用来判断是点击还是滑动
     */
    private Point downPoint = null;


    /**
     * =================================================================
     * 构造方法
     * ===================================================================
     */
    public AutoScrollView(Context context) {
        super(context);
        init();
    }


    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 方法描述：点击时，测算点在移动后的距离
     */
    public static double getDistance(double x1, double y1, double x2, double y2) {
        double dis = 0;
        double disX = (x2 - x1);
        double disY = (y2 - y1);
        // Plain Euclidean distance. For example, (0,0) to (3,4) gives 5.
        dis = Math.sqrt(disX * disX + disY * disY);
        return dis;
    }


    /**
     * ====================================================================
     * 方法
     * ====================================================================
     */

    private void init() {
        // 为mScroller对象初始化，并且把context传入
        mScroller = new Scroller(getContext());
    }


    /**
     * 调用startScroll时需要该方法配合使用
     */
    @Override
    public void computeScroll() {
        // Called during each draw. computeScrollOffset stays true while the animation runs, and
        // postInvalidate asks for another frame, so frames continue until the scroll ends.
        super.computeScroll();
        // 判断Scroller是否执行完毕：
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // 通知View重绘-invalidate()->onDraw()->computeScroll()
            postInvalidate();
        }
    }


    /**
     * 测量View
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only this view's own size is set here. Children are measured separately in onLayout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasure(100, widthMeasureSpec),
                getMeasure(50, heightMeasureSpec));
    }

    /**
     * AT_MOST and EXACTLY both take the spec size. UNSPECIFIED falls back to the default, so an
     * unconstrained view is 100 wide and 50 tall.
     */
    private int getMeasure(int defaultValue, int measureSpec) {
        // 用于存储测量出的View大小
        int result = defaultValue;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }

    /**
     * 重新布局
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child index i matches adapter position i because recycleView adds one child per item in
        // order. Each child gets this view's full width and its own unspecified-measure height.
        for (int i = 0; i < getChildCount(); i++) {
            // 先把子view的默认处理过程计算出来。
            View view = mRecycler.getView(i);
            view.measure(0, 0);
            // 获取子view高度
            int height = view.getMeasuredHeight();

            int top = 0;
            // 记录子view的累计底部位置
            if (i == 0) {
                // For example, with heights 40, 60 and 50, child 1 is laid out from 40 to 100 and
                // child 2 from 100 to 150.
                mItemHeights[i] = height;
                top = 0;
            } else {
                mItemHeights[i] = mItemHeights[i - 1] + height;
                top = mItemHeights[i - 1];
            }
            // 按照measure过程计算出的宽和高完成布局。
            view.layout(0, top, getMeasuredWidth(), mItemHeights[i]);
        }
    }

    /**
     * 获取数据Adapter
     */
    public AutoScrollAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * 设置数据源
     */
    public void setAdapter(AutoScrollAdapter mAdapter) {
        // A null adapter throws before any state is touched.
        if (mAdapter == null) throw new NullPointerException();
        if (this.mAdapter != null)
            this.mAdapter.unRegisterDataSetObserver(mObserver);
        mAdapter.registerDataSetObserver(mObserver);
        this.mAdapter = mAdapter;
        // Children are rebuilt right away, but the height array is only sized here. Its values
        // come from the layout pass that requestLayout triggers.
        mRecycler.recycleView(this.mAdapter);
        mItemHeights = new int[this.mAdapter.getCount()];
        requestLayout();
        // Any queued tick is dropped, and the first new tick waits half the gap (1000 ms with the
        // default 2000), giving the first item its viewing time.
        currentPosition = 0;
        mHandler.removeMessages(1);
        if (autoScroll && this.mAdapter.getCount() > 0) {
            // 第一个Item预留浏览时间
            mHandler.sendEmptyMessageDelayed(1, gapMillis / 2);
        }
    }

    /**
     * 获取item点击
     */
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * item点击
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // The listener is bound into each view's click handler, so it must be rebound here. Before
        // an adapter is set, itemViews is null and recycleClick returns.
        this.onItemClickListener = onItemClickListener;
        // 重新添加点击监听
        mRecycler.recycleClick(onItemClickListener, itemViews);
    }

    /**
     * 获取时间间隔
     */
    public int getGapMillis() {
        return gapMillis;
    }

    /**
     * 设置时间间隔
     */
    public void setGapMillis(int gapMillis) {
        // The new gap applies from the next tick the handler schedules. A tick already queued
        // keeps its old delay.
        this.gapMillis = gapMillis;
    }

    /**
     * 是否自动滚动
     */
    public boolean isAutoScroll() {
        return autoScroll;
    }

    /**
     * 设置自动滚动
     */
    public void setAutoScroll(boolean autoScroll) {
        // Enabling queues a tick even with no adapter; the handler tolerates that and keeps
        // rescheduling. Disabling removes the queued tick.
        this.autoScroll = autoScroll;
        if (!autoScroll) {
            if (mHandler.hasMessages(1))
                mHandler.removeMessages(1);
        } else {
            if (!mHandler.hasMessages(1)) {
                // 第一个Item预留浏览时间
                mHandler.sendEmptyMessageDelayed(1, gapMillis / 2);
            }
        }
    }

    /**
     * 方法描述：点击类
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // DOWN and MOVE return false, so children still receive the gesture, yet MOVE scrolls the
        // content anyway. UP intercepts only when the finger traveled 10 px or more, so a drag is
        // not delivered as a child click. Any other action, such as ACTION_CANCEL, returns true.
        boolean isIntercept = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downPoint = new Point((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves up. For example, lastY 200 and a new y of
                // 185 scroll the content down 15 px.
                float dy = lastY - event.getY();
                lastY = event.getY();
                // 开始滑动
                scrollBy(0, (int) dy);
                break;
            case MotionEvent.ACTION_UP:
                // downPoint is set only by an ACTION_DOWN passing through this method, so UP
                // handling depends on having seen that DOWN.
                double distence = getDistance(downPoint.x, downPoint.y,
                        event.getX(), event.getY());
                if (distence < 10) {
                    // 为点击事件
                    isIntercept = false;
                } else {
                    // 滑动事件
                    isIntercept = true;

                }
                // 开始自动处理
                snap();
                break;
            default:
                isIntercept = true;
                break;
        }
        return isIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events that reach here, because no child took them or after an intercept, go through the
        // same drag and snap logic. Returning true keeps the rest of the gesture coming to this
        // view.
        super.onTouchEvent(event);
        onInterceptTouchEvent(event);
        return true;

    }

    /**
     * 平滑滚动到指定位置的Item
     */
    public void smoothScrollToPosition(int position) {
        // A running animation is stopped first, so the new one starts from the current scrollY
        // rather than the old target.
        if (!mScroller.isFinished())
            mScroller.forceFinished(true);
        if (position == 0) {
            // Position 0 scrolls back to 0, and any other position scrolls to the previous item's
            // bottom, which is its top. For example, with bottoms 40, 100 and 150, position 2 from
            // scrollY 10 scrolls by 90 to 100 over 200 ms.
            mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), 200);
        } else {
            mScroller.startScroll(0, getScrollY(), 0, mItemHeights[position - 1]
                    - getScrollY(), 200);
        }
        invalidate();
    }

    /**
     * 手指松开后根据停留位置计算需要对齐的Item，并动画滚动过去<br>
     * 超出顶部时回到顶部；超出底部时使最后一项贴底；<br>
     * 否则依次对比各Item的位置，按停留在Item一半以上或以下决定对齐方向，并记录currentPosition。
     */
    private void snap() {
        // mItemHeights must be non-null, meaning setAdapter has run. With no items, it starts a
        // zero-distance scroll and leaves scrollY unchanged.
        int dstanceVerticl = getScrollY();
        // 没有item时不滚动
        if (mItemHeights.length == 0) {
            if (!mScroller.isFinished()) {
                mScroller.forceFinished(true);
            }
            mScroller.startScroll(0, 0, 0, 0, 200);
            invalidate();
            return;
        }
        int lastItemScroll = 0;
        // There are three cases. A negative scroll returns to the top. Scrolling past the last
        // item's bottom pulls the last item flush with the bottom edge. Otherwise the view aligns
        // to the nearest edge of the item containing scrollY.
        if (dstanceVerticl >= 0) {
            // 判断是否滑动超出底部
            if ((getMeasuredHeight() + dstanceVerticl) > mItemHeights[mItemHeights.length - 1]) {
                // 滑动超出底部，回弹使最后一项贴底
                lastItemScroll = Math.max(mItemHeights[mItemHeights.length - 1]
                        - getMeasuredHeight(), 0) - dstanceVerticl;
                // 记录贴底后第一个可见的item
                int currentItem = mItemHeights[mItemHeights.length - 1]
                        - getMeasuredHeight();
                for (int i = 0; i < mItemHeights.length; i++) {
                    if (mItemHeights[i] > currentItem) {
                        currentPosition = i;
                        break;
                    }
                }
            } else {
                // 判断停留在哪个位置上
                for (int i = 0; i < mItemHeights.length; i++) {
                    // For example, with bottoms 40, 100 and 150 and scrollY 75, the item is i=1,
                    // height 60, offset 35. Since 35 exceeds 30, the view scrolls +25 to 100 and
                    // currentPosition becomes 2. At scrollY 60, the offset 20 scrolls -20 back to
                    // 40 and keeps currentPosition at 1. The min keeps the index within the array.
                    if (dstanceVerticl < mItemHeights[i]) {
                        // Item高度
                        int currentItemHeight = 0;
                        // 用来判断获取的距离在Item的中间
                        int location = 0;
                        if (i == 0) {
                            currentItemHeight = mItemHeights[i];
                            location = dstanceVerticl;
                        } else {
                            currentItemHeight = (mItemHeights[i] - mItemHeights[i - 1]);
                            location = dstanceVerticl - mItemHeights[i - 1];
                        }
                        // 如果停留在Item一半以上的距离，那么就应该向下移动。
                        if (location > currentItemHeight / 2) {
                            // 距离Item顶点的高度
                            lastItemScroll = (currentItemHeight - location);
                            // 记录将要显示的item
                            currentPosition = Math.min(i + 1, mItemHeights.length - 1);
                            break;
                        } else {
                            lastItemScroll = -(location);
                            // 记录将要显示的item
                            currentPosition = i;
                            break;
                        }
                    }
                }
            }
        } else {
            lastItemScroll = -getScrollY();
            currentPosition = 0;
        }
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
        // The offset is relative to the current scrollY, so the animation ends at scrollY plus
        // lastItemScroll.
        mScroller.startScroll(0, getScrollY(), 0, lastItemScroll, 200);
        invalidate();
    }


    /**
     * 停止自动滚动
     */
    public void stop() {
        if (mHandler.hasMessages(1))
            mHandler.removeMessages(1);
    }

    /**
     * 继续自动滚动播放
     */
    public void resume() {
        // A tick is queued only if none is pending, so repeated attach or resume calls never start
        // a second chain.
        if (mAdapter == null)
            return;
        if (autoScroll && mAdapter.getCount() > 0 && !mHandler.hasMessages(1)) {
            mHandler.sendEmptyMessageDelayed(1, gapMillis / 2);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }


    /**
     * ========================================================================
     * Observer 用于监听用户数据的变化
     * ========================================================================
     */
    class MyDataSetObserver extends DataSetObserver {

        /**
         * The observer is registered only by setAdapter, which also sets mAdapter, so mAdapter is
         * non-null here.
         */
        @Override
        public void onChanged() {
            // 这里主要刷新从新添加item
            super.onChanged();
            mRecycler.recycleView(mAdapter);
            mItemHeights = new int[mAdapter.getCount()];
            requestLayout();
            // currentPosition resets to 0 only when auto scroll is on and items exist. Otherwise
            // it keeps its old value, which may exceed the new count.
            if (autoScroll && mAdapter.getCount() > 0) {
                if (mHandler.hasMessages(1))
                    mHandler.removeMessages(1);
                // 第一个Item预留浏览时间
                mHandler.sendEmptyMessageDelayed(1, gapMillis / 2);
                currentPosition = 0;
            }
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // 这里只重新布局，不重新添加item
            super.onInvalidated();
            // Children and the mItemHeights array stay as they are. The requested layout
            // recomputes the heights from the existing children.
            requestLayout();
            if (autoScroll && mAdapter.getCount() > 0) {
                if (mHandler.hasMessages(1))
                    mHandler.removeMessages(1);
                // 第一个Item预留浏览时间
                mHandler.sendEmptyMessageDelayed(1, gapMillis / 2);
                currentPosition = 0;
            }
            invalidate();
        }

    }


    /**
     * ===========================================================================
     * 回收器，主要回收View的视图
     * ===========================================================================
     */
    class Recycler {
        /**
         * All children are removed and the adapter is asked for a view at every index. itemViews
         * is replaced and clicks are rebound, so a rebuild also needs the current listener.
         */
        void recycleView(AutoScrollAdapter adapter) {
            removeAllViews();
            itemViews = new View[adapter.getCount()];
            // 逐步回收每一 个图层
            for (int i = 0; i < adapter.getCount(); i++) {
                itemViews[i] = adapter.getView(i);
                addView(itemViews[i]);
            }
            // 添加点击事件
            recycleClick(onItemClickListener, itemViews);
        }

        void clear() {
            removeAllViews();
        }

        /**
         * 添加点击事件
         */
        void recycleClick(final OnItemClickListener listener, View[] views) {
            if (views == null)
                return;
            for (int i = 0; i < views.length; i++) {
                // Each view's tag holds its index, and the click handler reads it back. Tags on
                // item views therefore belong to this view, and overwriting them breaks click
                // positions.
                views[i].setTag(i);
                views[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, (Integer) v.getTag());
                        }
                    }
                });
            }
        }

        /**
         * 根据 position 位置返回 View
         */
        View getView(int position) {
            // This works as an adapter position lookup only because children were added in adapter
            // order.
            return getChildAt(position);
        }
    }


    /**
     * ===========================================================================
     * Adapter
     * ===========================================================================
     */
    public static abstract class AutoScrollAdapter {

        /**
         * DataSetObservable throws IllegalStateException when the same observer is registered
         * twice or when an unregistered one is removed.
         */
        private DataSetObservable mDataSetObservable = new DataSetObservable();

        /**
         * 返回指定位置的item视图
         *
         * @param position item 的位置
         */
        public abstract View getView(int position);

        /**
         * 获取item的数量
         */
        public abstract int getCount();

        /**
         * 获取item项
         */
        public abstract Object getItem(int position);

        // -----------------------------------------
        // 手动调用数据更新
        // -----------------------------------------

        /**
         * 数据更新，重新添加所有item
         * 调用 DataSetObserver 中 onChanged() 方法
         */
        public void notifyDataSetChange() {
            // Calls onChanged on each registered observer, which rebuilds all item views.
            mDataSetObservable.notifyChanged();
        }

        /**
         * 重新布局，不重新添加item
         * 调用 DataSetObserver 中的 onInvalidated() 方法
         */
        public void notifyDataSetInvalidate() {
            // Calls onInvalidated on each registered observer, which relayouts without recreating
            // views.
            mDataSetObservable.notifyInvalidated();
        }

        /**
         * 用来注册对应的监听
         */
        public void registerDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.registerObserver(observer);
        }

        public void unRegisterDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.unregisterObserver(observer);
        }

    }


    /**
     * ===========================================================================
     * 其它对象
     * ===========================================================================
     */

    /**
     * 存储所有的 ItemView 主要用来setOnItemClickListener方法中进行点击监听
     */
    private View[] itemViews;
    /**
     * 点击事件
     */
    private OnItemClickListener onItemClickListener;

    /**
     * 条目点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
