/*
 * A loading indicator that inflates a progress bar with a text label and shows it until a caller
 * ends the load or a one-minute timer fires. A single Handler message with what 1 acts as the
 * timeout: it is queued when the view is built and again by setStart, and setEnd removes every
 * pending one before hiding the layout. When the timeout fires it takes the failure path, which
 * shows a toast only if setTimeOutToast(true) was called earlier. While showing, the view consumes
 * touches.
 */
package com.weltemex.citizencard.ui.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.citizencard.R;

/**
 * 自定义ListView的FooterView时使用
 * 
 */
public class WaittingProgress extends LinearLayout {

	private LinearLayout waitLayout;
	
	private ProgressBar FooterBar;

	private TextView TextOfFooterBar;

	private Handler handler;

	// 自动停止
	private int stopTime = 1000 * 60;

	private boolean isshowing = true;
	
	boolean showToast = false;

	public WaittingProgress(Context context) {
		super(context);
		initView(context);
	}

	public WaittingProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// 设置滚动条的文件
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView((LinearLayout) LayoutInflater.from(context).inflate(R.layout.weltemex_trip_product_listview_footer, null), layoutParams);

		FooterBar = (ProgressBar) findViewById(R.id.footerBar);
		TextOfFooterBar = (TextView) findViewById(R.id.text_of_footerBar);
		waitLayout = (LinearLayout) findViewById(R.id.trip_product_footer_layout);
		init();
	}

	public void setStart() {
		isshowing = true;
		waitLayout.setVisibility(View.VISIBLE);
		// Calling setStart twice without setEnd queues two timeouts, and each would run the
		// failure path; setEnd clears both at once.
		handler.sendEmptyMessageDelayed(1, stopTime);
	}

	public void setEnd() {
		isshowing = false;
		handler.removeMessages(1);
		waitLayout.setVisibility(View.GONE);
	}

	public void setLoadSuccess() {
		setEnd();
	}

	public void setLoadEmptyInfoToast(boolean toast) {
		setEnd();
		if(toast){
			Toast.makeText(getContext(), "\u6ca1\u6709\u76f8\u5173\u6570\u636e!", Toast.LENGTH_SHORT).show();
		}

	}

	public void setLoadFailedToast(boolean toast) {
		setEnd();
		if(toast){
			Toast.makeText(getContext(), "\u52a0\u8f7d\u5931\u8d25!", Toast.LENGTH_SHORT).show();
		}

	}

	public void setTextForGone(boolean toast, String text) {
		setEnd();
		waitLayout.setVisibility(View.GONE);
		if(toast){

			Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
		}
	}

	public void setmybackground() {
		waitLayout
				.setBackgroundResource(getResources().getColor(R.color.transparent));
	}

	public void setText(String text) {
		TextOfFooterBar.setText(text);
	}

	public void setTextVisible() {
		TextOfFooterBar.setVisibility(View.VISIBLE);
	}

	public void setTextGone() {
		TextOfFooterBar.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true while showing consumes touches that reach this view; after setEnd it
		// returns false, so they pass to the parent.
		return isshowing;
	}

	@SuppressLint("HandlerLeak")
	private void init() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The message contents are ignored, so any message delivered here ends the load as
				// a failure.
				setLoadFailedToast(showToast);
			}
		};
		handler.sendEmptyMessageDelayed(1, stopTime);

	}
	
	public void setTimeOutToast(boolean showToast){
		this.showToast = showToast;
	}

}
