/*
 * Shows a centered, dimmed dialog with a message line and cancel and confirm areas, and reports
 * the user's choice through a callback. The constructor inflates the layout, adjusts the window
 * attributes and attaches one shared click listener to both areas. On a click, the listener finds
 * both areas again and compares the clicked view by identity. It then dismisses the dialog and
 * passes 0 for cancel or 1 for confirm. With no callback set, clicks do nothing and the dialog
 * stays open. The message is filled in after construction through setText.
 */
package com.weltemex.citizencard.ui.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltemex.citizencard.R;

public class TextDialog extends Dialog {
	
	private EditText loginDialogPwd;
	private Button takePhotoBtn;
	/**
	 * This listener is shared by both areas, and the areas are looked up again on every click
	 * rather than kept in fields.
	 */
	View.OnClickListener mOnCancelListener = new View.OnClickListener() {

		public void onClick(View v) {
			int vid = v.getId();
			LinearLayout dialogReminderCancel = (LinearLayout) findViewById(R.id.dialog_reminder_cancel);
			LinearLayout dialogReminderConfirm = (LinearLayout) findViewById(R.id.dialog_reminder_confirm);
			if (mOperation == null) {
				return;
			}
			if (v == dialogReminderCancel) {
				// The dialog is dismissed before the callback runs, so the callback always runs
				// after the dialog has closed.
				dismiss();
				mOperation.onOperation(0);
			} else if (v == dialogReminderConfirm) {
				dismiss();
				mOperation.onOperation(1);
			}
		}
	};

	private Context mContext;

	private LayoutInflater inflater; // 界面显示类
	private TextView dialogReminderText;
	private WindowManager.LayoutParams lp;

	public TextDialog(Context context, OperationListener operation) {
		super(context, R.style.myDialog1);
		mContext = context;
		mOperation = operation;
		// 获得Inflater
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(inflater.inflate(R.layout.weltemex_dialog_text_layout, null));// 替换内容
		// 获取当前Activity所在的窗体
		Window dialogWindow = getWindow();
		// 获取窗体的属性
		lp = dialogWindow.getAttributes();
		// 设置显示位置
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.75f; // 设置背景的透明度
		lp.alpha = 1.0f; // 设置主窗体的透明度
		// The modified attributes are written back so that the width, gravity and dim changes take
		// effect.
		getWindow().setAttributes(lp);

		dialogReminderText = (TextView) findViewById(R.id.dialog_reminder_text);// 用于显示文字
		LinearLayout dialogReminderCancel = (LinearLayout) findViewById(R.id.dialog_reminder_cancel);// 显示取消
		LinearLayout dialogReminderConfirm = (LinearLayout) findViewById(R.id.dialog_reminder_confirm);// 显示确认

		dialogReminderCancel.setOnClickListener(mOnCancelListener); // 监听器
		dialogReminderConfirm.setOnClickListener(mOnCancelListener);

	}

	OperationListener mOperation;

	public interface OperationListener {
		/**
		 * The flag is 0 for cancel and 1 for confirm.
		 */
		public void onOperation(int flag);
	}

	public void setText(String str) {
		// This relies on the view found in the constructor and fails if the layout lacks
		// dialog_reminder_text.
		dialogReminderText.setText(str);
	}

}
