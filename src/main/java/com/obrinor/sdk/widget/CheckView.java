/*
 * Draws a verification code over random noise: each onDraw fills a light background, adds four
 * random lines and sixty random dots, then spreads the characters across equal-width cells in
 * random colours. Nothing is cached, so each redraw of the same text gets new noise and colours.
 */
package com.obrinor.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 图形验证码：把给定的字符画在带干扰线和噪点的底上。换码后调用 invaliChenkNum() 重画。
 */
public class CheckView extends View {

	private static final int[] COLORS = {Color.parseColor("#1E88E5"), Color.parseColor("#E53935"),
			Color.parseColor("#43A047"), Color.parseColor("#8E24AA"), Color.parseColor("#FB8C00")};

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();
	private String checkNum = "";

	public CheckView(Context context) {
		super(context);
	}

	public CheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCheckNum(String checkNum) {
		this.checkNum = checkNum == null ? "" : checkNum;
	}

	/** 重画验证码 */
	public void invaliChenkNum() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		canvas.drawColor(Color.parseColor("#F2F2F2"));
		paint.setStrokeWidth(2);
		for (int i = 0; i < 4; i++) {
			paint.setColor(COLORS[random.nextInt(COLORS.length)]);
			// nextInt(width + 1) yields 0 through width inclusive and stays legal when the view
			// has zero size.
			canvas.drawLine(random.nextInt(width + 1), random.nextInt(height + 1),
					random.nextInt(width + 1), random.nextInt(height + 1), paint);
		}
		for (int i = 0; i < 60; i++) {
			paint.setColor(COLORS[random.nextInt(COLORS.length)]);
			canvas.drawPoint(random.nextInt(width + 1), random.nextInt(height + 1), paint);
		}
		if (checkNum.length() == 0) {
			return;
		}
		// Each character gets an equal slot, e.g. width 200 and four characters give 50 px cells,
		// with text starting at x = 10, 60, 110 and 160.
		float cell = width / (float) checkNum.length();
		paint.setTextSize(height * 0.6f);
		paint.setFakeBoldText(true);
		for (int i = 0; i < checkNum.length(); i++) {
			paint.setColor(COLORS[random.nextInt(COLORS.length)]);
			float x = cell * i + cell * 0.2f;
			// The baseline sits at 70% of the height plus a random shift; with height 120 that is
			// 84 plus 0 to 19 minus 10, so between 74 and 93.
			float y = height * 0.7f + random.nextInt(Math.max(1, height / 6)) - height / 12f;
			canvas.drawText(String.valueOf(checkNum.charAt(i)), x, y, paint);
		}
	}
}
