/*
 * Turns touches on a 3×3 grid into a string of point digits. onSizeChanged places nine centres in
 * a centred square. Each DOWN or MOVE position goes to touch(), which appends any newly hit point
 * to the shared selected list, along with any point it jumped over (found by middleOf). onDraw
 * paints lines through that list plus a trailing line to the finger. On UP, finish() builds the
 * digit string and passes it to the callback; the finished flag then blocks touches until a
 * rejected pattern is cleared after a delay.
 */
package com.obrinor.sdk.widget.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3×3 手势密码盘：点按编号
 * <pre>
 * 1 2 3
 * 4 5 6
 * 7 8 9
 * </pre>
 * 手指划过的点依次连成线（每点只取一次；跨过中间未选的点时把它一起选上），
 * 抬起时把点号串（如 "1235789"）交给 {@link GestureCallBack#callback(String)}。
 * 回调返回 true 时连线留在盘上；返回 false 时稍后清空，可以再画。
 */
public class Drawl extends View {

	/**
	 * Milliseconds a rejected pattern stays on screen before the posted runnable clears it.
	 */
	private static final long CLEAR_DELAY = 300;

	private final GestureCallBack callBack;
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** 九个点的圆心，下标 0..8 对应点号 1..9 */
	private final float[] cx = new float[9];
	/**
	 * Filled only in onSizeChanged, so hit tests and drawing use zeros until the view has a size.
	 */
	private final float[] cy = new float[9];
	private float radius;
	/**
	 * Zero-based indexes in touch order; each index is added at most once because both additions
	 * in touch() check contains first.
	 */
	private final List<Integer> selected = new ArrayList<Integer>();
	/**
	 * Last finger position; used for the trailing line, and only while drawing is true.
	 */
	private float moveX, moveY;
	private boolean drawing;
	/** 一次输入结束，等待清空或已被接受 */
	private boolean finished;

	public Drawl(Context context, GestureCallBack callBack) {
		super(context);
		this.callBack = callBack;
		float density = getResources().getDisplayMetrics().density;
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(2 * density);
		dotPaint.setStyle(Paint.Style.FILL);
		dotPaint.setColor(Color.parseColor("#1E88E5"));
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(4 * density);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setColor(Color.parseColor("#1E88E5"));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Example: a 900×1200 view gives cell 300, left 0 and top 150, so point 5 (index 4) sits
		// at (450, 600) with radius 90.
		float cell = Math.min(w, h) / 3f;
		float left = (w - cell * 3) / 2;
		float top = (h - cell * 3) / 2;
		for (int i = 0; i < 9; i++) {
			cx[i] = left + cell * (i % 3) + cell / 2;
			cy[i] = top + cell * (i / 3) + cell / 2;
		}
		radius = cell * 0.3f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Starts at 1 so each segment joins a point to the one before it.
		for (int i = 1; i < selected.size(); i++) {
			int a = selected.get(i - 1);
			int b = selected.get(i);
			canvas.drawLine(cx[a], cy[a], cx[b], cy[b], linePaint);
		}
		if (drawing && !selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(cx[last], cy[last], moveX, moveY, linePaint);
		}
		for (int i = 0; i < 9; i++) {
			boolean on = selected.contains(i);
			circlePaint.setColor(on ? Color.parseColor("#1E88E5") : Color.parseColor("#BBBBBB"));
			canvas.drawCircle(cx[i], cy[i], radius, circlePaint);
			if (on) {
				canvas.drawCircle(cx[i], cy[i], radius / 3, dotPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While finished is true every touch is swallowed. After an accepted pattern nothing in
		// this class resets the flag, so the board stays locked.
		if (finished) {
			return true;
		}
		moveX = event.getX();
		moveY = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A new DOWN always starts an empty path.
				selected.clear();
				drawing = true;
				touch(moveX, moveY);
				break;
			case MotionEvent.ACTION_MOVE:
				touch(moveX, moveY);
				break;
			case MotionEvent.ACTION_UP:
				drawing = false;
				finish();
				break;
			case MotionEvent.ACTION_CANCEL:
				drawing = false;
				selected.clear();
				break;
			default:
				break;
		}
		invalidate();
		return true;
	}

	/** 手指落在某点的圆里就选上它 */
	private void touch(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - cx[i];
			float dy = y - cy[i];
			// The squared distance avoids a square root. The first point hit wins and the loop
			// returns, so each event adds at most one touched point plus its middle point.
			if (dx * dx + dy * dy <= radius * radius && !selected.contains(i)) {
				if (!selected.isEmpty()) {
					int middle = middleOf(selected.get(selected.size() - 1), i);
					if (middle >= 0 && !selected.contains(middle)) {
						selected.add(middle);
					}
				}
				selected.add(i);
				return;
			}
		}
	}

	/** a、b 同行、同列或对角且隔一个点时返回中间点，否则 -1 */
	private int middleOf(int a, int b) {
		// Example: middleOf(0, 8) has row sum 2 and column sum 2, so m = 1*3+1 = 4, which is point
		// 5. middleOf(0, 1) has column sum 1, which is odd, so it returns -1.
		int ra = a / 3, ca = a % 3, rb = b / 3, cb = b % 3;
		if ((ra + rb) % 2 == 0 && (ca + cb) % 2 == 0) {
			int m = (ra + rb) / 2 * 3 + (ca + cb) / 2;
			return m == a || m == b ? -1 : m;
		}
		return -1;
	}

	private void finish() {
		if (selected.isEmpty()) {
			return;
		}
		StringBuilder result = new StringBuilder();
		for (int i : selected) {
			// Converts index to the digit shown on the board, so indexes 0, 4, 8 become "159".
			result.append(i + 1);
		}
		// Set before the callback runs, so touches that arrive while it works are ignored.
		finished = true;
		if (callBack != null && callBack.callback(result.toString())) {
			return;
		}
		// Reached when the callback is null or returns false.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				selected.clear();
				finished = false;
				invalidate();
			}
		}, CLEAR_DELAY);
	}

	/**
	 * 一次手势输入完成。
	 */
	public interface GestureCallBack {
		/**
		 * @param result 依次经过的点号，如 "1235789"
		 * @return true 保留连线（输入已被接受）；false 清空，等待下一次输入
		 */
		boolean callback(String result);
	}
}
