/*
 * Collapses the first child of this layout in two stages by pushing its top margin negative,
 * driven by vertical drags once ViewUtil reports the second child, the content, at its top edge.
 * onInterceptTouchEvent records where a gesture starts and decides when to take the drag.
 * onTouchEvent then moves the header with the finger and, when it passes a bound or the finger
 * lifts, calls animate, which runs a ValueAnimator to a resting margin and sets topViewState when
 * it ends. That state is shared by both touch handlers and canScrollVertically, and each margin
 * change is reported as progress to an optional OnTopViewScrollListener. Title heights must be set
 * before the first size change, because the ranges are computed only then.
 */
package com.norrerix.payrealization.ui.healthy.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.norrerix.payrealization.util.DisplayUtil;
import com.norrerix.payrealization.util.ViewUtil;

/**
 * <pre>
 * Desc     上下滚动隐藏布局。对上滚动和下拉滚动做了拦截处理判断。
 * </pre>
 */
public class TopViewHideLinearLayout extends LinearLayout {

    /**
     * Resting states of the header kept in topViewState; TOP_VIEW_SROLLING is set only while an
     * animation runs, and mFlag reuses the two hide values to remember the state a gesture began
     * in.
     */
    public static final int TOP_VIEW_FIRST_HIDE = 1;
    public static final int TOP_VIEW_SECOND_HIDE = 2;
    public static final int TOP_VIEW_SHOW = 3;
    public static final int TOP_VIEW_SROLLING = 4;//上下滑动中
    /**
     * Thresholds checked at ACTION_UP: a drag longer than this snaps on to the next state and a
     * shorter one snaps back; a drag of exactly this length matches none of those branches.
     */
    private final float DEFAULT_PULL_DOWN_HEIGHT = DisplayUtil.dpToPx(30);//下拉的最小距离
    private final float DEFAULT_PULL_UP_HEIGHT = DisplayUtil.dpToPx(30);//上拉的最小距离
    private View mTopView;//头部view
    private ViewGroup mContentView;

    private OnTopViewScrollListener mOnTopViewScrollListener;

    /**
     * Set only by setSecondTitleHeight; while false, upward drags in the first hidden state are
     * neither intercepted nor moved further.
     */
    private boolean mCanSecondScroll = false;//是否可以二次滚动
    private boolean mCanPull = false;//是否可以下拉

    /**
     * Header heights left visible after each stage; they enter the scroll ranges only in the first
     * onSizeChanged, so setting them afterwards leaves the ranges unchanged.
     */
    private int firstTitleHeight;//第一次隐藏后保留的title高度
    private int secondTitleHeight;//第二次隐藏的title高度

    /**
     * Absolute top margins of the two hidden stages, each the header height minus the kept title
     * height. Example: a 500 px header with titles of 100 and 40 px gives 400 and 460, so the
     * second stage spans 60 px.
     */
    private int mFirstScollMaxTop;//第一次隐藏的最大滚动距离
    private int mSecondScrollMaxTop;//第二次隐藏的最大滚动距离

    private int screenWidth;
    private int screenheight;
    private float mLastMotionX;//最后滚动x坐标
    private float mLastMotionY;//最后滚动y坐标
    private int mTouchSlop;//最小滑动距离
    /**
     * Read by both touch handlers and canScrollVertically; animate writes it, setting
     * TOP_VIEW_SROLLING while it runs and the target state when it ends.
     */
    private int topViewState = TOP_VIEW_SHOW;//topView的状态，默认显示
    private boolean canScroll = true;

    /**
     * Raw Y of the ACTION_DOWN seen in onInterceptTouchEvent, and the finger travel since then;
     * ACTION_UP reuses the last travel written by ACTION_MOVE.
     */
    float oldY;
    float distance;
    /**
     * Shared with the top view and changed in place by move and the animator, so each change to
     * topMargin is followed by setLayoutParams to trigger a new layout.
     */
    private MarginLayoutParams mMarginLayoutParams;
    /**
     * State the current gesture started in: set on ACTION_DOWN and reset to -1 on ACTION_UP.
     * Hidden-state branches in onTouchEvent run only when it matches topViewState, so a gesture
     * that began while shown or during an animation skips them.
     */
    private int mFlag = -1;

    /**
     * Makes onSizeChanged cache the children and ranges only once.
     */
    private boolean isOnce = false;

    public TopViewHideLinearLayout(Context context) {
        super(context);
        initData(context);
    }

    public TopViewHideLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public TopViewHideLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }

    public boolean isCanPull() {
        return mCanPull;
    }

    public void setCanPull(boolean canPull) {
        mCanPull = canPull;
    }

    public int getSecondTitleHeight() {
        return secondTitleHeight;
    }

    public void setSecondTitleHeight(int secondTitleHeight) {
        this.secondTitleHeight = secondTitleHeight;
        // Setting any second height turns on the second stage.
        mCanSecondScroll = true;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public int getFirstTitleHeight() {
        return firstTitleHeight;
    }

    public void setFirstTitleHeight(int firstTitleHeight) {
        this.firstTitleHeight = firstTitleHeight;
    }

    public int getTopViewState() {
        return topViewState;
    }

    /**
     * Caches the screen size and the scaled touch slop; the slop is the minimum vertical travel
     * before onInterceptTouchEvent takes a drag.
     */
    private void initData(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenheight = displayMetrics.heightPixels;

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!isOnce) {
            isOnce = true;
            // Child 0 must be the header with margin layout params and child 1 a ViewGroup holding
            // the content, or these casts throw.
            mTopView = getChildAt(0);
            mMarginLayoutParams = (MarginLayoutParams) mTopView.getLayoutParams();
            mFirstScollMaxTop = mTopView.getMeasuredHeight() - firstTitleHeight;
            mSecondScrollMaxTop = mTopView.getMeasuredHeight() - secondTitleHeight;
            mContentView = (ViewGroup) getChildAt(1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // With scrolling off, touches go to LinearLayout's own handling and the header stays where
        // it is.
        if (!canScroll) return super.onTouchEvent(event);

        final int action = event.getAction();


        switch (action) {
            case MotionEvent.ACTION_MOVE: //正在滚动

                // Measured from the ACTION_DOWN position, not the previous move, so the margin
                // follows the total drag; negative means upward.
                distance = event.getRawY() - oldY;//手指在Y轴方向的滚动距离


                if (topViewState == TOP_VIEW_SHOW) { //当前TopView显示
                    if (distance < 0) { //手指向上滚动隐藏相关view
                        // Clamped so the header never moves past the first hidden margin while
                        // dragging.
                        if (Math.abs(distance) > mFirstScollMaxTop) {
                            distance = -mFirstScollMaxTop;
                        }

                        move((int) distance);

                        // Once the touch Y reaches the kept title band or goes past the bottom,
                        // the drag ends with an animation to the first hidden state.
                        if (event.getY() <= getTop() + firstTitleHeight || event.getY() > getBottom()) {
                            pullUp(mMarginLayoutParams.topMargin, -mFirstScollMaxTop, TOP_VIEW_FIRST_HIDE, true);
                        }

                    } else if (mCanPull) {//如果外部调用标识可以下拉
                        // A downward drag with pulling allowed leaves the header in place and only
                        // reports the drag divided by 12, e.g. 120 px becomes 10.
                        pullFirstDownScroll(distance / 12);
                    } else { // 如果没有下拉情景
                        // Pins the header at margin 0 so a downward drag cannot push it below its
                        // shown position.
                        distance = 0;
                        move((int) distance);
                    }
                } else if (topViewState == TOP_VIEW_FIRST_HIDE && mFlag ==
                        TOP_VIEW_FIRST_HIDE) {//当前滚动到第一次隐藏状态,进行下拉判断
                    // A downward drag from the first hidden state raises the margin from
                    // -mFirstScollMaxTop. With range 400, a 100 px drag gives move(-300), and
                    // drags over 400 px stop at 0.
                    if (distance > 0) { //滚动中判断回弹范围
                        if (Math.abs(distance) > mFirstScollMaxTop) {
                            distance = mFirstScollMaxTop;
                        }

                        move((int) (distance - mFirstScollMaxTop));

                        if (event.getY() <= getTop() + firstTitleHeight || event.getY() > getBottom()) {
                            pullDown(mMarginLayoutParams.topMargin, 0, TOP_VIEW_SHOW, true);
                        }
                    } else {
                        // Without a second stage, an upward drag just animates back to the current
                        // hidden margin and consumes the event.
                        if (!mCanSecondScroll) {
                            pullUp(mMarginLayoutParams.topMargin, -mFirstScollMaxTop, TOP_VIEW_FIRST_HIDE, true);
                            return true;
                        }

                        // An upward drag is clamped to the second stage span: with ranges 400 and
                        // 460, a -100 px drag becomes -60 and gives move(-460), the second hidden
                        // margin.
                        if (Math.abs(distance) > Math.abs(mFirstScollMaxTop - mSecondScrollMaxTop)) {
                            distance = -Math.abs(mFirstScollMaxTop - mSecondScrollMaxTop);
                        }
                        move((int) (distance - mFirstScollMaxTop));

                        // Reaching the second title band or going past the bottom finishes the
                        // collapse by animation.
                        if (event.getY() <= getTop() + secondTitleHeight || event.getY() > getBottom()) {
                            pullUp(mMarginLayoutParams.topMargin, -mSecondScrollMaxTop,
                                    TOP_VIEW_SECOND_HIDE, false);

                        }
                    }

                } else if (topViewState == TOP_VIEW_SECOND_HIDE && mFlag ==
                        TOP_VIEW_SECOND_HIDE) {
                    //当前滚动到了二次隐藏状态
                    if (distance > 0) { //滚动中判断回弹范围
                        // A downward drag from the second hidden state rises from
                        // -mSecondScrollMaxTop by at most the stage span; with ranges 400 and 460,
                        // a 30 px drag gives -430.
                        if (Math.abs(distance) > mSecondScrollMaxTop -
                                mFirstScollMaxTop) {
                            distance = mSecondScrollMaxTop - mFirstScollMaxTop;
                        }
                        move((int) (distance - mSecondScrollMaxTop));
                        if (event.getY() <= getTop() || event.getY() > getBottom()) {
                            pullDown(mMarginLayoutParams.topMargin, -mFirstScollMaxTop, TOP_VIEW_FIRST_HIDE, false);
                        }
                    } else { //手指向上

                        // Upward drags keep the header at the second hidden margin.
                        pullUp(mMarginLayoutParams.topMargin, -mSecondScrollMaxTop, TOP_VIEW_SECOND_HIDE, false);
                    }
                }

                break;
            case MotionEvent.ACTION_UP: //手指抬起
                // Travel from the last move; a lift with no move keeps the 0 set on ACTION_DOWN,
                // so no branch below fires.
                float dis = distance;
                // From shown, an upward drag past the threshold collapses to the first stage, a
                // shorter one springs back to 0, and any downward drag ends the pull through
                // rollBack.
                if (topViewState == TOP_VIEW_SHOW) {//当前TopView显示
                    if (dis < 0 && Math.abs(dis) > DEFAULT_PULL_UP_HEIGHT) { //手指向上滚动隐藏相关view
                        pullUp(mMarginLayoutParams.topMargin, -mFirstScollMaxTop, TOP_VIEW_FIRST_HIDE, true);
                    } else if (dis < 0 && Math.abs(dis) < DEFAULT_PULL_UP_HEIGHT) {//恢复显示
                        pullDown(mMarginLayoutParams.topMargin, 0, TOP_VIEW_SHOW, true);
                    } else if (dis > 0) {//下拉滚动rollback
                        rollBack();
                    }
                } else if (topViewState == TOP_VIEW_FIRST_HIDE &&
                        mFlag == TOP_VIEW_FIRST_HIDE) {//当前滚动到第一次隐藏状态,进行下拉判断
                    // From the first stage, a downward drag past the threshold expands fully and a
                    // shorter one snaps back. Upward drags settle by the same threshold only with
                    // a second stage, since without one ACTION_MOVE already animated back.
                    if (dis > DEFAULT_PULL_DOWN_HEIGHT) {//回弹到顶部
                        pullDown(mMarginLayoutParams.topMargin, 0, TOP_VIEW_SHOW, true);
                    } else if (dis > 0 && dis < DEFAULT_PULL_DOWN_HEIGHT) {//以当前状态恢复
                        pullUp(mMarginLayoutParams.topMargin, -mFirstScollMaxTop, TOP_VIEW_FIRST_HIDE, true);
                    } else if (dis < 0 && Math.abs(dis) > DEFAULT_PULL_UP_HEIGHT && mCanSecondScroll) {
                        pullUp(mMarginLayoutParams.topMargin, -mSecondScrollMaxTop,
                                TOP_VIEW_SECOND_HIDE, false);
                    } else if (dis < 0 && Math.abs(dis) < DEFAULT_PULL_UP_HEIGHT && mCanSecondScroll) {
                        pullDown(mMarginLayoutParams.topMargin, -mFirstScollMaxTop,
                                TOP_VIEW_FIRST_HIDE, false);
                    }
                } else if (topViewState == TOP_VIEW_SECOND_HIDE && mFlag == TOP_VIEW_SECOND_HIDE) {
                    // From the second stage, a downward drag past the threshold returns to the
                    // first stage and a short one snaps back; drags longer than mFirstScollMaxTop
                    // match neither branch.
                    if (dis > DEFAULT_PULL_DOWN_HEIGHT && Math.abs(dis) <= mFirstScollMaxTop) {//回弹到一次隐藏状态
                        pullDown(mMarginLayoutParams.topMargin, -mFirstScollMaxTop, TOP_VIEW_FIRST_HIDE,
                                false);
                    } else if (dis > 0 && dis < DEFAULT_PULL_DOWN_HEIGHT) {//以二次隐藏状态恢复状态
                        pullUp(mMarginLayoutParams.topMargin, -mSecondScrollMaxTop,
                                TOP_VIEW_SECOND_HIDE, false);
                    }
                }
                //重置flag
                mFlag = -1;
                break;
        }
        // Consumes every event while scrolling is on, so the layout keeps getting the rest of the
        // gesture.
        return true;
    }

    private void rollBack() {
        // Tells the listener that a downward pull from the shown state ended; it fires only for
        // positive travel.
        if (mOnTopViewScrollListener != null && distance > 0) {
            mOnTopViewScrollListener.rollBack();
        }
    }


    /**
     * 下拉中的滚动事件接口
     *
     * @param scrollDistance
     */
    private void pullFirstDownScroll(float scrollDistance) {
        // Resets first-stage progress to zero before reporting the pull amount; zero or negative
        // amounts report nothing.
        if (null != mOnTopViewScrollListener && scrollDistance > 0) {
            mOnTopViewScrollListener.pullFirstScroll(0, 0);
            mOnTopViewScrollListener.pullFirstDownScroll(scrollDistance);
        }

    }

    /**
     * 移动view
     *
     * @param top y轴移动距离
     */
    private void move(int top) {
        mMarginLayoutParams.topMargin = top;
        mTopView.setLayoutParams(mMarginLayoutParams);

        // Progress is reported only inside a stage. In the first, margin -200 with range 400
        // reports 0.5 and 200 and clears the pull amount; a margin of exactly -mFirstScollMaxTop
        // reports nothing.
        if (top > -mFirstScollMaxTop && top <= 0) {
            if (null != mOnTopViewScrollListener) {

                float percent = (float) (mMarginLayoutParams.topMargin) / (float) mFirstScollMaxTop;

                mOnTopViewScrollListener.pullFirstScroll(Math.abs(percent), Math.abs(mMarginLayoutParams.topMargin));
                mOnTopViewScrollListener.pullFirstDownScroll(0);
            }
        } else if (top < -mFirstScollMaxTop && top > -mSecondScrollMaxTop) {
            if (null != mOnTopViewScrollListener) {
                // With ranges 400 and 460, margin -430 gives (-30)/(-60), so 0.5, and a value of
                // 430 plus 400.
                float percent = (float) (mMarginLayoutParams.topMargin + mFirstScollMaxTop)
                        / (float) (mFirstScollMaxTop - mSecondScrollMaxTop);
                mOnTopViewScrollListener.pullSecondScroll(Math.abs(percent),
                        Math.abs(mMarginLayoutParams.topMargin) + mFirstScollMaxTop);
            }
        }

    }


    /**
     * 下拉top View回弹
     *
     * @param startValue    起始
     * @param endValue      结束
     * @param topViewState  TopView动画结束的状态
     * @param ifFirstScroll 是否是第一次滚动
     */
    private void pullDown(int startValue, int endValue, int topViewState, boolean
            ifFirstScroll) {
        animate(startValue, endValue, topViewState, ifFirstScroll);
    }

    /**
     * 上拉top View向上弹动
     *
     * @param startValue    起始
     * @param endValue      结束
     * @param topViewState  TopView动画结束的状态
     * @param ifFirstScroll 是否是第一次滚动
     */
    private void pullUp(int startValue, int endValue, int topViewState, boolean
            ifFirstScroll) {
        animate(startValue, endValue, topViewState, ifFirstScroll);
    }

    /**
     * 属性动画执行移动
     *
     * @param startValue    起始
     * @param endValue      结束
     * @param topViewState  TopView动画结束的状态
     * @param ifFirstScroll 是否是第一次滚动，根据不同的状态滚动不同的滚动事件
     */
    private void animate(int startValue, int endValue, final int topViewState, final boolean
            ifFirstScroll) {
        // Animates the margin from its current value to endValue; the listeners below keep
        // topViewState and the callbacks in step.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
        // The divisor is an int quotient, so a first-hide range of 400 to 599 px gives 2, and
        // moving 300 px then lasts 150 ms. For a range under 200 px the divisor is held at 1.
        valueAnimator.setDuration(Math.abs(endValue - startValue) / Math.max(1, mFirstScollMaxTop / 200));
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                mMarginLayoutParams.topMargin = value;
                mTopView.setLayoutParams(mMarginLayoutParams);
                // First-stage animations report the fraction of the first range while the margin
                // is zero or negative, and a positive margin as a pull amount; second-stage ones
                // report the same fraction and value as move.
                if (ifFirstScroll) {
                    if (mOnTopViewScrollListener != null) {
                        if (mMarginLayoutParams.topMargin <= 0) {
                            float percent = (float) (mMarginLayoutParams.topMargin) / (float) mFirstScollMaxTop;
                            mOnTopViewScrollListener.pullFirstScroll(Math.abs(percent), Math.abs
                                    (mMarginLayoutParams.topMargin));
                        } else {
                            mOnTopViewScrollListener.pullFirstDownScroll(Math.abs(mMarginLayoutParams
                                    .topMargin));
                        }
                    }
                } else {
                    if (mOnTopViewScrollListener != null) {
                        float percent = (float) (mMarginLayoutParams.topMargin + mFirstScollMaxTop)
                                / (float) (mFirstScollMaxTop - mSecondScrollMaxTop);
                        mOnTopViewScrollListener.pullSecondScroll(Math.abs(percent), Math.abs
                                (mMarginLayoutParams.topMargin) + mFirstScollMaxTop);
                    }
                }
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Marks the layout busy, so onInterceptTouchEvent takes every event and
                // onTouchEvent matches none of its state branches until the end.
                TopViewHideLinearLayout.this.topViewState = TOP_VIEW_SROLLING;//动画滚动中
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The parameter hides the field, hence the qualified name; the new state and the
                // callback below follow the target the animation was started for.
                TopViewHideLinearLayout.this.topViewState = topViewState;

                switch (topViewState) {
                    case TOP_VIEW_FIRST_HIDE: //第一次被隐藏
                        if (null != mOnTopViewScrollListener) {
                            mOnTopViewScrollListener.pullFirstUp();
                        }
                        break;
                    case TOP_VIEW_SHOW:
                        if (null != mOnTopViewScrollListener) {
                            mOnTopViewScrollListener.pullFirstDown();
                        }
                        break;

                    case TOP_VIEW_SECOND_HIDE:
                        if (null != mOnTopViewScrollListener) {
                            mOnTopViewScrollListener.pullSecondUp();
                        }
                        break;
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        //是否可以滚动
        if (!canScroll) return super.onInterceptTouchEvent(ev);


        //动画中拦截
        boolean intercepted = topViewState == TOP_VIEW_SROLLING;

        final float y = ev.getRawY();
        final float x = ev.getRawX();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                mLastMotionX = x;
                // Start point for the travel in onTouchEvent; resetting distance stops a lift
                // without moves from reusing an earlier gesture's travel.
                oldY = ev.getRawY();
                distance = 0;

                // Records the starting state for the hidden branches of onTouchEvent; from shown,
                // mFlag stays -1.
                if (topViewState == TOP_VIEW_FIRST_HIDE) {
                    mFlag = TOP_VIEW_FIRST_HIDE;
                } else if (topViewState == TOP_VIEW_SECOND_HIDE) {
                    mFlag = TOP_VIEW_SECOND_HIDE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int yDiff = (int) Math.abs(y - mLastMotionY);
                int xDiff = (int) Math.abs(x - mLastMotionX);
                // A drag is taken only after vertical travel reaches the touch slop and ViewUtil
                // reports the content at its top edge; otherwise the content gets the events.
                if (yDiff >= mTouchSlop && canScroll) {
                    // Shown: both directions are taken.
                    if (topViewState == TOP_VIEW_SHOW && ViewUtil.isViewReachTopEdge(mContentView)) { //当前top显示
                        if (y - mLastMotionY < 0) { //向上滚动
                            intercepted = true;
                        } else if (y - mLastMotionY > 0) { //向下滚动
                            intercepted = true;
                        }
                    }

                    // First stage: downward always, upward only with a second stage.
                    if (topViewState == TOP_VIEW_FIRST_HIDE && ViewUtil
                            .isViewReachTopEdge(mContentView)) { //第一次topView被隐藏的状态
                        if (y - mLastMotionY > 0) { //向下滚动
                            intercepted = true;
                        } else if (y - mLastMotionY < 0) { //向上滚动
                            if (mCanSecondScroll) {
                                intercepted = true;
                            }
                        }
                    }

                    // Second stage: only downward.
                    if (topViewState == TOP_VIEW_SECOND_HIDE && ViewUtil
                            .isViewReachTopEdge(mContentView)) {//已经处于二次隐藏状态
                        if (y - mLastMotionY > 0) { //向下滚动
                            intercepted = true;
                        }
                    }
                }

                break;
            default:
                break;
        }

        return intercepted;
    }


    public void setOnTopViewScrollListener(OnTopViewScrollListener listener) {
        mOnTopViewScrollListener = listener;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Direction 0 reports false, and positive directions use LinearLayout's answer.
        if (direction == 0) return false;
        if (direction > 0) return super.canScrollVertically(direction);
        // A negative direction reports true while the header is collapsed and scrolling is on,
        // meaning the layout can still expand toward its top.
        if (canScroll) {
            if (mCanSecondScroll && topViewState == TOP_VIEW_SECOND_HIDE) {
                return true;
            } else if (topViewState == TOP_VIEW_FIRST_HIDE) {
                return true;
            }
        }

        return false;
    }

    /**
     * pullFirstScroll and pullSecondScroll get a stage fraction and a pixel value from move and
     * animate, and pullFirstDownScroll gets the pull amount. The three no-argument pull methods
     * fire when animations end in each state, and rollBack fires when a downward pull ends from
     * the shown state.
     */
    public interface OnTopViewScrollListener {
        void pullFirstScroll(float percent, float value);

        void pullSecondScroll(float percent, float value);

        void pullFirstDownScroll(float scrollPercent);

        void pullFirstUp();

        void pullFirstDown();

        void pullSecondUp();

        void rollBack();
    }


}
