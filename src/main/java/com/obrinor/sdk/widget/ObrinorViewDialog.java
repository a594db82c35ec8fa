/*
 * Builds a borderless two-button dialog around a caller-supplied title and content view. Callers
 * set labels, listeners, button visibility and whether clicks dismiss, then call show(), which
 * inflates the layout, wires both buttons and shows a new Dialog each time. dissmiss(), isShow()
 * and getDialog() act on the most recent Dialog. Settings are read only while show() builds the
 * dialog, so later changes apply to the next show().
 */
package com.obrinor.sdk.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;

/**
 * @Title  : 通用风格对话框
 * @Desc : 提供通用风格对话框，能提供两个按钮
 */
public class ObrinorViewDialog {
	
    /**
     * Button and divider views are looked up again on every show(), so they always refer to the
     * latest inflated layout.
     */
    private TextView yt_dialog_exit_sure;
    private TextView yt_dialog_exit_cancle;
    private View yt_view_line;

	Context context;
	View content;
	private String title;
	private String sure;
	private String cancel;
	private OnConfirmClickListener listener;
	private OnCancelClickListener cancelClickListener;
	/**
	 * Shared by both buttons: when true, a click dismisses the dialog before the matching listener
	 * runs.
	 */
	private boolean cancelDismiss = true;
	private Dialog dialog = null;
	/**
	 * Both flags default to true; isShowBottomBtn() changes them and they are read when the next
	 * dialog is built.
	 */
	private boolean isShowCancel = true;
	private boolean isShowConfirm = true; 
	
	public ObrinorViewDialog(Context context, String title, View content,String sure,String cancel) {
		this.context = context;
		this.title = title;
		this.content = content;
		this.sure = sure;
		this.cancel = cancel;
	}

	public ObrinorViewDialog(Context context, String title, View contentView) {
		// Default labels for the confirm and cancel buttons.
		this(context,title,contentView,"确定","取消");
	}
	
	/**
	 * Wraps plain text in a TextView that fills the content area, then uses the default button
	 * labels.
	 */
	public static ObrinorViewDialog create(Context c,String title,String contentMessage) {
		TextView content = new TextView(c);
		content.setText(contentMessage);
		content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		return new ObrinorViewDialog(c, title, content);
	}
	
	@SuppressLint("InflateParams")
	@NonNull
	private Dialog onCreateDialog() {
		// Declared final because both click listeners below dismiss this same instance.
		final Dialog dialog = new Dialog(context, R.style.yt_Dialog_No_Border);
		View root = LayoutInflater.from(context).inflate(R.layout.yingtong_view_dialog, null,
				false);
		yt_dialog_exit_sure = (TextView) root.findViewById(R.id.yt_view_dialog_ok);
		yt_dialog_exit_cancle = (TextView) root.findViewById(R.id.yt_view_dialog_cancle);
		yt_view_line=root.findViewById(R.id.yt_view_line);
		// 设置标题
		TextView titleView = (TextView) root.findViewById(R.id.yt_view_dialog_title);
		// A null title leaves whatever text the layout already has.
		if (title != null)
			titleView.setText(title);
		// 设置自定义内容
		if(content != null) {
			LinearLayout contentLayout = (LinearLayout) root.findViewById(R.id.yt_view_dialog_content);
			// content is the same instance on every show(), so it leaves an earlier layout first.
			if (content.getParent() instanceof ViewGroup) {
				((ViewGroup) content.getParent()).removeView(content);
			}
			contentLayout.addView(content);
		}
		
		yt_dialog_exit_sure.setText(sure);
		yt_dialog_exit_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissal comes before the callback, so the listener runs with the dialog
				// already closing.
				if (cancelDismiss) {
					dialog.dismiss();
				}
				if(listener!=null) {
					listener.onConfirmClick(v);
				}
			}
		});
		yt_dialog_exit_cancle.setText(cancel);
		yt_dialog_exit_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancelDismiss) {
					dialog.dismiss();
				}
				if(cancelClickListener!=null) {
					cancelClickListener.onCancelClick(v);
				}
			}
		});
		// The divider only separates two buttons, so hiding either one hides it; for example
		// isShowBottomBtn(false, true) leaves only the confirm button and no line.
		if(!isShowCancel||!isShowConfirm) {
			yt_view_line.setVisibility(View.GONE);
		}
		if(!isShowCancel) {
			yt_dialog_exit_cancle.setVisibility(View.GONE);
		}
		if(!isShowConfirm) {
			yt_dialog_exit_sure.setVisibility(View.GONE);
		}
		// The dialog is shown first and the inflated root is set as its content right after.
		dialog.show();
		dialog.setTitle(null);
		dialog.setContentView(root);
		return dialog;
	}
	
	public ObrinorViewDialog isShowBottomBtn(boolean isShowCancel,boolean isShowConfirm) {
		this.isShowCancel = isShowCancel;
		this.isShowConfirm = isShowConfirm;
		return this;
	}
	
	public Dialog show() {
		// Each call builds and shows a new Dialog and replaces the stored reference; an earlier
		// Dialog is not dismissed here.
		dialog = onCreateDialog();
		return dialog;
	}
	
	public void dissmiss() {
		if(dialog!=null) {
			dialog.dismiss();
		}
	}
	
	public boolean isShow() {
		// False before the first show().
		if(dialog==null) {
			return false;
		}
		return dialog.isShowing();
	} 
	
	public Dialog getDialog() {
		return dialog;
	}

	public void setOnConfirmClickListener(OnConfirmClickListener l) {
		listener=l;
	}
	
	public void setOnCancelClickListener(OnCancelClickListener l) {
		cancelClickListener = l;
	}
	
	public interface OnConfirmClickListener {
		void onConfirmClick(View v);
	}
	
	public interface OnCancelClickListener {
		void onCancelClick(View v);
	}
	
	public boolean isCancelDismiss() {
		return cancelDismiss;
	}

	public void setCancelDismiss(boolean cancelDismiss) {
		this.cancelDismiss = cancelDismiss;
	}

}
