/*
 * Builds a configurable two-button message dialog. The static factory makes an instance that back
 * and outside touches can cancel. Chained setters store the title, message, button texts,
 * listeners and auto-dismiss flag in fields, and onCreate reads those fields once to fill the
 * layout. Because onCreate runs on the first show, the setters must be called before showing;
 * later calls change the fields but not the views. Each button click dismisses first when
 * auto-dismiss is on, then forwards to the caller's listener.
 */
package com.obrinor.sdk.ui.jsykt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;

/**
 * <pre>
 *     desc   : 弹框啊
 * </pre>
 */
public class CommonDialog extends Dialog{

    private TextView tv_title;
    private TextView tv_msg;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private boolean isShowTitle;
    private String title;
    private String msg;
    private String cancel;
    private String confirm;
    private boolean isCancelShow;
    private boolean isConfirmShow;
    /**
     * Defaults to true, so every button click closes the dialog unless setAutoDismiss(false) is
     * called.
     */
    private boolean isAutoDismiss = true;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    /**
     * The constructor is private, so instances come from create().
     */
    private CommonDialog(@NonNull Context context) {
        super(context, R.style.style_no_title);
    }

    public static CommonDialog create(Context context){

        // Both flags start true, so back presses and touches outside the dialog close it until the
        // caller overrides them.
        return new CommonDialog(context).setCommonCanceledOnTouchOutside(true).setCommonCancelable(true);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookups below rely on this layout providing all four ids.
        setContentView(R.layout.dialog_common);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        tv_title.setText(title);
        tv_msg.setText(msg);

        // Both flags default to false, so unless both init calls pass true, both buttons get the
        // single-button background.
        if(!isCancelShow || !isConfirmShow){
            tv_cancel.setBackgroundResource(R.drawable.yingtong_mine_button_selector);
            tv_confirm.setBackgroundResource(R.drawable.yingtong_mine_button_selector);
        }

        tv_title.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
        // A hidden button keeps no text or click handler, because the setup inside the following
        // if is skipped.
        tv_cancel.setVisibility(isCancelShow ? View.VISIBLE : View.GONE);

        if(isCancelShow){
            tv_cancel.setText(cancel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal happens before the callback, so a listener that shows another
                    // dialog does so after this one is gone.
                    if(isAutoDismiss){
                        dismiss();
                    }
                    if(cancelListener!=null){
                        cancelListener.onClick(v);
                    }
                }
            });
        }

        tv_confirm.setVisibility(isConfirmShow ? View.VISIBLE : View.GONE);
        if(isConfirmShow){
            tv_confirm.setText(confirm);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isAutoDismiss){
                        dismiss();
                    }
                    if(confirmListener!=null){
                        confirmListener.onClick(v);
                    }
                }
            });
        }

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Display display = window.getWindowManager().getDefaultDisplay();
        // Sets the dialog to 90% of the display width, e.g. a 1080 px display gives 972 px.
        params.width = (int)(display.getWidth() * 0.9f);

        window.setAttributes(params);

    }


    public CommonDialog setTitleIsShow(boolean isShow) {
        this.isShowTitle = isShow;
        return this;
    }

    public CommonDialog setCommonCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public CommonDialog setCommonCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * Only stores the text for onCreate. The window title is not touched; the view shows it only
     * when setTitleIsShow(true) was also called.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setMessage(String msg) {
        this.msg = msg;
        return this;
    }

    public CommonDialog setAutoDismiss(boolean isAutoDismiss){
        this.isAutoDismiss = isAutoDismiss;
        return this;
    }

    /**
     * A null listener is allowed; the click then only applies the auto-dismiss rule.
     */
    public CommonDialog initCancelButton(boolean isShow, String cancel, View.OnClickListener listener){
        this.isCancelShow = isShow;
        this.cancel = cancel;
        this.cancelListener = listener;
        return this;
    }

    public CommonDialog initConfirmButton(boolean isShow, String confirm, View.OnClickListener listener){
        this.isConfirmShow = isShow;
        this.confirm = confirm;
        this.confirmListener = listener;
        return this;
    }


}
