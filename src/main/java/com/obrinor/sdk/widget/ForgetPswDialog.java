/*
 * Builds and shows a borderless dialog with a message and confirm/cancel buttons from a fixed
 * layout, and keeps the last Dialog so callers can dismiss it or check whether it is showing. Each
 * show() builds a new Dialog, while the listeners and cancelDismiss are read only when a button is
 * pressed, so they may be set before or after show. When cancelDismiss is true, either button
 * closes the dialog first and then calls its listener if one is set.
 */
package com.obrinor.sdk.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;

public class ForgetPswDialog {

    public interface OnConfirmClickListener {
        void onConfirmClick(View v);
    }

    public interface OnCancelClickListener {
        void onCancelClick(View v);
    }

    private String content;
    private TextView yt_dialog_exit_cancle, yt_dialog_exit_sure;
    private OnConfirmClickListener listener;
    private OnCancelClickListener cancelClickListener;
    /**
     * Despite its name, this governs both buttons: when false, neither button closes the dialog,
     * and the listeners must do it.
     */
    private boolean cancelDismiss = true;

    public ForgetPswDialog(Context context, String content) {
        this.context = context;
        this.content = content;
    }

    /**
     * Holds only the latest built dialog; after a second show(), the first one can no longer be
     * reached through dissmiss.
     */
    private Dialog dialog = null;
    Context context;

    /**
     * Builds and shows in one step, and returns the same Dialog that getDialog later gives.
     */
    public Dialog show() {
        dialog = onCreateDialog();
        return dialog;
    }

    public void dissmiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Returns false before the first show as well as after a dismissal.
     */
    public boolean isShow() {
        if (dialog == null)
            return false;
        else
            return dialog.isShowing();
    }

    public Dialog getDialog() {
        return dialog;
    }

    @SuppressLint("InflateParams")
    @NonNull
    private Dialog onCreateDialog() {
        // This local shadows the field. The button listeners close over it, and it is the same
        // object that show() then stores.
        Dialog dialog = new Dialog(context, R.style.yt_Dialog_No_Border);
        View v = LayoutInflater.from(context).inflate(R.layout.yingtong_forget_dialog, null, false);
        yt_dialog_exit_sure = (TextView) v.findViewById(R.id.yt_view_dialog_ok);
        yt_dialog_exit_cancle = (TextView) v.findViewById(R.id.yt_view_dialog_cancle);
        TextView yt_dialog_title = (TextView) v.findViewById(R.id.yt_view_dialog_title);
        TextView yt_dialog_content = (TextView) v.findViewById(R.id.yt_view_dialog_content);
        // A null content leaves whatever text the layout defines.
        if (content != null) {
            yt_dialog_content.setText(content);
        }
        yt_dialog_exit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelDismiss)
                    dialog.dismiss();
                if (listener != null) {
                    listener.onConfirmClick(view);
                }
            }
        });
        yt_dialog_exit_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelDismiss)
                    dialog.dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onCancelClick(view);
                }
            }
        });

        // The dialog is shown first, and the title is cleared and the content view set on the
        // already showing window.
        dialog.show();
        dialog.setTitle(null);
        dialog.setContentView(v);
        return dialog;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener l) {
        listener = l;
    }

    public void setOnCancelClickListener(OnCancelClickListener l) {
        this.cancelClickListener = l;
    }

    public boolean isCancelDismiss() {
        return cancelDismiss;
    }

    public void setCancelDismiss(boolean cancelDismiss) {
        this.cancelDismiss = cancelDismiss;
    }
}
