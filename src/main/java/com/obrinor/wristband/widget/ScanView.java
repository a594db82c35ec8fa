/*
 * Draws fading ripple bands that widen outward from the edge of the background drawable. onMeasure
 * sets the size from that drawable. myDraw advances the shared process value and reschedules
 * itself each frame, while drawCircle paints the widest band and recurses inward. stop ends the
 * loop at the next draw, and start resets and restarts it.
 */
package com.obrinor.wristband.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * @ClassName: ScanView
 * @Description: 小波纹，自定义View
 */
public class ScanView extends View {
	/**
	 * Width in px of the outermost band; it drops back by one band width so the ripples look
	 * continuous.
	 */
	private float process = 0;
	// 圆圈从刚开始画到满需要的总时间
	private int aroundTime = 2000;
	// 底部圆圈共分多少层
	private int perNum = 2;

	private int postDelay = 10;// View重新绘制间隔

	private int dw, dh;
	// 画笔
	private Paint cirPaint;

	public ScanView(Context context) {
		super(context);
		init();
	}

	public ScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
			setClickable(true);
			cirPaint = new Paint();
			cirPaint.setAntiAlias(true); // 抗锯齿
			cirPaint.setStyle(Paint.Style.STROKE);// 设置空心
			cirPaint.setColor(Color.parseColor("#ffa901"));

	}

	private float multipleSize = 2.5f;

	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final Drawable background = getBackground();
		if (background == null) {
			return;
		}
		dw = Math.max(background.getMinimumWidth(), getMinimumWidth());
		dh = Math.max(background.getMinimumHeight(), getMinimumHeight());
		float maxSize = Math.max(dw, dh);
		// The square side is 2.5 times the larger side; for example, a 100 px background gives a
		// 250 px view.
		setMeasuredDimension((int) (maxSize * multipleSize), (int) (maxSize * multipleSize));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		myDraw(canvas);
	}
	
	/**
	 * @Title: myDraw 描述信息：绘画
	 */
	private void myDraw(Canvas canvas) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		float maxSize = Math.max(dw, dh);
		float radius = maxSize / 2f;
		float endRadius = Math.max(width, height) / 2f - radius;
		float circleRingWidth = endRadius / perNum;

		if (!isRun) {
			return;
		}
		// Draws floor(process / circleRingWidth) + 1 bands, at most perNum + 1. With a ring width
		// of 37.5, process 50 fails the i=2 test and the else test, then i=1 draws two bands.
		for (int i = perNum; i > 0; i--) {
			if (process >= i * circleRingWidth) {
				drawCircle(process, cirPaint, canvas, i + 1);// 画圈圈
				break;
			} else if (process < circleRingWidth) {
				drawCircle(process, cirPaint, canvas, 1);// 画圈圈
				break;
			}

		}

		float cirleRadiusMax = Math.min(width, height) / 2f;
		// For a 250 px view around a 100 px background: radius 50, cirleRadiusMax 125, step
		// 75×10/2000 = 0.375 px per frame; once process passes 75 it drops back by 37.5.
		process = process + (cirleRadiusMax - radius) * postDelay / aroundTime;
		if (process + radius > cirleRadiusMax) {
			process = process - circleRingWidth;
		}

		// 多长时间后再次重绘
		postInvalidateDelayed(postDelay);
	}

	/**
	 * @Title: drawCircle 描述信息：从最外圈画到里
	 */
	private void drawCircle(float pro, Paint paint, Canvas canvas, int num) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		float maxSize = Math.max(dw, dh);
		float radius = maxSize / 2f;
		float endRadius = Math.max(width, height) / 2f - radius;
		float circleRingWidth = endRadius / perNum;

		// Alpha falls linearly from 250 at zero width to 50 when the band reaches endRadius.
		float end = 250 - 200 / endRadius * pro;
		int alpha = (int) end;
		paint.setAlpha(alpha);
		paint.setStrokeWidth(pro);
		// A stroke of width pro centred at radius + pro/2 fills the band from the background's
		// edge outward by pro.
		canvas.drawCircle(width / 2f, height / 2f, radius + pro / 2f, paint);
		if (num > 1) {
			drawCircle(pro - circleRingWidth, paint, canvas, num - 1);
		}
	}

	private boolean isRun = true;
	
	public void start() {
		process = 0;
		isRun = true;
		invalidate();
	}

	public void stop() {
		isRun = false;
	}
	
	public boolean isRunning(){
		return isRun;
	}
}
