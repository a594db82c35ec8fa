/*
 * Builds a row of mCount single-digit boxes that together collect a numeric code, showing "●" in
 * each filled box while the real digits build up in inputText. MyTextWatcher records each digit,
 * masks it and moves focus right. The focus listener sends focus to the next box to fill.
 * MyKeyListener handles delete by clearing the box before the current one and shortening inputText
 * to match. When a mask is written and inputText holds mCount digits, OnDoneListener receives the
 * whole string. Every constructor calls initChildView, which rebuilds the boxes and schedules the
 * soft keyboard.
 */
package com.obrinor.sdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <b>功能描述：</b> 自定义密码输入框，密码6位数
 * 
 */
public class InputCountView extends LinearLayout {

	private Context mContext;

	/**
	 * Number of boxes and the length at which the code counts as complete; initChildView builds
	 * one EditText per unit.
	 */
	private int mCount = 6;

	private OnDoneListener doneListener;

	private int inputType = InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER;

	/**
	 * Boxes in on-screen order; each box is added here and as a child in the same step, so indexOf
	 * here and getChildAt refer to the same position.
	 */
	private List<EditText> editTexts = new ArrayList<EditText>();

	/**
	 * The typed digits, since the boxes only show the mask; its length equals the number of filled
	 * boxes.
	 */
	private StringBuffer inputText = new StringBuffer();

	public InputCountView(Context context) {
		super(context);
		mContext = context;
		initChildView();
	}

	public InputCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initChildView();
	}

	public InputCountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initChildView();
	}

	private void initChildView() {
		super.setBackgroundResource(YTFindIdUtils.findDrawableById(mContext, "yingtong_input_view_bg"));
		// Clearing both the children and the list first keeps them index-aligned.
		super.removeAllViews();
		editTexts.clear();
		for (int i = 0; i < mCount; i++) {
			EditText editText = new EditText(mContext);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.topMargin = 2;
			layoutParams.bottomMargin = 2;
			layoutParams.leftMargin = 2;
			layoutParams.weight = 1;
			editText.setLayoutParams(layoutParams);
			editText.setGravity(Gravity.CENTER);
			// Every box but the last gets the divider background; the last box has none.
			if (i != mCount - 1) {
				editText.setBackgroundResource(YTFindIdUtils.findDrawableById(mContext, "yingtong_input_view_bg2"));
			} else {
				editText.setBackgroundDrawable(null);
			}
			editText.setMaxLines(1);
			// One character per box, so the watcher only ever sees a digit, the mask or empty
			// text.
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
			editText.setInputType(inputType);
			editText.setCursorVisible(false);
			editText.addTextChangedListener(new MyTextWatcher(editText));
			editText.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					// An empty box passes focus back to an empty predecessor and a filled box
					// passes it forward, so focus settles on the next slot to fill. With only box
					// 0 filled, tapping box 4 moves focus to 3, then 2, then 1, which stays
					// because box 0 is filled.
					if (hasFocus) {
						EditText editText = (EditText) view;
						int index = editTexts.indexOf(editText);
						if (editText.getText().length() == 0) {
							if (index > 0) {
								EditText previousEditText = (EditText) getChildAt(index - 1);
								if (previousEditText.getText().length() == 0) {
									previousEditText.requestFocus();
									return;
								}
							}
						} else {
							// The last box keeps focus even when filled, so delete can act on it.
							if (index < editTexts.size() - 1) {
								EditText nextEditText = (EditText) getChildAt(index + 1);
								nextEditText.requestFocus();
								return;
							}
						}
						YTLogUtil.Out.println("onFocusChange===>> " + index);
						showInputKeyboad();
					}
				}
			});
			editText.setKeyListener(new MyKeyListener(editText));
			super.addView(editText);
			editTexts.add(editText);
		}
		showInputKeyboad();
	}

	/**
	 * 显示键盘
	 */
	public void showInputKeyboad() {
		// Waits 300 ms on the Timer's background thread, then asks for the keyboard on the focused
		// view, falling back to the first box when nothing inside this view has focus.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager methodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				View focused = findFocus();
				methodManager.showSoftInput(focused != null ? focused : editTexts.get(0), InputMethodManager.SHOW_IMPLICIT);
			}

		}, 300);
	}

	private class MyKeyListener extends DigitsKeyListener {

		private EditText editText;

		public MyKeyListener(EditText editText) {
			// Signed digits allowed, decimal point not.
			super(true, false);
			this.editText = editText;
		}

		@Override
		public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_DEL) {
				int index = editTexts.indexOf(editText);
				YTLogUtil.Out.println("onKeyUp===>> " + index);
				// Before completion, delete in an empty box clears the previous box and trims
				// inputText to index - 1. With three digits typed and focus on box 3, delete
				// clears box 2 and leaves two digits.
				if (inputText.length() != mCount) {
					if (editText.getText().length() == 0) {
						if (index > 0) {
							EditText previousEditText = (EditText) getChildAt(index - 1);
							previousEditText.setText("");
							inputText.setLength(index - 1);
							previousEditText.requestFocus();
						}
					}
				} else {
					editText.setText("");
					inputText.setLength(mCount - 1);
				}
				YTLogUtil.Out.println("result===>> " + inputText.toString());
			}
			// Returns true for every key-up, so the base listener's key-up handling never runs.
			return true;
		}

	}

	private class MyTextWatcher implements TextWatcher {

		private EditText editText;

		public MyTextWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void afterTextChanged(Editable text) {
			// Writing the mask below runs this watcher again; that pass only checks for
			// completion, so the callback fires right after the final digit.
			if (text.toString().equals("●")) {
				if (inputText.toString().length() == mCount && doneListener != null) {
					doneListener.done(inputText.toString());
				}
				return;
			}
			int index = editTexts.indexOf(editText);
			// A cleared box arrives empty and changes nothing; a single character is a new digit.
			if (text.length() == 1) {
				inputText.append(text.toString());
				editText.setText("●");
				if (index < editTexts.size() - 1) {
					getChildAt(index + 1).requestFocus();
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int after, int count) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

	}

	/**
	 * The real digits, not the masked display.
	 */
	public String getInputText() {
		return inputText.toString();
	}

	public void setOnDoneListener(OnDoneListener doneListener) {
		this.doneListener = doneListener;
	}

	public interface OnDoneListener {
		public void done(String pass);
	}

}
