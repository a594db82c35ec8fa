/*
 * Builds a three-row picker on a ScrollView: setItems fills a vertical LinearLayout with one
 * fixed-height row per item plus a blank row above and below, so item i sits in the middle band
 * when scrollY equals i * itemHeight. After a touch ends, a polling runnable waits for the scroll
 * to stop, then settle snaps to the nearest row, updates selectedIndex, recolours the rows and
 * notifies the listener.
 */
package com.obrinor.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：一次显示三行，中间一行（两条横线之间）是选中项。滚动停下后对齐到最近的一行，
 * 并回调 {@link OnWheelViewListener#onSelected(int, String)}。下标从 0 起，对应 setItems 的列表。
 */
public class WheelView extends ScrollView {

	/** 选中行上下各留几行 */
	private static final int OFFSET = 1;

	private final LinearLayout container;
	private final List<String> items = new ArrayList<String>();
	private final int itemHeight;
	private final Paint linePaint = new Paint();
	private int selectedIndex;
	private OnWheelViewListener onWheelViewListener;

	private final Runnable scrollChecker = new Runnable() {
		// Holds the previous sample; -1 marks a fresh check, so the first run always posts again.
		private int lastScrollY = -1;

		@Override
		public void run() {
			int y = getScrollY();
			// Still moving, e.g. a fling: sample again in 50 ms; two equal samples 50 ms apart
			// count as stopped.
			if (y != lastScrollY) {
				lastScrollY = y;
				postDelayed(this, 50);
				return;
			}
			lastScrollY = -1;
			settle();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Rows are 40 dp tall, e.g. 120 px at density 3.0, which makes the whole view 360 px.
		itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		setVerticalScrollBarEnabled(false);
		setWillNotDraw(false);
		linePaint.setColor(Color.parseColor("#83cde6"));
		linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container);
	}

	public void setItems(List<String> list) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		container.removeAllViews();
		// The blank padding rows let the first and last items reach the middle band.
		for (int i = 0; i < OFFSET; i++) {
			container.addView(createItem(""));
		}
		for (String item : items) {
			container.addView(createItem(item));
		}
		for (int i = 0; i < OFFSET; i++) {
			container.addView(createItem(""));
		}
		// Selection resets to item 0, and the listener is not told.
		selectedIndex = 0;
		refreshColors();
	}

	private TextView createItem(String text) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setTextSize(18);
		tv.setText(text);
		return tv;
	}

	/**
	 * 选中第 position 项（超出范围时取最近的一项）并滚到它。
	 */
	public void setSeletion(int position) {
		// Out-of-range positions clamp, e.g. 7 with five items becomes 4 and -3 becomes 0; with no
		// items it stays 0.
		selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
		refreshColors();
		final int y = selectedIndex * itemHeight;
		scrollTo(0, y);
		// Before the first layout the content has no height, so the immediate scrollTo is clamped
		// to 0; the posted repeat runs after layout so the position holds. Neither call notifies
		// the listener.
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, y);
			}
		});
	}

	/** 选中项的文字；没有数据时为空串 */
	public String getSeletedItem() {
		if (selectedIndex < 0 || selectedIndex >= items.size()) {
			return "";
		}
		return items.get(selectedIndex);
	}

	public int getSeletedIndex() {
		return selectedIndex;
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	/** 滚动停下后对齐到最近的一行，选中项变了就回调 */
	private void settle() {
		if (items.isEmpty()) {
			return;
		}
		// Rounds to the nearest row, e.g. itemHeight 120 and scrollY 190 give 1.58, so index 2,
		// followed by a smooth scroll of 50 px to 240.
		int index = Math.round(getScrollY() / (float) itemHeight);
		index = Math.max(0, Math.min(index, items.size() - 1));
		if (getScrollY() != index * itemHeight) {
			smoothScrollTo(0, index * itemHeight);
		}
		// The listener fires only when the snapped index differs from the current one.
		if (index != selectedIndex) {
			selectedIndex = index;
			refreshColors();
			if (onWheelViewListener != null) {
				onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
			}
		}
	}

	private void refreshColors() {
		for (int i = 0; i < container.getChildCount(); i++) {
			TextView tv = (TextView) container.getChildAt(i);
			// Child i shows item i - OFFSET, so the padding rows never match and stay grey.
			tv.setTextColor(i - OFFSET == selectedIndex ? Color.parseColor("#333333") : Color.parseColor("#bbbbbb"));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// removeCallbacks keeps just one stop check pending when touches end in quick
			// succession.
			removeCallbacks(scrollChecker);
			postDelayed(scrollChecker, 50);
		}
		return handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is forced to exactly three rows, whatever the parent allows.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(itemHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The lines are drawn in content coordinates, so adding scrollY keeps them fixed on screen
		// around the middle row.
		int top = getScrollY() + itemHeight * OFFSET;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}

	/**
	 * 选中回调；调用方按需覆写。
	 */
	public static class OnWheelViewListener {
		public void onSelected(int selectedIndex, String item) {
		}
	}
}
