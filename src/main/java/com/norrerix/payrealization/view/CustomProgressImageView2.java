/*
 * Draws a thin outer ring with a filled pie slice that grows clockwise from twelve o'clock in
 * proportion to a percent. Colors, the starting percent and the default radius come from the
 * CirclePercentView styleable attributes. setPercent resets the shown percent to zero and starts a
 * RunningTask thread. That thread raises mCurPercent one step at a time and calls postInvalidate,
 * so onDraw redraws the slice on the UI thread at each step. kill stops the current thread; the
 * view itself calls it only when a new percent is set.
 */
package com.norrerix.payrealization.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.norrerix.payrealization.R;
import com.norrerix.payrealization.util.DisplayUtil;

public class CustomProgressImageView2 extends View {
    //内侧扇形颜色
    private int mSmallColor;
    //外圈圆环颜色
    private int mBigColor;
    //控件宽高
    private int mWidth, mHeight;
    //圆心坐标
    private float x, y;
    //内侧扇形扫过的角度
    private int mEndAngle;
    //半径
    private float mRadius;
    //当前经过的线程
    private RunningTask runningTask;
    //当前百分比
    private int mCurPercent;
    private Context context;

    public CustomProgressImageView2(Context context) {
        super(context);
        this.context = context;
        init(null, 0);
    }

    public CustomProgressImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs, 0);
    }

    public CustomProgressImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePercentView,
                defStyleAttr, 0);
        mCurPercent = a.getInteger(R.styleable.CirclePercentView_percent, 0);
        mSmallColor = a.getColor(R.styleable.CirclePercentView_smallColor, ContextCompat.getColor(getContext(), R.color.white));
        mBigColor = a.getColor(R.styleable.CirclePercentView_bigColor, ContextCompat.getColor(getContext(), R.color.white));
        // The radius attribute defaults to 50dp. It is used only by the wrap_content branch of
        // onMeasure, because exact sizes override it.
        mRadius = a.getDimensionPixelSize(R.styleable.CirclePercentView_radius, (int) DisplayUtil.dpToPx(50));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //宽高模式同时为 match_parents
        //使用模式固定的宽高
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {//同时有固定宽高
            // Exact sizes take the radius from half the width with integer division (201 px gives
            // 100) and center vertically on half the height. Any mode pair other than the two
            // handled here keeps the sizes from the previous pass, which are zero on the first
            // pass.
            mRadius = widthSize / 2;
            x = mRadius;
            y = heightSize / 2;
            mWidth = widthSize;
            mHeight = heightSize;
        }
        //宽高模式同时为AT_MOST wrap_content
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {//同时为wrap_content
            // wrap_content on both axes gives a square of side twice the radius, centered at
            // (radius, radius).
            mWidth = (int) (mRadius * 2);
            mHeight = (int) (mRadius * 2);
            x = mRadius;
            y = mRadius;
        }
        this.setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint;
        // Converts percent to degrees and truncates: 25 gives 90, and 33 gives 118.8, which
        // becomes 118.
        mEndAngle = (int) (mCurPercent * 3.6);
        //画外圈大圆环
        paint = new Paint();
        //设置抗锯齿
        paint.setAntiAlias(true);
        //设置画笔为空心
        paint.setStyle(Paint.Style.STROKE);
        //设置空心画笔的宽度
        paint.setStrokeWidth(DisplayUtil.dpToPx(1));
        //设置画笔颜色
        paint.setColor(mBigColor);
        // The 1dp stroke straddles its path, so pulling the radius in by 1dp keeps the ring inside
        // the view's bounds.
        canvas.drawCircle(x, y, mRadius - DisplayUtil.dpToPx(1), paint);
        //画实心的扇形
        Paint paint2 = new Paint();
        paint2.setColor(mSmallColor);
        paint2.setAntiAlias(true);
        // The slice's bounds are inset 1dp on each side to sit inside the ring. A start angle of
        // 270 is the top, and a positive sweep runs clockwise.
        RectF rectF = new RectF(DisplayUtil.dpToPx(1), DisplayUtil.dpToPx(1), mWidth - DisplayUtil.dpToPx(1),
                mHeight - DisplayUtil.dpToPx(1));
        //true 画出连接圆心的扇形
        canvas.drawArc(rectF, 270, mEndAngle, true, paint2);
    }

    public void setPercent(int percent) {
        // Only values above 100 are rejected, so 100 is accepted. With zero, the slice stays
        // empty.
        if (percent > 100) {
            throw new IllegalArgumentException("percent must less than 100!");
        }
        setCurPercent(percent);
    }

    public void kill() {
        if (runningTask != null) {
            runningTask.kill();
        }
        runningTask = null;
    }

    private void setCurPercent(int percent) {
        // The slice restarts from empty before the new thread counts up to the target.
        mCurPercent = 0;
        kill();
        // kill always leaves runningTask null, so a fresh thread is built here each time; a Thread
        // can be started only once.
        if (runningTask == null) {
            runningTask = new RunningTask(percent);
        }
        runningTask.start();
    }

    class RunningTask extends Thread {
        /**
         * Volatile so that the write made by kill on the calling thread is seen by the worker's
         * loop.
         */
        private volatile boolean isAlive = true;
        private int mPercent;
        private int sleepTime;

        RunningTask(int mPercent) {
            this.mPercent = mPercent;
            // Spreads the fill over about 30 seconds whatever the target. For 50, the thread
            // sleeps 600 ms per step over 50 steps; for 7, it sleeps 4285 ms per step, about 29995
            // ms in total.
            sleepTime = mPercent > 0 ? 30000 / mPercent : 0;
        }

        @Override
        public void run() {
            int num = 0;
            while (isAlive) {
                try {
                    // Once num reaches mPercent, no further updates are posted, and the loop ends
                    // only after kill clears isAlive.
                    if (num < mPercent) {
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        num += 1;
                        mCurPercent = num;
                        postInvalidate();
                    }
                } catch (Exception e) {
                }
            }
        }

        void kill() {
            isAlive = false;
        }
    }
}
