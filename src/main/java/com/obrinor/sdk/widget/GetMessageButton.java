/*
 * A button that, once started, disables itself and shows a per-second countdown, then restores its
 * original label. A background thread running countdownRunnable decrements the shared volatile
 * countdown each second and posts COUNTING or TIMES_UP messages to a Handler, which changes the
 * enabled state, selected state and text on the thread that built the button. startCountdown
 * resets the count and starts the thread; stopCountdown and detaching from the window clear the
 * running flag so the loop ends.
 */
package com.obrinor.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import com.obrinor.weconexbaselibrary.utils.Logger;

/**
 *
 * 获取验证码按钮，点击后变为倒计时
 *
 */
@SuppressLint("AppCompatCustomView")
public class GetMessageButton extends Button {

    //消息：倒计时中
	private final int COUNTING = 1245843;
    //消息：倒计时结束
	private final int TIMES_UP = 160579;

	//倒计时时长（单位：s）
	private volatile int countdown;
	//是否在计时中
	private volatile boolean running = true;

	private Thread thread;
	
	private Handler handler;
	
	private String text;
	
	public GetMessageButton(Context context) {
		super(context);
		init();
	}

	public GetMessageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GetMessageButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

    //初始化
	private void init() {
		countdown = 60;
		// The label read here is the one put back on TIMES_UP.
		text = (String) getText();

        //接收消息，设置按钮状态及文字
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				//倒计时中
				if (msg.what == COUNTING) {
					setEnabled(false);
					setSelected(true);
					// Reads the shared countdown when the message is handled, which can already be
					// lower than when the message was posted.
					setText(countdown + "");
				//倒计时结束
				} else if (msg.what == TIMES_UP) {
					setEnabled(true);
					setSelected(false);
					setText(text);
					// A Thread object can be started only once, so a fresh one is prepared for the
					// next startCountdown.
					thread = new Thread(countdownRunnable);
				}
			}
		};

		thread = new Thread(countdownRunnable);
	}

	private Runnable countdownRunnable = new Runnable() {
		public void run() {
			// Starting at 60, the loop posts, sleeps and decrements; after the post at 0 the value
			// drops to -1 and it breaks, giving 61 COUNTING messages over about 61 seconds.
			while (running) {
				try {
                    //发送消息
					handler.sendEmptyMessage(COUNTING);
					Thread.sleep(1000);
					countdown--;
					if (countdown < 0) {
						break;
					}
				} catch (InterruptedException e) {
					Logger.error(TAG, e.getMessage());
					handler.sendEmptyMessage(TIMES_UP);
				}
			}
			// Posted whether the loop ended by break or because running was cleared.
			handler.sendEmptyMessage(TIMES_UP);
		}
	};
	
	//开始倒计时
	public void startCountdown() {
		running = true;
		countdown = 60;
		setEnabled(false);
		// If the thread is still alive, the reset countdown above makes it restart from 60 without
		// a second thread.
		if (thread.isAlive()) {
			return;
		}
		thread.start();
	}
	
	//停止倒计时
	public void stopCountdown() {
		// The thread notices this only after its current sleep, then posts TIMES_UP.
		running = false;
		setEnabled(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		running = false;
		// Interrupting wakes the sleep at once; the catch posts TIMES_UP, and with running false
		// the loop exits.
		thread.interrupt();
		super.onDetachedFromWindow();
	}
	
	public final String TAG = "GetMessageButton";
}
