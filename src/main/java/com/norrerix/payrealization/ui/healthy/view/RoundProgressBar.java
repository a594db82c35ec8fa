package com.norrerix.payrealization.ui.healthy.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norrerix.payrealization.util.DisplayUtil;

/**
 * 圆环进度条: 底色圆环上画出进度(0 到 100)所占的圆弧, 进度可以动画方式增长
 */
public class RoundProgressBar extends View {

    private static final long ANIMATE_TIME = 800;

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private float progress;
    private ValueAnimator animator;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float ringWidth = DisplayUtil.dpToPx(8);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(ringWidth);
        backPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    /**
     * @param progress 进度, 0 到 100, 超出的部分按 100 画
     * @param animate  true 时从 0 增长到 progress
     */
    public void setProgress(float progress, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        final float target = Math.min(progress, 100f);
        if (!animate) {
            this.progress = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(0f, target);
        animator.setDuration(ANIMATE_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RoundProgressBar.this.progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * 重设底色圆环的颜色(随运动、睡眠页切换渐变)
     */
    public void resetBackColor(int color) {
        backPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = backPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        canvas.drawArc(oval, -90, progress * 3.6f, false, progressPaint);
    }
}
