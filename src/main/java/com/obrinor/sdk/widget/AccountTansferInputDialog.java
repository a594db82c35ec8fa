/*
 * A bottom-anchored dialog fragment for entering a six-digit payment password through a
 * CustomPassGuardEdit. Before it is shown, callers call setBundle and may also set the money-hint
 * flag and the listener, because onCreateDialog reads all of them. The result reaches the listener
 * in two ways: automatically when input completes, or when OK is pressed with exactly six
 * characters. showWrongDialog offers a path to recover a forgotten password, or reopens this
 * dialog.
 */
package com.obrinor.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.ui.mine.YTCheckMsgAndFindPaypswActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;

/**
 * 交易密码输入
 *
 */
public class AccountTansferInputDialog extends DialogFragment {

    /**
     * Receives the entered password. When it is null, the OK button only dismisses and automatic
     * completion does nothing.
     */
    private OnConfirmClickListener listener;
    private CustomPassGuardEdit passguardedit;
    private TextView yt_dialog_cancle, yt_id_account_tansfer_amount, yt_hint, yt_dialog_ok, title,
            yt_money_hint, yt_forget;
    private ImageView close;
    private String amount;
    /**
     * Read only in onCreateDialog, so it must be set before the dialog is created.
     */
    private boolean moneyHintShow = false;
    private String hint;

    public interface OnConfirmClickListener {
        /**
         * @param view     相对应的View
         */
        public void onConfirmClick(View view, String ciphertext);
    }

    /**
     * @param amount 交易金额
     * @param hint   提示语
     */
    public void setBundle(String amount, String hint) {
        // Stored as fragment arguments so that a fragment recreated by the system still has the
        // amount and hint. onCreateDialog dereferences the arguments, so this must be called
        // before showing.
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        bundle.putString("hint", hint);
        this.setArguments(bundle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        amount = arguments.getString("amount");
        hint = arguments.getString("hint");
        Dialog dialog = new Dialog(getActivity(), YTFindIdUtils.findStyleById(getActivity(), "yt_Dialog_No_Border")); //弹出框
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.yingtong_input_password_dialog, null, false); //获取页面布局
        // 获取布局中的控件
        yt_dialog_ok = (TextView) rootView.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_dialog_ok"));
        yt_dialog_cancle = (TextView) rootView.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_dialog_cancle"));
        yt_id_account_tansfer_amount = (TextView) rootView.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_id_account_tansfer_amount"));
        yt_hint = (TextView) rootView.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_hint"));
        yt_money_hint = (TextView) rootView.findViewById(R.id.yt_money_title);
        yt_forget = (TextView) rootView.findViewById(R.id.yt_forget);

        if (moneyHintShow) {
            yt_money_hint.setVisibility(View.VISIBLE);
        }
        title = (TextView) rootView.findViewById(R.id.yt_dialog_exit_title);
        close = (ImageView) rootView.findViewById(R.id.yt_dialog_close);

        yt_hint.setText(hint);


        passguardedit = (CustomPassGuardEdit) rootView.findViewById(R.id.yt_passguardedit);

        // On completed input, the listener gets a null view and the string passed to onInputDone.
        // This path does not check the length.
        passguardedit.setOnInputListener(new PayPassGuard.OnInputListener() {
            @Override
            protected void onInputDone(String psw) {
                if (listener != null) {
                    dismiss();
                    listener.onConfirmClick(null, psw);
                }
            }
        });

        // An empty or null amount hides the amount row. Otherwise it is shown with a yuan sign
        // prefix.
        if (TextUtils.isEmpty(amount)) {
            yt_id_account_tansfer_amount.setVisibility(View.GONE);
        } else {
            yt_id_account_tansfer_amount.setVisibility(View.VISIBLE);
            yt_id_account_tansfer_amount.setText("¥" + amount);
        }

        //点击确定按钮
        yt_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly six characters are accepted. Any other length shows a toast and
                // keeps the dialog open.
                if (passguardedit.getLength() != 6) {
                    Toast.makeText(getActivity(), "支付密码长度不正确", Toast.LENGTH_LONG).show();
                    return;
                }
                // The dialog is dismissed before the listener runs, so the listener can open other
                // dialogs without this one in the way.
                dismiss();
                if (listener != null)
                    listener.onConfirmClick(v, passguardedit.getAESCiphertext());
            }
        });
        //点击取消按钮
        yt_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        yt_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), YTCheckMsgAndFindPaypswActivity.class));
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Pins the dialog to the bottom centre and lifts it by the pass-guard keyboard height so
        // the keyboard does not cover it.
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;//设置对话框的位置
        dialog.getWindow().getAttributes().y = passguardedit.getKeyboardHeight();
        dialog.show();
        dialog.setTitle(null);
        dialog.setContentView(rootView);
        return dialog;
    }

    public void setMoneyHintShow(boolean show) {
        moneyHintShow = show;
    }

    /**
     * 设置所需的监听器
     *
     * @param listener
     */
    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a message dialog. Confirming opens the screen for recovering the payment password, and
     * cancelling shows this dialog again through fm with an empty tag.
     */
    public void showWrongDialog(final Context context, final FragmentManager fm, String msg) {
        ForgetPswDialog dialog = new ForgetPswDialog(context, msg);
        dialog.setOnConfirmClickListener(new ForgetPswDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                Intent intent = new Intent(context, YTCheckMsgAndFindPaypswActivity.class);
                context.startActivity(intent);
            }
        });
        dialog.setOnCancelClickListener(new ForgetPswDialog.OnCancelClickListener() {
            @Override
            public void onCancelClick(View v) {
                show(fm, "");
            }
        });
        dialog.show();
        dialog.getDialog().setCanceledOnTouchOutside(true);

    }

}
