/*
 * Shows a six-digit payment password dialog whose dots follow the keys pressed on a custom
 * on-screen keyboard. initActivity inflates the layout, then setUpViews binds the widgets,
 * setUpDatas fills the dot list and sizes the keyboard, and setListenner wires the buttons. The
 * order matters because each later step uses fields set by the earlier ones. The keyboard callback
 * and the confirm button share pswInput. The callback appends or removes characters and updates
 * the dots, and confirm moves on to the recharge-done screen once at least six characters are
 * held.
 */
package com.obrinor.sdk.ui.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.sdk.base.YTBaseActivity;
import com.obrinor.sdk.ui.recharge.YTRechargeDoneActivity;
import com.obrinor.sdk.utils.YTDpPxConvertUtil;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.widget.YTSafeKeyboard;

import java.util.ArrayList;

public class YTPayPswCheckActivity extends YTBaseActivity {
    private LinearLayout payPswWrapLayout;// 整个小弹框的布局，用来计算高度
    private LinearLayout payPswLayout;// 密码小弹框的正文布局，显示隐藏时用
    private YTSafeKeyboard keyboard;// 自定义密码小弹框的专用键盘
    private Button cancel;// 取消并返回按钮
    private Button comfirm;// 确定并执行后续操作按钮
    private TextView orderMoney;// 显示订单钱
    private TextView card;// 付款银行卡
    // 显示输入密码数量的6个点
    private TextView psw1;
    private TextView psw2;
    private TextView psw3;
    private TextView psw4;
    private TextView psw5;
    private TextView psw6;
    /** 用于存放密码点，以便动态操作 */
    private ArrayList<TextView> textViews = new ArrayList<>();
    /** 存放密码,以便后续操作 */
    private StringBuilder pswInput = new StringBuilder();

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setFinishOnTouchOutside(false); // 触碰窗外，窗口不消失
        setContentView(YTFindIdUtils.findLayoutByName(context, "yingtong_activity_check_pay_pass"));

        setUpViews();
        setUpDatas();
        setListenner();
    }

    /**
     * 点亮密码点，密码为6位，需要input的个数为1 2 3 4 5 6
     */
    private void inputPassword(int count) {
        // count must be between 0 and 6, because textViews holds exactly six dots.
        for (int j = 0; j < count; j++) {
            // Each call shows dots 0 through count-1, so dots that are already visible are simply
            // shown again; with count 3, the first three dots in the list become visible.
            textViews.get(j).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点暗密码点
     */
    private void deletePassword(int index) {
        // index must be between 0 and 5 and is the zero-based index of the dot to hide.
        textViews.get(index).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setListenner() {
        // 取消并返回按钮
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        });
        // 显示隐藏的弹框点击时弹出键盘
        payPswLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboard.showKeyboard();
            }
        });
        // 点击确定按钮执行后续操作
        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With fewer than six characters, for example four, a toast is shown and the
                // screen stays open; the next-screen call passes only the target class, not the
                // typed characters.
                if (pswInput.length() < 6) {
                    showToastShort("请输入完整6位密码");
                } else {
                    startActivitywithnoBundle(YTRechargeDoneActivity.class);
                }
            }
        });

    }

    @Override
    protected void setUpViews() {
        payPswWrapLayout = (LinearLayout) findViewById(YTFindIdUtils.findWidgetById(context, "pay_psw_wrap_layout"));
        payPswLayout = (LinearLayout) findViewById(YTFindIdUtils.findWidgetById(context, "pay_psw_layout"));
        keyboard = (YTSafeKeyboard) findViewById(YTFindIdUtils.findWidgetById(context, "keyboard"));
        cancel = (Button) findViewById(YTFindIdUtils.findWidgetById(context, "pay_psw_cancel"));
        comfirm = (Button) findViewById(YTFindIdUtils.findWidgetById(context, "pay_psw_confirm"));
        orderMoney = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "order_money"));
        card = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "pay_card"));
        psw1 = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "pay_psw1"));
        psw2 = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "pay_psw2"));
        psw3 = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "pay_psw3"));
        psw4 = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "pay_psw4"));
        psw5 = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "pay_psw5"));
        psw6 = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "pay_psw6"));
    }

    @Override
    protected void setUpDatas() {
        // 初始化密码点的集合
        textViews.add(psw1);
        // The add order makes index j hold dot psw(j+1), the mapping inputPassword and
        // deletePassword rely on when they index this list.
        textViews.add(psw2);
        textViews.add(psw3);
        textViews.add(psw4);
        textViews.add(psw5);
        textViews.add(psw6);

        // 弹出控件的时候计算出输入密码布局的高度，进而计算键盘应该划出的高度（也是输入法弹出的高度）
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        payPswWrapLayout.measure(w, h);

        // The keyboard receives the measured dialog height plus 50 dp converted to pixels; for
        // example, a 600 px layout gives 600 plus the pixel value of 50 dp.
        keyboard.calculateKeyHeight(payPswWrapLayout.getMeasuredHeight()
                + YTDpPxConvertUtil.dip2px(context, 50.0F)/** 加上标题栏的高度 */
        );
        // 设置键盘监听事件，用以回调处理输入的密码
        keyboard.setOnInputListener(new YTSafeKeyboard.OnInputListener() {
            @Override
            public void onInput(View view, String input, boolean isDelete) {
                // 根据所点击的按键更新文字和密码点
                if (isDelete) {
                    // A delete with nothing typed is ignored. After the last character is removed,
                    // the new length equals the index of the dot to hide: going from 3 characters
                    // to 2 hides the dot at index 2, the third one.
                    if (pswInput.length() > 0) {
                        pswInput.deleteCharAt(pswInput.length() - 1);
                        deletePassword(pswInput.length());
                    }
                } else {
                    // Keys pressed while six or more characters are held are ignored; with five
                    // held, one more digit makes the length 6 and inputPassword shows all six
                    // dots.
                    if (pswInput.length() < 6) {
                        pswInput.append(input);
                        inputPassword(pswInput.length());// 为了点亮密码点
                    }
                }
            }

        });
    }

}
