/*
 * Shows a password-error dialog whose title, message and button labels come from static fields set
 * by either newInstance overload. onCreateDialog reads those fields and falls back to a fixed
 * title and to a message formatted from errorCount when a text is empty. The confirm button runs
 * the ISure callback and closes the dialog; with no callback it opens YTFindPayPwdActivity and
 * leaves the dialog up. setCount rewrites the text later, so it depends on onCreateDialog having
 * created the views.
 */
package com.obrinor.sdk.ui.recharge;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obrinor.sdk.utils.YTFindIdUtils;

public class YTPasswordDialog extends DialogFragment {

	/**
	 * These are static, so every instance shares them and each newInstance call overwrites what
	 * earlier calls set.
	 */
	private static String mTitle, mContent, mCancle, mSure, errorCount;
	private TextView yt_dialog_pwd_title, yt_dialog_pwd_error, yt_dialog_pwd_cancle, yt_dialog_pwd_sure;
	private ISure mISure;
	
	public static YTPasswordDialog newInstance(String title,String content,String cancle, String sure){
		YTPasswordDialog yPasswordDialog = new YTPasswordDialog();
		mTitle = title;
		mContent = content;
		mCancle = cancle;
		mSure= sure;
		return yPasswordDialog;
	}
	
	public static YTPasswordDialog newInstance(String count){
		YTPasswordDialog yPasswordDialog = new YTPasswordDialog();
		// Clearing the four texts makes onCreateDialog use the default title and the count-based
		// message instead of texts left by an earlier four-argument call.
		mTitle = mContent = mCancle = mSure = null;
		errorCount = count;
		return yPasswordDialog;
	}
	
	public void setISure(ISure mISure) {
		this.mISure = mISure;
	}

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = new Dialog(getActivity(), YTFindIdUtils
				.findStyleById(getActivity(), "yt_Dialog_No_Border"));
		LayoutInflater mInflater = LayoutInflater
				.from(getActivity());
		final View view = mInflater.inflate(YTFindIdUtils.findLayoutByName(
				getActivity(), "yingtong_password_error_dialog"), null, false);
		yt_dialog_pwd_title = (TextView) view.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_dialog_pwd_title"));
		yt_dialog_pwd_error = (TextView) view.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_dialog_pwd_error"));
		yt_dialog_pwd_cancle = (TextView) view.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_dialog_pwd_cancle"));
		yt_dialog_pwd_sure = (TextView) view.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_dialog_pwd_sure"));
		// The format string is a resource looked up by name, and errorCount fills its placeholder;
		// after the four-text overload, errorCount still holds whatever count was set last.
		String errorMsg = String.format(getActivity().getResources().getString(YTFindIdUtils.findStringById(getActivity(), "yt_text_pwd_error")), errorCount);
		if (!TextUtils.isEmpty(mTitle)) {
			yt_dialog_pwd_title.setText(mTitle);
		} else {
			yt_dialog_pwd_title.setText("提示");
		}
		
		if (!TextUtils.isEmpty(mContent)) {
			yt_dialog_pwd_error.setText(mContent);
		} else {
			yt_dialog_pwd_error.setText(errorMsg);
		}
		
		// With no label given, the button keeps the text from the layout.
		if (!TextUtils.isEmpty(mCancle)) {
			yt_dialog_pwd_cancle.setText(mCancle);
		}
		
		if (!TextUtils.isEmpty(mSure)) {
			yt_dialog_pwd_sure.setText(mSure);
		}
		yt_dialog_pwd_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		yt_dialog_pwd_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A registered callback takes priority: after it runs the dialog closes, and the
				// return skips the activity launch.
				if (mISure != null) {
					mISure.sureListener();
					dismiss();
					return;
				}
				Intent intent = new Intent(getActivity(), YTFindPayPwdActivity.class);
				startActivity(intent);
			}
		});
		
		dialog.setTitle(null);
		dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
    
	/**
	 * The TextViews are only assigned in onCreateDialog, so this must be called after the dialog
	 * has been created; it uses the same format resource as that method.
	 */
	public void setCount(String count){
    	errorCount = count;
    	String errorMsg = String.format(getActivity().getResources().getString(YTFindIdUtils.findStringById(getActivity(), "yt_text_pwd_error")), errorCount);
    	yt_dialog_pwd_title.setText("提示");
    	yt_dialog_pwd_error.setText(errorMsg);
    }
	
	
	public interface ISure {
		public void sureListener();
	}
    
}
