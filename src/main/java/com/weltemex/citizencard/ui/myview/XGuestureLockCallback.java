/*
 * Callback that receives a gesture-lock state as an int code; four code constants are declared
 * here.
 */
package com.weltemex.citizencard.ui.myview;

public interface XGuestureLockCallback {
	
	int POINT_LENGTH_SHORT = 1;
	
	int TWICE_NOT_SAME = 2;
	
	int TWICE_LINE_SAME = 3;
	
	int FIRST_LINE_OVER = 4;
	
	/***
	 * 回调的消息状态
	 * @param state
	 */
	void onXGuestureLockCallback(int state);

}
