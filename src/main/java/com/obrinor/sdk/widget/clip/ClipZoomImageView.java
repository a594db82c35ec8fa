/*
 * Shows a bitmap through an image matrix that the user can pinch and drag, while keepCovering
 * moves it back whenever an edge would enter the crop frame. onLayout sets the starting matrix
 * after each image or geometry change: the smallest scale that fills the frame, centred in the
 * view. Pinch scaling is held between that scale and MAX_ZOOM times it, and clip renders the view
 * and cuts out the frame.
 */
package com.obrinor.sdk.widget.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 待裁剪的图片：双指缩放、单指拖动，图片始终盖满裁剪框（框的位置同 ClipImageBorderView）。
 * clip() 返回框内的那一块。
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

	/** 最多放大到盖满裁剪框所需比例的几倍 */
	private static final float MAX_ZOOM = 4f;

	private int horizontalPadding;
	private float proportion = 1f;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	/** 刚好盖满裁剪框的缩放比例 */
	private float minScale = 1f;
	/**
	 * Cleared by every setter so the next layout rebuilds the matrix from scratch.
	 */
	private boolean initialized;
	private float lastX, lastY;
	/**
	 * Pointer count of the previous event; when it changes, the drag anchor resets so adding or
	 * lifting a finger does not make the image jump.
	 */
	private int lastPointerCount;

	public ClipZoomImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, this);
	}

	public void setHorizontalPadding(int horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
		initialized = false;
		requestLayout();
	}

	public void setProportion(float proportion) {
		this.proportion = proportion;
		initialized = false;
		requestLayout();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		initialized = false;
		requestLayout();
	}

	private RectF frame() {
		float frameWidth = getWidth() - 2 * horizontalPadding;
		float frameHeight = frameWidth / proportion;
		float top = (getHeight() - frameHeight) / 2;
		return new RectF(horizontalPadding, top, horizontalPadding + frameWidth, top + frameHeight);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Drawable d = getDrawable();
		// Runs on the first layout after a new image or setting and whenever the bounds change,
		// discarding any zoom or pan.
		if ((!initialized || changed) && d != null && getWidth() > 0) {
			RectF frame = frame();
			int dw = d.getIntrinsicWidth();
			int dh = d.getIntrinsicHeight();
			// The larger ratio makes both sides cover the frame, e.g. a 1000 x 500 frame over a
			// 2000 x 2000 image gives max(0.5, 0.25) = 0.5.
			minScale = Math.max(frame.width() / dw, frame.height() / dh);
			matrix.reset();
			matrix.postScale(minScale, minScale);
			// The frame is centred in the view as well, so the centred image covers it fully.
			matrix.postTranslate((getWidth() - dw * minScale) / 2, (getHeight() - dh * minScale) / 2);
			setImageMatrix(matrix);
			initialized = true;
		}
	}

	private float currentScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		// Only uniform scales and translations are applied, so the X scale equals the Y scale.
		return values[Matrix.MSCALE_X];
	}

	/** 把图片拉回到盖满裁剪框的位置 */
	private void keepCovering() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(image);
		RectF frame = frame();
		float dx = 0, dy = 0;
		// Only one side per axis can need pulling in, because the scale never drops below
		// minScale, which keeps the image at least as large as the frame.
		if (image.left > frame.left) {
			dx = frame.left - image.left;
		} else if (image.right < frame.right) {
			dx = frame.right - image.right;
		}
		if (image.top > frame.top) {
			dy = frame.top - image.top;
		} else if (image.bottom < frame.bottom) {
			dy = frame.bottom - image.bottom;
		}
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (getDrawable() == null) {
			return true;
		}
		float scale = currentScale();
		float factor = detector.getScaleFactor();
		float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, scale * factor));
		// The factor is recomputed from the clamped target, e.g. scale 0.5, minScale 0.5 and a
		// pinch of 0.8 give target 0.5 and factor 1, so the image stops shrinking.
		factor = target / scale;
		matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		keepCovering();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event reaches the scale detector first; the pan below also runs during a pinch and
		// follows the fingers' midpoint.
		scaleDetector.onTouchEvent(event);
		int count = event.getPointerCount();
		float x = 0, y = 0;
		for (int i = 0; i < count; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x /= count;
		y /= count;
		if (count != lastPointerCount) {
			lastX = x;
			lastY = y;
			lastPointerCount = count;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (getDrawable() != null) {
					// Moves by the centroid's travel since the previous event, then clamps back
					// over the frame.
					matrix.postTranslate(x - lastX, y - lastY);
					keepCovering();
				}
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastPointerCount = 0;
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * 截出裁剪框内的图像。
	 */
	public Bitmap clip() {
		// Renders the whole view, with the image as the matrix places it, into a view-sized
		// bitmap, then copies the frame area with its float edges truncated to ints.
		Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(whole));
		RectF frame = frame();
		return Bitmap.createBitmap(whole, (int) frame.left, (int) frame.top, (int) frame.width(), (int) frame.height());
	}
}
