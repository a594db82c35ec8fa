/*
 * Draws a translucent mask over the parts of the view outside the framing rectangle, then a white
 * outline on the rectangle itself. The rectangle is fetched from CameraManager on each draw, and
 * drawViewfinder only schedules a redraw.
 */
package com.obrinor.library.qrcode_zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.obrinor.library.qrcode_zxing.camera.CameraManager;

/**
 * 盖在相机预览上的扫描框：框外半透明遮罩，框为白色边线。框的位置取 CameraManager.getFramingRect()。
 */
public final class ViewfinderView extends View {

	/**
	 * An ARGB colour: alpha 0x60 (96 of 255, about 38% opaque) over black.
	 */
	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_STROKE = 4;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect frame = CameraManager.getInstance().getFramingRect();
		// With no rectangle nothing is drawn at all, mask included.
		if (frame == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		// Four bands cover the view without overlap: full-width strips above and below, and side
		// strips that span only the frame's height. Example: view 1080x1920 and frame
		// (240,660)-(840,1260) give top 0..660, left 0..240, right 840..1080 and bottom
		// 1260..1920.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setStyle(Paint.Style.STROKE);
		// The stroke is centred on the frame edges, so half of its 4 px lies over the mask.
		paint.setStrokeWidth(FRAME_STROKE);
		paint.setColor(Color.WHITE);
		canvas.drawRect(frame, paint);
	}

	/** 重画扫描框 */
	public void drawViewfinder() {
		invalidate();
	}
}
