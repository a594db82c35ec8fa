/*
 * Wraps a caller-supplied content View in a styled dialog with an optional title and confirm and
 * cancel buttons. The factories turn a message string into a centered black TextView, and the
 * constructors store the title, the content and the button labels. Each show() inflates a new
 * layout, fills it from the stored fields, wires both buttons and shows a new Dialog. The
 * listeners are read when a button is clicked, so setting them after show() still takes effect.
 */
package com.obrinor.wristband.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinor.wristband.R;

public class ObrinorWristbandViewDialog {

    Context context;
    /**
     * The same instance is reused on every show() and is moved into each new dialog's content
     * area.
     */
    View content;
    /**
     * Button and title-row views from the most recent show(), reassigned by each call.
     */
    private TextView         yt_dialog_exit_sure;
    private TextView         yt_dialog_exit_cancle;
    private RelativeLayout   yt_view_dialog_title_layout;
    private String           title;
    private String           sure;
    private String           cancel;
    /**
     * Optional callbacks; when null, a click only dismisses the dialog.
     */
    private OnConfirmClickListener listener;
    private OnCancelClickListener  cancelClickListener;

    public ObrinorWristbandViewDialog(Context context, String title, View content, String ok, String cancel) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.sure = ok;
        this.cancel = cancel;
    }

    /**
     * Uses the built-in confirm and cancel labels.
     */
    public ObrinorWristbandViewDialog(Context context, String title, View content) {
        this(context, title, content, "确定", "取消");
    }

    /**
     * The message view is MATCH_PARENT in both directions, so its centered text sits in the middle
     * of the content area.
     */
    public static ObrinorWristbandViewDialog create(Context context, String title, String message) {
        TextView view = new TextView(context);
        view.setText(message);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        return new ObrinorWristbandViewDialog(context, title, view);
    }


    /**
     * Same as the three-argument factory, but with caller-chosen button labels.
     */
    public static ObrinorWristbandViewDialog create(Context context, String title, String message, String ok, String cancel) {
        TextView view = new TextView(context);
        view.setText(message);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        return new ObrinorWristbandViewDialog(context, title, view, ok, cancel);
    }

    /**
     * 类名:ObrinorWristbandViewDialog
     * 方法名:onCreateDialog
     * 描述:创建并显示dialog
     */
    @SuppressLint("InflateParams")
    @NonNull
    private Dialog onCreateDialog() {
        // The Dialog and its layout are created fresh on each call, so two show() calls give two
        // separate dialogs.
        final Dialog dialog = new Dialog(context, R.style.yt_Dialog_No_Border);
        // Inflated with no parent, which is what the InflateParams suppression above covers.
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.yingtong_wristband_view_dialog,
                null,
                false);


        yt_view_dialog_title_layout = (RelativeLayout) dialogView.findViewById(R.id.yt_view_dialog_title_layout);
        yt_dialog_exit_sure = (TextView) dialogView.findViewById(R.id.yt_view_dialog_ok);
        yt_dialog_exit_cancle = (TextView) dialogView.findViewById(R.id.yt_view_dialog_cancle);
        TextView yt_dialog_title = (TextView) dialogView.findViewById(R.id.yt_view_dialog_title);

        // Only a null title hides the whole title row; an empty string keeps the row with empty
        // text.
        if (title != null) {
            yt_dialog_title.setText(title);
        } else {
            yt_view_dialog_title_layout.setVisibility(View.GONE);
        }

        // content is the same instance on every show(), so it is taken out of an earlier layout
        // before it is added here.
        if (content != null) {
            // ViewGroup.addView throws IllegalStateException for a child that already has a
            // parent, which on a second show() would be the earlier dialog's content area.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            ((LinearLayout) dialogView.findViewById(R.id.yt_view_dialog_content))
                    .addView(content);
        }

        yt_dialog_exit_sure.setText(sure);
        yt_dialog_exit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and the callback receives the
                // clicked button view.
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirmClick(v);
                }
            }
        });

        yt_dialog_exit_cancle.setText(cancel);
        yt_dialog_exit_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onCancelClick(v);
                }
            }
        });

        // The dialog is shown first and its title and content are set afterwards; the returned
        // Dialog lets callers dismiss it themselves.
        dialog.show();
        dialog.setTitle(null);
        dialog.setContentView(dialogView);

        return dialog;
    }

    /**
     * 类名:ObrinorWristbandViewDialog
     * 方法名:show
     * 描述:显示dialog
     */
    public Dialog show() {
        // The Dialog returned here is not stored, so closing it from outside needs this return
        // value.
        return onCreateDialog();
    }

    /**
     * 类名：ObrinorWristbandViewDialog
     * 方法名: setOnConfirmClickListener
     * 描述: 确定按钮事件
     */
    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    /**
     * 类名：ObrinorWristbandViewDialog
     * 方法名: setOnCancelClickListener
     * 描述: 取消按钮事件
     */
    public void setOnCancelClickListener(OnCancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(View view);
    }

    public interface OnCancelClickListener {
        void onCancelClick(View view);
    }

}
