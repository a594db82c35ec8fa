/*
 * Builds a numeric keypad from a hide bar, a divider and a three-column grid, with the digit keys
 * shuffled once per instance. The grid adapter builds each cell from the text array, leaving slot
 * 9 blank and slot 11 as a delete key, and clicks become OnInputListener calls. The isShown flag
 * gates the slide-in and slide-out animations so each runs only from the opposite state.
 * keyHeight, set by calculateKeyHeight, sizes every key except the blank one.
 */
package com.obrinor.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.sdk.utils.YTFindIdUtils;

/**
 * 功能：自定义安全键盘View
 */
public class YTSafeKeyboard extends LinearLayout implements AdapterView.OnItemClickListener {

	/**
	 * 上下文对象
	 */
	private Context context;
	/**
	 * 键盘上面的那行 带有 ∧ 图标 用于隐藏键盘
	 */
	private ImageView hide;

	/**
	 * 显示数字按键的gridview
	 */
	private GridView keyboard;
	/**
	 * 10个数字按键内容 和 1个空格 1个删除按钮
	 */
	private String[] text = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"", "0", "X" };

	/**
	 * 接口
	 */
	private OnInputListener listener;

	/**
	 * Each constructor stores the context and builds the whole view tree at once, so the keypad is
	 * complete as soon as it is created or inflated.
	 */
	public YTSafeKeyboard(Context context) {
		super(context);
		this.context = context;
		initLayout();
	}

	public YTSafeKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayout();
	}

	public YTSafeKeyboard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initLayout();
	}

	@SuppressLint("ResourceAsColor")
	private void initLayout() {
		// 垂直布局
		setOrientation(LinearLayout.VERTICAL);
		// 带有∧ 图标的小条
		hide = new ImageView(this.context);
		// The bar is 60 pixels tall, since LayoutParams sizes are in pixels, not dp.
		LayoutParams lay = new LayoutParams(LayoutParams.MATCH_PARENT, 60);
		hide.setLayoutParams(lay);
		hide.setImageResource(YTFindIdUtils.findDrawableById(context, "yingtong_nfc_card_up"));
		hide.setBackgroundResource(YTFindIdUtils.findDrawableById(context, "yingtong_selector_keyboard_btn_bg"));
		hide.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		// 随机布局
		randomKeyboard();
		// 创建显示按键的gridview
		keyboard = new GridView(this.context);
		keyboard.setCacheColorHint(android.R.color.transparent);
		keyboard.setBackgroundColor(Color.parseColor("#EEEEEE"));
		keyboard.setHorizontalSpacing(1);
		keyboard.setVerticalSpacing(1);
		// Twelve entries in three columns give four rows, which is why calculateKeyHeight divides
		// by 4.
		keyboard.setNumColumns(3);
		keyboard.setGravity(Gravity.CENTER);
		keyboard.setSelector(YTFindIdUtils.findDrawableById(context, "yingtong_selector_keyboard_btn_bg"));
		// Grid clicks come back to onItemClick, which decides by position rather than by the key's
		// text.
		keyboard.setOnItemClickListener(this);
		keyboard.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new cell is made on every call and convertView is not reused, so a keyHeight
				// set by calculateKeyHeight applies to any cell built after that call.
				View v = null;

				switch (position) {
				// Slot 9 is the blank key, and randomKeyboard never moves it, so the fixed
				// positions in this switch stay valid.
				case 9:

					TextView space = new TextView(YTSafeKeyboard.this.context);
					space.setBackgroundColor(Color.parseColor("#EEEEEE"));
					space.setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					v = space;
					break;

				// Slot 11 always holds "X" because the shuffle's indices only reach 10, and it is
				// drawn as a delete icon instead of that text.
				case 11:
					ImageView del = new ImageView(YTSafeKeyboard.this.context);
					del.setImageResource(YTFindIdUtils.findDrawableById(context, "yingtong_keyboard_delete"));
					del.setBackgroundResource(YTFindIdUtils.findDrawableById(context, "yingtong_selector_keyboard_btn_bg"));
					del.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					del.setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, keyHeight));
					v = del;

					break;
				default:
					// Digits are read from the shuffled array, so position 0 may show "7" or any
					// other digit.
					TextView text = new TextView(YTSafeKeyboard.this.context);
					text.setText(YTSafeKeyboard.this.text[position]);
					text.setGravity(Gravity.CENTER);
					text.setTextSize(23);
					text.setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, keyHeight));
					text.setBackgroundResource(YTFindIdUtils.findDrawableById(context, "yingtong_selector_keyboard_btn_bg"));
					text.setTextColor(Color.BLACK);
					v = text;
					break;
				}
				return v;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return text[position];
			}

			@Override
			public int getCount() {
				return text.length;
			}
		});
		View line = new View(this.context);
		LayoutParams lineLay = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		line.setLayoutParams(lineLay);
		line.setBackgroundColor(Color.parseColor("#D5D5D5"));
		// 添加到根节点
		addView(hide);
		// The views are added as bar, divider, grid, so the vertical layout stacks them in that
		// order from the top.
		addView(line);
		addView(keyboard);

		// 隐藏键盘
		hide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The flag is cleared before the animation starts, not at its end, so a tap during
				// the slide-out does nothing.
				if (!YTSafeKeyboard.this.isShown) {
					return;
				}

				YTSafeKeyboard.this.isShown = false;
				// Slides the whole keypad down by its own height (Y from 0 to 1.0 of itself) over
				// 600 ms.
				TranslateAnimation go = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 1.0f);
				go.setDuration(600);
				go.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// 屏蔽点击事件
						YTSafeKeyboard.this.setEnabled(false);
						// The view leaves the layout only after the slide ends, and clearAnimation
						// drops the finished translation before the next show.
						YTSafeKeyboard.this.setVisibility(GONE);
						clearAnimation();
					}
				});

				startAnimation(go);

			}
		});

	}

	/**
	 * 显示键盘
	 */
	public void showKeyboard() {
		// Returns at once if already shown, and the flag is set before animating, so repeated
		// calls do nothing.
		if (isShown) {
			return;
		}
		isShown = true;
		// The view is made visible first, because a GONE view would not draw the slide.
		setVisibility(VISIBLE);
		// Starts one full height below its place (Y from 1.0 to 0) and rises over 600 ms, and
		// clicks are enabled only once it ends.
		TranslateAnimation go = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		go.setDuration(600);
		go.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 恢复点击事件
				YTSafeKeyboard.this.setEnabled(true);
				clearAnimation();
			}
		});
		startAnimation(go);
	}

	/**
	 * 设置接口的监听器
	 * 
	 * @param listener
	 */
	public void setOnInputListener(OnInputListener listener) {
		this.listener = listener;
	}

	public interface OnInputListener {

		/**
		 * delete is true only for the delete key, which passes empty text, while digit keys pass
		 * their label with delete false.
		 */
		public void onInput(View v, String text, boolean delete);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		switch (position) {
		// The blank key sends nothing.
		case 9:

			break;
		case 11:
			if (this.listener != null) {
				this.listener.onInput(view, "", true);
			}
			break;

		default:
			if (this.listener != null) {
				// The cast holds because every cell except 11 is built as a TextView, and 11 is
				// handled above.
				this.listener.onInput(view, ((TextView) view).getText()
						.toString(), false);
			}
			break;
		}
	}

	/**
	 * 是否显示
	 */
	private boolean isShown = true;

	/**
	 * 数字键盘每个按键的高度
	 */
	private int keyHeight;

	/**
	 * 根据屏幕高度和传入的已占用高度计算按键高度
	 */
	public int calculateKeyHeight(int realHeight) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Example: with heightPixels 1920 and realHeight 600, (1920 - 70 - 4 - 600 - 100) / 4 =
		// 1146 / 4 = 286 by integer division; a large realHeight gives zero or a negative value.
		this.keyHeight = (metrics.heightPixels - 70 - 4 - realHeight - 100) / 4;
		return keyHeight;
	}

	/**
	 * 随即生成键盘顺序
	 */
	private void randomKeyboard() {

		// Ten swaps of two distinct keys produce the order.
		int num = 10;
		while (num-- > 0) {
			int randomNummin = 0;
			int randomNummax = 11;

			int position1, position2;

			do {
				// Math.random() * 11 lies in 0 up to but below 11, so the cast yields 0..10, and
				// with 9 rejected, only the ten digits are ever mixed.
				position1 = (int) (randomNummin + (Math.random() * (randomNummax - randomNummin)));
			} while (position1 == 9);

			// Needs a second index different from the first; with ten candidates this loop always
			// ends.
			do {
				position2 = (int) (randomNummin + (Math.random() * (randomNummax - randomNummin)));
			} while (position1 == position2 || position2 == 9);
			// Swapping keeps every digit in the array exactly once.
			String temp1 = text[position1];
			String temp2 = text[position2];

			text[position1] = temp2;
			text[position2] = temp1;
		}

	}

}
