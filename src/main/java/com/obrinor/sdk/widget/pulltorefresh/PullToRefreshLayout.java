/*
 * Shifts one content child up or down under a drag and runs a small state machine around it.
 * dispatchTouchEvent adds drag distance to pullDownY or pullUpY while state is INIT or one of the
 * RELEASE states. onLayout then offsets the header, content and footer by their sum. Letting go
 * past barHeight switches to REFRESHING or LOADING, animates the bar open and calls the listener.
 * refreshFinish and loadmoreFinish set DONE, and a delayed animateTo(0, 0) closes the bar and
 * resets to INIT.
 */
package com.obrinor.sdk.widget.pulltorefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrinor.sdk.widget.pulltorefresh.pullableview.Pullable;

/**
 * 下拉刷新、上拉加载的容器。
 * <p>
 * 布局里只放一个内容控件（实现 {@link Pullable}，如 PullableListView、PullableScrollView）；
 * 顶部的刷新提示和底部的加载提示由本控件自己生成。内容控件 canPullDown() 时往下拉、
 * canPullUp() 时往上拉，拉过提示条的高度再松手就进入刷新/加载状态并回调 {@link OnRefreshListener}；
 * 调用方拿到数据后用 {@link #refreshFinish(int)} / {@link #loadmoreFinish(int)} 收起。
 * <p>
 * 结果码：0 成功，1 失败，5 没有（更多）数据；其他值按成功显示。
 */
public class PullToRefreshLayout extends ViewGroup {

	/**
	 * Checked in refreshFinish and loadmoreFinish; any other value shows the success text.
	 */
	private static final int FAIL = 1;
	private static final int NO_MORE = 5;

	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	/**
	 * Has the same value as NO_MORE, but the two sets of constants are never compared with each
	 * other. DONE is not one of the states that allow dragging, so the layout ignores drags until
	 * the closing animation resets it.
	 */
	private static final int DONE = 5;

	/** 手指移动距离与内容移动距离之比 */
	private static final float RESISTANCE = 2f;
	/** 显示结果后停留多久再收起 */
	private static final long RESULT_DELAY = 800;

	/**
	 * Written by changeState and by finish(); the delayed runnables and the end of the animation
	 * read it to decide whether to act.
	 */
	private int state = INIT;
	private OnRefreshListener listener;

	private final TextView headView;
	private final TextView footView;
	private View content;
	/** 提示条高度，也是触发刷新/加载要拉过的距离 */
	private final int barHeight;

	/** 内容下移的距离（>=0） */
	private float pullDownY;
	/** 内容上移的距离（<=0） */
	private float pullUpY;
	/**
	 * Y of the previous event, so each MOVE adds only its own step.
	 */
	private float lastY;
	private boolean pulling;
	private ValueAnimator animator;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Bar height is 60dp; at density 3 that is 180 px, which is also the pull distance needed
		// to trigger.
		barHeight = (int) (60 * getResources().getDisplayMetrics().density);
		headView = createBar(context, "下拉刷新");
		footView = createBar(context, "上拉加载更多");
		// The bars are added before the inflated children, and every later loop skips them by
		// identity.
		addView(headView);
		addView(footView);
	}

	private TextView createBar(Context context, String text) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		bar.setTextColor(Color.GRAY);
		bar.setTextSize(14);
		bar.setText(text);
		return bar;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * 不经手势直接进入刷新状态：展开顶部提示条并回调 onRefresh。
	 */
	public void autoRefresh() {
		// Ignored while a refresh or load is running, so the listener is not called twice.
		if (state == REFRESHING || state == LOADING) {
			return;
		}
		// Clears any upward offset so the animation opens only the header.
		pullUpY = 0;
		changeState(REFRESHING);
		animateTo(barHeight, 0);
		// 回调放到消息队列里：调用方常在 setOnRefreshListener 之前就调用 autoRefresh
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRefresh(PullToRefreshLayout.this);
				}
			}
		});
	}

	/**
	 * 不经手势直接进入加载状态：展开底部提示条并回调 onLoadMore。
	 */
	public void autoLoad() {
		if (state == REFRESHING || state == LOADING) {
			return;
		}
		pullDownY = 0;
		changeState(LOADING);
		animateTo(0, -barHeight);
		// Unlike autoRefresh, this calls the listener right away, so a listener set after autoLoad
		// misses this call.
		if (listener != null) {
			listener.onLoadMore(this);
		}
	}

	/**
	 * 刷新结束：显示结果后收起顶部提示条。
	 *
	 * @param refreshResult 0 成功，1 失败，5 暂无数据
	 */
	public void refreshFinish(int refreshResult) {
		if (refreshResult == FAIL) {
			headView.setText("刷新失败");
		} else if (refreshResult == NO_MORE) {
			headView.setText("暂无数据");
		} else {
			headView.setText("刷新成功");
		}
		finish();
	}

	/**
	 * 加载结束：显示结果后收起底部提示条。
	 *
	 * @param refreshResult 0 成功，1 失败，5 没有更多数据
	 */
	public void loadmoreFinish(int refreshResult) {
		if (refreshResult == FAIL) {
			footView.setText("加载失败");
		} else if (refreshResult == NO_MORE) {
			footView.setText("没有更多数据");
		} else {
			footView.setText("加载成功");
		}
		finish();
	}

	private void finish() {
		// DONE stops new drags while the result text is shown.
		state = DONE;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// If something else changed the state during the delay (for example autoRefresh),
				// the bar is not closed.
				if (state == DONE) {
					animateTo(0, 0);
				}
			}
		}, RESULT_DELAY);
	}

	private void changeState(int to) {
		state = to;
		// DONE sets no text, so the result text from the finish methods stays until INIT restores
		// the prompts.
		switch (to) {
			case INIT:
				headView.setText("下拉刷新");
				footView.setText("上拉加载更多");
				break;
			case RELEASE_TO_REFRESH:
				headView.setText("释放立即刷新");
				break;
			case REFRESHING:
				headView.setText("正在刷新...");
				break;
			case RELEASE_TO_LOAD:
				footView.setText("释放立即加载");
				break;
			case LOADING:
				footView.setText("正在加载...");
				break;
			default:
				break;
		}
	}

	/** 把内容平滑移到给定位置；回到原位时状态复位 */
	private void animateTo(final float down, final float up) {
		// Cancels the previous animation so two animators don't write the offsets at once. Its
		// cancelled flag stops its end handler from snapping to its old target.
		if (animator != null) {
			animator.cancel();
		}
		// Start values are captured now, so the animation begins from wherever a drag or earlier
		// animation left off.
		final float fromDown = pullDownY;
		final float fromUp = pullUpY;
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = (Float) animation.getAnimatedValue();
				// Linear step: going from 180 to 0, at f = 0.5 pullDownY is 90.
				pullDownY = fromDown + (down - fromDown) * f;
				pullUpY = fromUp + (up - fromUp) * f;
				requestLayout();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (cancelled) {
					return;
				}
				pullDownY = down;
				pullUpY = up;
				// Resets to INIT only when fully closed and not refreshing or loading, which puts
				// back the prompt text after a finished refresh or load.
				if (down == 0 && up == 0 && state != REFRESHING && state != LOADING) {
					changeState(INIT);
				}
				requestLayout();
			}
		});
		animator.start();
	}

	private boolean canPullDown() {
		return content instanceof Pullable && ((Pullable) content).canPullDown();
	}

	private boolean canPullUp() {
		return content instanceof Pullable && ((Pullable) content).canPullUp();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - lastY;
				lastY = ev.getY();
				if (state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
					// Keeps going while content is already pulled down. A new pull down starts
					// only on a downward step with nothing pulled up and content at its top.
					if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && canPullDown())) {
						// Content moves half the finger distance: a 30 px step adds 15. The clamp
						// at 0 stops pushing back from crossing into the other direction.
						pullDownY = Math.max(0, pullDownY + dy / RESISTANCE);
						// Re-evaluated on every move, so dragging back under barHeight returns the
						// label to INIT.
						changeState(pullDownY >= barHeight ? RELEASE_TO_REFRESH : INIT);
						startPulling(ev);
					} else if (pullUpY < 0 || (dy < 0 && pullDownY == 0 && canPullUp())) {
						// Mirror of the down case: values are negative, and min clamps them at 0.
						pullUpY = Math.min(0, pullUpY + dy / RESISTANCE);
						changeState(-pullUpY >= barHeight ? RELEASE_TO_LOAD : INIT);
						startPulling(ev);
					}
					// Once pulling, MOVE events are consumed so the content doesn't scroll as
					// well.
					if (pulling) {
						requestLayout();
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Releases that never started a pull fall through to normal dispatch.
				if (pulling) {
					pulling = false;
					if (state == RELEASE_TO_REFRESH) {
						changeState(REFRESHING);
						animateTo(barHeight, 0);
						if (listener != null) {
							listener.onRefresh(this);
						}
					} else if (state == RELEASE_TO_LOAD) {
						changeState(LOADING);
						animateTo(0, -barHeight);
						if (listener != null) {
							listener.onLoadMore(this);
						}
					} else {
						// Released short of barHeight: just close.
						animateTo(0, 0);
					}
					return true;
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 开始拉动时给内容发一次 CANCEL，免得松手后被当成点击或滚动 */
	private void startPulling(MotionEvent ev) {
		if (!pulling) {
			pulling = true;
			// Sends a copy so the original event is left unchanged; the copy is recycled right
			// after dispatch.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Takes the first non-bar child, but a later Pullable child replaces it and ends the
			// search. With a TextView followed by a PullableListView, the list is chosen.
			if (child != headView && child != footView && (content == null || child instanceof Pullable)) {
				content = child;
				if (child instanceof Pullable) {
					break;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int barWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int barHeightSpec = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
		headView.measure(barWidthSpec, barHeightSpec);
		footView.measure(barWidthSpec, barHeightSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != headView && child != footView) {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
			}
		}
		// For a non-exact height (such as wrap_content) the layout takes the content's measured
		// height.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && content != null) {
			height = content.getMeasuredHeight();
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		// Example: with pullDownY 180 the header spans 0..180 and the content starts at 180.
		int offset = (int) (pullDownY + pullUpY);
		int contentHeight = content != null ? content.getMeasuredHeight() : 0;
		headView.layout(0, offset - barHeight, width, offset);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != headView && child != footView) {
				child.layout(0, offset, child.getMeasuredWidth(), offset + child.getMeasuredHeight());
			}
		}
		// The footer sits right under the content, so a negative pullUpY brings it into view.
		footView.layout(0, offset + contentHeight, width, offset + contentHeight + barHeight);
	}

	/**
	 * 刷新和加载的回调。
	 */
	public interface OnRefreshListener {
		/** 下拉松手或 autoRefresh 后调用 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** 上拉松手或 autoLoad 后调用 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
