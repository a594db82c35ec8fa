/*
 * Confirm/cancel dialog that either reports a pending recharge order or shows text the caller
 * supplies. The caller builds it with two click listeners, then opens it through one of the show
 * overloads, which fill the title, message and confirm label. The plain show() is marked
 * deprecated and sets no text. Each overload calls show() first so that onCreate has found the
 * views before they are written to. setHintShow can reveal an extra underlined link.
 */
package com.obrinor.sdk.widget;

import android.app.Dialog;
import android.content.Context;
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

public class RechargeRepeatDialog extends Dialog {

    private TextView title;//标题
    private TextView content;//预约提示
    private Button cancel;
    private Button confirm;

    private View.OnClickListener confirmClick;//确定
    private View.OnClickListener cancelClick;//取消

    private FastOrder fastOrder;//订单实体
    private String orderno;//订单号

    private TextView hintGo;

    public RechargeRepeatDialog(Context context, View.OnClickListener confirmClick, View.OnClickListener cancelClick) {
        super(context);
        this.confirmClick = confirmClick;
        this.cancelClick = cancelClick;
    }

    public FastOrder getFastOrder() {
        return fastOrder;
    }

    public void setFastOrder(FastOrder fastOrder) {
        this.fastOrder = fastOrder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yingtong_order_repeat_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);//点击外部不可dismiss
        setUpViews();
        setListener();
    }

    private void setUpViews() {
        // Four widgets are resolved by resource name at run time through YTFindIdUtils; the hint
        // link uses a compiled R id.
        cancel = (Button) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_cancel"));
        confirm = (Button) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_confirm"));
        content = (TextView) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_text"));
        title = (TextView) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_title"));
        hintGo = (TextView) findViewById(R.id.yt_hint_go);
        hintGo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // Hidden by default; setHintShow is the only place that makes it visible.
        hintGo.setVisibility(View.GONE);
    }

    private void setListener() {
        // Without a cancel listener, the button only hides the dialog, so the same instance can be
        // shown again. A supplied listener replaces this behaviour entirely, including closing the
        // dialog.
        if (cancelClick == null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        } else {
            cancel.setOnClickListener(cancelClick);
        }

        // A null confirmClick leaves the confirm button with no action.
        confirm.setOnClickListener(confirmClick);
    }

    @Deprecated
    @Override
    public void show() {
        super.show();
    }

    public void show(FastOrder fastOrder, String orderno, String confirmText) {
        show();
        // Built from the order's alias and amount. For example, alias "A1" with amount 50 yields a
        // message naming card A1 and 50 yuan.
        String contentText = "您的智汇卡（" + fastOrder.getCdtalias() + "）有" + fastOrder.getTransamt() + "元的预约充值订单，请尽快完成钱包充值。";
        this.fastOrder = fastOrder;
        // Kept so callers can read the order and its number back through getFastOrder and
        // getOrderno after the user answers.
        this.orderno = orderno;
        title.setText("发现预约订单");
        content.setText(contentText);
        confirm.setText(confirmText);
    }

    public void show(String titleText, String contentText, String confirmText) {
        show();
        title.setText(titleText);
        content.setText(contentText);
        confirm.setText(confirmText);
    }

    public void setHintShow(View.OnClickListener listener) {
        // The guard matters before the first show: until onCreate runs, hintGo is null and this
        // call does nothing.
        if (hintGo != null) {
            hintGo.setVisibility(View.VISIBLE);
            hintGo.setOnClickListener(listener);
        }
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }


}
