/*
 * A centred dialog with confirm and cancel areas. Both areas share one click listener, which
 * reports the choice to the OperationCallback given at construction: 1 for confirm and 2 for
 * cancel. The listener never dismisses the dialog, so acting on the choice is left to the
 * callback.
 */
package com.weltemex.citizencard.ui.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.weltemex.citizencard.R;

/** 
 * @ClassName: LoginingTextDialog 
 * @Description: 正在登陆提示框
 */
public class LoginingTextDialog extends Dialog {

	private Context mContext;
	private WindowManager.LayoutParams lp;
	OperationCallback mOperation;
	private LayoutInflater inflater;
	private EditText loginDialogPwd;
	private Button takePhotoBtn;
	
	public interface OperationCallback {
		public void onOperation(int position);
	}
	
	public LoginingTextDialog(Context context,OperationCallback operation) {
		super(context,R.style.myDialog1);
		mContext = context;
		mOperation = operation;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The content view is set before the findViewById calls below, which would otherwise find
		// no views.
		setContentView(inflater.inflate(R.layout.weltemex_dialog_text_layout, null));
		lp = getWindow().getAttributes();
		// Only the width is set to wrap content. The height keeps whatever value the window
		// attributes already had.
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.75f; // 背景不透明度
		lp.alpha = 1.0f; // 窗口透明度
		getWindow().setAttributes(lp);
		
		LinearLayout cancel = (LinearLayout)findViewById(R.id.dialog_reminder_cancel);
		LinearLayout confirm = (LinearLayout)findViewById(R.id.dialog_reminder_confirm);
		cancel.setOnClickListener(mOnCancelListener);
		confirm.setOnClickListener(mOnCancelListener);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor attaches it. If the callback is null, clicks do nothing.
	 */
	View.OnClickListener mOnCancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.dialog_reminder_confirm ) {
				if (mOperation != null) {
					mOperation.onOperation(1);
				}
			}
			if (v.getId() == R.id.dialog_reminder_cancel) {
				if (mOperation != null) {
					mOperation.onOperation(2);
				}
			}
		}
	};
}
