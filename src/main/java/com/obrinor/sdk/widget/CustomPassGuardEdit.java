/*
 * Draws a six-cell PIN box on top of PayPassGuard. onDraw paints a white rectangle with a grey
 * border, splits the width into six equal cells, and fills a dot in each cell whose position is
 * within the current text length. Any touch opens the pass-guard keyboard. The paints are created
 * once in init.
 */
package com.obrinor.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 六格密码输入框，每输入一位在对应格中画一个圆点
 */
public class CustomPassGuardEdit extends PayPassGuard {

	private Paint mPaint;
	private Paint mCirPaint;

	public CustomPassGuardEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.parseColor("#999999"));
		mPaint.setStrokeWidth(1);

		mCirPaint = new Paint();
		mCirPaint.setAntiAlias(true);
		mCirPaint.setColor(Color.BLACK);
		mCirPaint.setStyle(Paint.Style.FILL);
	}

	@SuppressLint("DrawAllocation") 
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		canvas.drawRect(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight(), mPaint);
		
		// Example: width 600 gives 100-pixel cells; with three characters, dots sit at x = 50, 150
		// and 250 with radius 20. The divider drawn at i = 6 lies on the right edge.
		float itemWidth = this.getMeasuredWidth() / 6f;
		for (int i = 1; i <= 6; i++) {
			float startX = itemWidth * i;
			Path mPath = new Path();
			mPath.moveTo(startX, 0);
			mPath.lineTo(startX, this.getMeasuredHeight());
			canvas.drawPath(mPath, mPaint);
			// Text longer than six characters still shows only six dots.
			if (this.getText().length() >= i) {
				canvas.drawCircle(itemWidth * (i - 1) + itemWidth / 2, this.getMeasuredHeight() / 2, itemWidth / 5, mCirPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch event, and super.onTouchEvent is never called.
		StartPassGuardKeyBoard();
		return true;
	}
}
