/*
 * A ListView that steps its selection through the adapter's items on a 2.5 second cycle. The cycle
 * is one main-thread Handler message that selects currentPosition, advances it, and requeues
 * itself. setAdapter records the item count, sets the list height to the first item's measured
 * height, and restarts the cycle. Attaching to a window restarts the cycle if none is queued, and
 * detaching removes it. A static helper smoothly brings any AbsListView position to the top, then
 * fixes the selection once scrolling stops.
 */
package com.obrinor.sdk.ui.banking;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述：自动滚动ListView
 *
 */
public class AutoScrollListView extends ListView
		implements AbsListView.OnScrollListener {
	private Timer timer;
	private int currentPosition = 0;
	private int itemCount = 0;

	/**
	 * Message what 1 is the only message this handler gets. Each delivery posts the next one, so
	 * exactly one stays queued until removeMessages(1) is called.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// currentPosition is selected before the wrap check. With itemCount 3 the selections
			// run 0, 1, 2, 0, 1 and so on.
			setSelection(currentPosition);
			currentPosition++;
			if (currentPosition >= itemCount) {
				currentPosition = 0;
			}
			mHandler.sendEmptyMessageDelayed(1, 2500);
			return false;
		}
	});


	public AutoScrollListView(Context context) {
		super(context);
		setOnScrollListener(this);
		timer = new Timer();
	}

	public AutoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
		setVerticalScrollBarEnabled(false);
		timer = new Timer();
	}

	public AutoScrollListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
		timer = new Timer();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Installs a one-shot scroll listener, which replaces whatever listener the view had,
	 * including an AutoScrollListView's own.
	 */
	public static void smoothScrollToPositionFromTop(final AbsListView view,
			final int position) {
		// If the target row is already laid out at the top, or sits lower but the list cannot
		// scroll further down, the method returns without scrolling.
		View child = getChildAtPosition(view, position);
		// There's no need to scroll if child is already at top or view is
		// already scrolled to its end
		if ((child != null)
				&& ((child.getTop() == 0) || ((child.getTop() > 0) && !view
						.canScrollVertically(1)))) {
			return;
		}

		// Once scrolling goes idle, the listener removes itself and posts setSelection, so the row
		// lands exactly at the top even if the smooth scroll stopped short.
		view.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(final AbsListView view1, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					view1.setOnScrollListener(null);
					// 滚动停止后再定位到目标位置
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							view1.setSelection(position);
						}
					});
				}
			}

			@Override
			public void onScroll(AbsListView view1, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		// Perform scrolling to position
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				view.smoothScrollToPositionFromTop(position, 0);
			}
		});

	}

	public static View getChildAtPosition(final AdapterView view,
			final int position) {
		// Converts an adapter position to a child index. For example, with first visible position
		// 4, position 6 maps to child 2, which is returned only if at least three children exist.
		final int index = position - view.getFirstVisiblePosition();
		if ((index >= 0) && (index < view.getChildCount())) {
			return view.getChildAt(index);
		} else {
			return null;
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter != null && adapter.getCount() > 0) {
			// The first row is measured with unspecified specs. getLayoutParams() must already be
			// non-null, so the view has to be in a layout before an adapter with items is set.
			View listItem = adapter.getView(0, null, this);
			listItem.measure(0, 0);
			int height = listItem.getMeasuredHeight();
			getLayoutParams().height = height;
		}

		itemCount = adapter != null ? adapter.getCount() : 0;
		// Clears any pending tick so that only one chain runs and the first step comes a full 2.5
		// seconds after the adapter changes.
		mHandler.removeMessages(1);
		mHandler.sendEmptyMessageDelayed(1, 2500);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The hasMessages check keeps a re-attach from starting a second chain when setAdapter
		// already queued one.
		if (getAdapter() != null && !mHandler.hasMessages(1)) {
			mHandler.sendEmptyMessageDelayed(1, 2500);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeMessages(1);
		super.onDetachedFromWindow();
	}

	private void startTimer() {
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (itemCount > 0) {
					int oldHeight = getChildAt(currentPosition)
							.getMeasuredHeight();
					if (currentPosition == 0) {
						smoothScrollToPosition(currentPosition);
					} else {
						smoothScrollBy(oldHeight, 500);
					}
					currentPosition++;
					if (currentPosition == itemCount) {
						currentPosition = 0;
					}
				}
			}
		}, 2500, 2500);
	}
}
