/*
 * Asks the user to confirm exiting, as a support DialogFragment. onCreateDialog builds a
 * borderless Dialog from a layout found by name, wires the sure and cancel texts, and returns the
 * dialog. Both texts dismiss the fragment. Only sure then calls the OnConfirmClickListener, which
 * is held only in a field set through setOnConfirmClickListener.
 */
package com.obrinor.sdk.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obrinor.sdk.utils.YTFindIdUtils;

public class YTExitDialog extends DialogFragment {
    private TextView yt_dialog_exit_sure;
    private TextView yt_dialog_exit_cancle;
    private OnConfirmClickListener listener;

    /**
     * Returns a fresh instance with no arguments bundle.
     */
    public static YTExitDialog newInstance() {
        return new YTExitDialog();
    }

    /**
     * The framework re-creates fragments through this no-argument constructor when restoring
     * state, so it must stay public and empty.
     */
    public YTExitDialog() {
        // Required empty public constructor
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity is used throughout, so this requires the fragment to be attached.
        Dialog dialog = new Dialog(getActivity(), YTFindIdUtils.findStyleById(getActivity(),"yt_Dialog_No_Border"));
        View view = LayoutInflater.from(getActivity()).inflate(YTFindIdUtils.findLayoutByName(getActivity(), "yingtong_dialog_exit"), null, false);
        yt_dialog_exit_sure = (TextView) view.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_dialog_exit_sure"));
        yt_dialog_exit_cancle = (TextView) view.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_dialog_exit_cancle"));
        yt_dialog_exit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Runs after dismiss. The listener may be absent when the fragment has been
                // recreated.
                if (listener != null) {
                    listener.onConfirmClick(v);
                }
            }
        });
        // Cancel only dismisses and never reaches the listener.
        yt_dialog_exit_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.show();
        dialog.setTitle(null);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Set this after each creation, since the field is not saved with the fragment's state.
     */
    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }
    public interface OnConfirmClickListener {
        void onConfirmClick(View v);
    }
}
