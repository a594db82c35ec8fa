/*
 * Draws the crop overlay: four shaded rectangles around the frame and a white one-dp outline on
 * it. Changing the padding or proportion invalidates the view, and the frame is recomputed from
 * the current size on the next draw.
 */
package com.obrinor.sdk.widget.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 裁剪框：左右各留 horizontalPadding 像素，框宽 ÷ 框高 = proportion，上下居中；
 * 框外蒙一层半透明黑色，框上画白边。与 ClipZoomImageView 用同样的参数，画出的框就是 clip() 截的区域。
 */
public class ClipImageBorderView extends View {

	private int horizontalPadding;
	private float proportion = 1f;
	private final Paint shadePaint = new Paint();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ClipImageBorderView(Context context) {
		super(context);
		shadePaint.setColor(Color.parseColor("#AA000000"));
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setHorizontalPadding(int horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
		invalidate();
	}

	public void setProportion(float proportion) {
		this.proportion = proportion;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		float frameWidth = width - 2 * horizontalPadding;
		// E.g. width 1080, padding 40 and proportion 2 give a 1000 x 500 frame; with height 1500
		// its top is 500 and its bottom 1000.
		float frameHeight = frameWidth / proportion;
		float top = (height - frameHeight) / 2;
		float bottom = top + frameHeight;
		float right = width - horizontalPadding;
		// The four bands above, below, left and right of the frame do not overlap, so the frame
		// stays unshaded.
		canvas.drawRect(0, 0, width, top, shadePaint);
		canvas.drawRect(0, bottom, width, height, shadePaint);
		canvas.drawRect(0, top, horizontalPadding, bottom, shadePaint);
		canvas.drawRect(right, top, width, bottom, shadePaint);
		canvas.drawRect(horizontalPadding, top, right, bottom, borderPaint);
	}
}
