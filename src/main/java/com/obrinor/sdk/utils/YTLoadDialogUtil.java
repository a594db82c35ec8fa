/*
 * Builds a dialog whose only content is a spinning ProgressBar, styled by yt_loadDialog looked up
 * by name; touches outside do not close it, but the back key still cancels it.
 */
package com.obrinor.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class YTLoadDialogUtil {

    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, YTFindIdUtils.findStyleById(context, "yt_loadDialog"));
        dialog.setContentView(new ProgressBar(context));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
