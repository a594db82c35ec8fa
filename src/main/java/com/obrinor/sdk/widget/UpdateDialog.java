/*
 * Shows a borderless update dialog whose only wired control is a cancel button driven by the
 * caller's listener. Each show() builds and shows a new Dialog and keeps it for dissmiss() and
 * isShow().
 */
package com.obrinor.sdk.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.obrinor.njcitizencard.R;

/**
 * @Title  : 升级对话框
 * @Desc : 升级对话框，提供取消按钮
 */
public class UpdateDialog {
	private Context context;
	private Dialog dialog = null;
	private View.OnClickListener cancelClickListener;

	public UpdateDialog(Context context, View.OnClickListener cancelClickListener ) {
		// A listener is required because it is the only click handler the dialog gets.
		if (cancelClickListener == null) {
			throw new IllegalArgumentException();
		}
		this.context = context;
		this.cancelClickListener = cancelClickListener;
	}
	
	@SuppressLint("InflateParams")
	@NonNull
	private Dialog onCreateDialog() {
		Dialog dialog = new Dialog(context, R.style.yt_Dialog_No_Border);
		// The temporary FrameLayout only supplies layout params for the inflated root, which is
		// not attached to it because attachToRoot is false.
		FrameLayout f = new FrameLayout(context);
		View root = LayoutInflater.from(context).inflate(R.layout.yingtong_dialog_update, f,
				false);
		((Button) root.findViewById(R.id.yt_cancel)).setOnClickListener(cancelClickListener);
		// The dialog is shown first and the inflated view is set as its content afterwards.
		dialog.show();
		dialog.setTitle(null);
		dialog.setContentView(root);
		return dialog;
	}
	
	public Dialog show() {
		dialog = onCreateDialog();
		return dialog;
	}
	
	public void dissmiss() {
		if(dialog!=null) {
			dialog.dismiss();
		}
	}
	
	public boolean isShow() {
		if(dialog==null) {
			return false;
		}
		return dialog.isShowing();
	}
}
