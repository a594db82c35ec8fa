/*
 * Draws a white ring and a blue disk, with a white pie slice that sweeps clockwise from the top
 * and starts over after each full turn. Each onDraw advances the slice and, while isRun holds,
 * schedules the next frame, so start and stop only switch that loop on and off.
 */
package com.obrinor.wristband.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obrinor.njcitizencard.R;

/**
 * @ClassName: RechargeView
 * @Description: 圆圈，自定义View
 */
public class RechargeView extends View {
	
	private Paint ringPaint, paintBlue, paintWhite;
	
	/**
	 * Angle of the white slice in degrees, from 0 up to just over 360, advanced once per drawn
	 * frame.
	 */
	private float sweepAngle=0;

	private Matrix matrix = new Matrix();
	
	public RechargeView(Context context) {
		super(context);
		init();
	}

	public RechargeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RechargeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init(){
		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);   //抗锯齿
		ringPaint.setStyle(Paint.Style.STROKE);//设置空心
		ringPaint.setStrokeWidth(2);
		ringPaint.setColor(Color.WHITE);
		
		paintBlue = new Paint();
		paintBlue.setStyle(Paint.Style.FILL);
		paintBlue.setAntiAlias(true);
		paintBlue.setColor(getResources().getColor(R.color.color_recharge_up));


		paintWhite = new Paint();
		paintWhite.setStyle(Paint.Style.FILL);
		paintWhite.setAntiAlias(true);
		paintWhite.setColor(Color.WHITE);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getMeasure(100,widthMeasureSpec);
		int height = getMeasure(100,heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
	
	private int getMeasure(int def, int measureVal) {
		int mode = MeasureSpec.getMode(measureVal);
		int val = MeasureSpec.getSize(measureVal);
		// def is kept only for UNSPECIFIED; AT_MOST and EXACTLY both take the offered size, so the
		// view fills whatever room it is given.
		int ret = def;
		if (mode == MeasureSpec.AT_MOST) {
			ret = val;
		} else if (mode != MeasureSpec.UNSPECIFIED) {
			if (mode == MeasureSpec.EXACTLY) {
				ret = val;
			}
		}
		return ret;
	}

	private int postDelay = 10;
	private int aroundTime = 5000;

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		float radius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2.0f;
		float centerX = getMeasuredWidth() / 2.0f;
		float centerY = getMeasuredHeight() / 2.0f;

		// Example: a 200×200 view gives radius 100, stroke 10 and radiusPaint 90, so the ring
		// straddles 85 to 95 and the blue disk reaches 90.
		float strokeW=radius/10;
		ringPaint.setStrokeWidth(strokeW);
		

		float radiusPaint=radius-strokeW;
		
        //画外圆
		canvas.drawCircle( centerX, centerY, radiusPaint, ringPaint);
		//画蓝色圆
		canvas.drawCircle( centerX, centerY, radiusPaint, paintBlue);

		// Bounds sit one pixel outside the blue disk on every side, so the slice (radius 91 in the
		// example) covers the disk's edge.
		RectF oval2 = new RectF(centerX - radius + strokeW-1.0f, centerY - radius + strokeW-1.0f, // 左上角的x,y坐标
				centerX + radius - strokeW+1.0f, centerY + radius - strokeW+1.0f);// 右下角的x,y坐标
        
        //画白色扇形图进度
		canvas.drawArc(oval2, 270, sweepAngle, true, paintWhite); 
		
		// With postDelay 10 and aroundTime 5000, this steps 0.72° per frame, so a full turn takes
		// about 500 frames or 5 s.
		sweepAngle=sweepAngle+360.0f/aroundTime*postDelay;
		if(sweepAngle>360){
			sweepAngle=0;
		}

		// The redraw loop goes on only while isRun is true. start() after stop() schedules the
		// first redraw again.
		if (isRun) {
			postInvalidateDelayed(postDelay);
		}
	}

	private boolean isRun=true;

	public void start(){
		if(!isRun){
			isRun=true;
			postInvalidate();
		}
	}

	public void stop(){
		isRun=false;
	}
	
}
