/*
 * Shows a confirm-or-cancel dialog with a title, a message and an optional underlined hint link,
 * and holds an order number and a FastOrder for callers to read back. The views are looked up only
 * in onCreate, which Dialog runs on the first show, so the four-argument show calls the plain show
 * before filling the texts. isShowCancelBtn must be set before that call, and setHintShow only
 * takes effect once the views exist. Confirm always dismisses before calling the caller's handler,
 * while cancel dismisses on its own only when no handler was given.
 */
package com.obrinor.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.FastOrder;
import com.obrinor.sdk.utils.YTFindIdUtils;

public class CommonRepeatDialog extends Dialog {
    private Button cancel, confirm;
    private TextView content;
    private TextView title;
    private String orderno;
    /**
     * Caller handlers, and either may be null. A non-null cancelClick replaces the default
     * dismiss, so that handler must close the dialog itself.
     */
    private View.OnClickListener confirmClick, cancelClick;
    private TextView hintGo;

    public FastOrder getFastOrder() {
        return fastOrder;
    }

    public void setFastOrder(FastOrder fastOrder) {
        this.fastOrder = fastOrder;
    }

    /**
     * Held only for callers; nothing in the dialog reads it.
     */
    private FastOrder fastOrder;


    public CommonRepeatDialog(Context context, View.OnClickListener confirmClick, View.OnClickListener cancelClick) {
        super(context);
        this.confirmClick = confirmClick;
        this.cancelClick = cancelClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yingtong_order_repeat_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside does not close the dialog; the back key still can, since cancelable
        // keeps its default.
        setCanceledOnTouchOutside(false);

        setUpViews();
        setListener();
    }

    private void setUpViews() {
        // Four ids are resolved by name at runtime through YTFindIdUtils, while the hint uses the
        // R.id constant directly.
        cancel = (Button) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_cancel"));
        confirm = (Button) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_confirm"));
        content = (TextView) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_text"));
        title = (TextView) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_title"));
        hintGo = (TextView) findViewById(R.id.yt_hint_go);
        hintGo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The hint link stays hidden until setHintShow reveals it.
        hintGo.setVisibility(View.GONE);
    }

    private void setListener() {
        if (cancelClick == null) {
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dismiss();
                }
            });
        } else {
            cancel.setOnClickListener(cancelClick);
        }

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dismiss runs before the handler, so a handler that shows this dialog again
                // is not undone afterwards.
                dismiss();
                if (confirmClick != null)
                    confirmClick.onClick(view);
            }
        });
    }

    @Override
    @Deprecated
    public void show() {
        super.show();
    }

    /**
     * Defaults to false, so the cancel button is hidden unless isShowCancelBtn(true) is called
     * before show.
     */
    private boolean isShowCancelBtn;

    /**
     * Example: isShowCancelBtn(true).show("T", "M", "OK", "No") shows both buttons with those
     * labels. Without the true, the cancel label is ignored and that button is GONE.
     */
    public void show(String title, String content, String confirmText, String cancel) {
        show();
        this.title.setText(title);
        this.content.setText(content);
        this.confirm.setText(confirmText);
        if (isShowCancelBtn) {
            this.cancel.setText(cancel);
            this.cancel.setVisibility(View.VISIBLE);
        } else {
            this.cancel.setVisibility(View.GONE);
        }
    }


    /**
     * Before the first show, hintGo is still null and the call is ignored, so it must follow show
     * to reveal the link.
     */
    public void setHintShow(View.OnClickListener hintClick){
        if (hintGo != null) {
            hintGo.setVisibility(View.VISIBLE);
            hintGo.setOnClickListener(hintClick);
        }
    }


    /**
     * Like fastOrder, held only for callers and never read by the dialog.
     */
    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }


    /**
     * Returns this, so it can be chained before show.
     */
    public CommonRepeatDialog isShowCancelBtn(boolean isShowCancelBtn) {
        this.isShowCancelBtn = isShowCancelBtn;
        return this;
    }
}
