/*
 * Shows a centred, borderless dialog with no title and two tappable views. One closes the dialog.
 * The other opens YTValueInOrMineActivity with the extra "TRANSFERTYPE" set to "1". onAttach keeps
 * the host as both context and activity, and onCreateDialog uses that context to inflate and build
 * the dialog, so the fragment must be attached to an Activity before its dialog is created.
 * onClick chooses the action by view id.
 */
package com.obrinor.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrMineActivity;

public class NoBalanceDialogFrag extends DialogFragment implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;
    private Activity activity;

    private TextView nobalanceToTransin;
    private ImageView ivClose;

    public static NoBalanceDialogFrag newInstance() {
        return new NoBalanceDialogFrag();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast requires an Activity host; attaching to any other Context throws
        // ClassCastException here.
        this.activity = (Activity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the context stored in onAttach. Because the layout is inflated with a null root,
        // its root layout params are dropped and the size comes only from the window params set
        // below.
        inflater = LayoutInflater.from(context);
        Dialog dialog = new Dialog(context, R.style.yt_Dialog_No_Border);
        View view = inflater.inflate(R.layout.no_balance_dialog_fragment, null);
        nobalanceToTransin = view.findViewById(R.id.nobalance__to_transin);
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        nobalanceToTransin.setOnClickListener(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog flag lets a touch outside close it; the fragment's setCancelable governs the
        // back key.
        dialog.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        dialog.setContentView(view);

        // setUpData has an empty body, so every text comes from the layout as inflated.
        setUpData();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applied after setContentView, so the window wraps its content and sits at the screen
        // centre.
        window.setAttributes(layoutParams);
        return dialog;
    }

    private void setUpData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.nobalance__to_transin:
                Intent intent = new Intent(activity, YTValueInOrMineActivity.class);
                // This branch does not dismiss, so the dialog is still showing when the user
                // returns from the new activity.
                intent.putExtra("TRANSFERTYPE", "1");
                startActivity(intent);
                break;
        }
    }
}
