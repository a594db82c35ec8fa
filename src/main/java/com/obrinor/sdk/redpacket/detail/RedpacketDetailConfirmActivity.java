/*
 * Sends one red packet after the user confirms it with a password. setUpDatas reads the packet and
 * receiver from the launching intent and picks one of two modes. When operate is "1" the amount
 * and blessing are fixed and only shown. Otherwise the user types both, and the typed amount is
 * echoed into the large amount label as they type. Tapping send validates the amount, opens a
 * password dialog, and passes the password and amount to sendRedpacket, which calls
 * RequestHandler. On success it opens the result screen; on failure it reports the error in the
 * dialog or a toast.
 */
package com.obrinor.sdk.redpacket.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.redpacket.base.RedpacketBaseActivity;
import com.obrinor.sdk.redpacket.entity.RedOrder;
import com.obrinor.sdk.redpacket.entity.Redpacket;
import com.obrinor.sdk.redpacket.utils.CommonUtils;
import com.obrinor.sdk.redpacket.utils.RequestHandler;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrOutActivity;
import com.obrinor.sdk.utils.YTCommonUtils;
import com.obrinor.sdk.widget.AccountTansferInputDialog;

public class RedpacketDetailConfirmActivity extends RedpacketBaseActivity {

    private TextView tv_redpacket_money, tv_redpacket_money_big, tv_redpacket_receiver, redpacket_zhuanru, tv_redpacket_bless;
    private EditText et_redpacket_bless, et_redpacket_custom_money;
    private LinearLayout layout_redpacket_custom;
    private LinearLayout layout_redpacket_bless;
    private Button btn_redpacket_send;
    /**
     * Packet from the "redpacket" extra; operate "1" means fixed mode, any other value means
     * custom mode. sendRedpacket may overwrite its blessing before it is sent.
     */
    private Redpacket redpacket;
    /**
     * Password dialog from the latest tap that passed validation, kept so a failed send can show
     * its error inside that same dialog; null until the first such tap.
     */
    private AccountTansferInputDialog dialog;

    @Override
    protected int getContentID() {
        return R.layout.activity_redpacket_detail_confirm;
    }

    @Override
    protected void initListener() {
        btn_redpacket_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String RedPacketAmount;
                // Fixed mode sends the packet's own amount; custom mode sends the trimmed text of
                // the amount field.
                if (redpacket.operate.equals("1")) {
                    RedPacketAmount = redpacket.redPacketAmount;
                } else {
                    RedPacketAmount = et_redpacket_custom_money.getText().toString().trim();
                }

                if (TextUtils.isEmpty(RedPacketAmount)) {
                    showToastLong("请输入红包金额");
                } else if (checkAmountIsCorrect(RedPacketAmount)) {
                    dialog = new AccountTansferInputDialog();
                    String s = CommonUtils.getFormatAmount(RedPacketAmount);
                    dialog.setBundle(s, "红包金额");
                    dialog.setMoneyHintShow(false);
                    // The validated amount is captured here, so the send uses the value checked at
                    // this tap even if the field is edited while the dialog is open.
                    final String transamt = RedPacketAmount;
                    //添加点击掌眼通过完成监听
                    dialog.setOnConfirmClickListener(new AccountTansferInputDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v, String result) {
                            // The dialog's result string is passed on as the password.
                            sendRedpacket(result, transamt);
                        }
                    });
                    //显示
                    dialog.show(getSupportFragmentManager(), "dialog");
                }

            }
        });

        YTCommonUtils.formatEditTextAmount(et_redpacket_custom_money, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty or all-space field clears the large label instead of showing a bare
                // currency sign.
                if (s.length() == 0 || TextUtils.isEmpty(s.toString().trim())) {
                    tv_redpacket_money_big.setText("");
                } else {
                    tv_redpacket_money_big.setText("¥" + CommonUtils.getFormatAmount(s.toString().trim()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        redpacket_zhuanru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type",1);
                startActivity(YTValueInOrOutActivity.class,bundle);
            }
        });

    }

    @Override
    protected void initView() {
        btn_redpacket_send = (Button) findViewById(R.id.btn_redpacket_send);
        et_redpacket_bless = (EditText) findViewById(R.id.et_redpacket_bless);
        et_redpacket_custom_money = (EditText) findViewById(R.id.et_redpacket_custom_money);
        tv_redpacket_money_big = (TextView) findViewById(R.id.tv_redpacket_money_big);
        tv_redpacket_money = (TextView) findViewById(R.id.tv_redpacket_money);
        tv_redpacket_receiver = (TextView) findViewById(R.id.tv_redpacket_receiver);
        redpacket_zhuanru = (TextView)findViewById(R.id.redpacket_zhuanru);
        tv_redpacket_bless = (TextView) findViewById(R.id.tv_redpacket_bless);
        layout_redpacket_custom = (LinearLayout) findViewById(R.id.layout_redpacket_custom);
        layout_redpacket_bless = (LinearLayout) findViewById(R.id.layout_redpacket_bless);
        rightButton.setImageResource(R.drawable.redpacket_help_icon);
    }

    @Override
    protected void setUpDatas() {
        // Requires the "redpacket" extra and a non-null operate field; either one missing makes
        // the calls below fail with a NullPointerException.
        redpacket = (Redpacket) getIntent().getSerializableExtra("redpacket");
        redpacket.receiveName = getIntent().getStringExtra("memberName");
        mTitle.setText(redpacket.redPacketName);
        tv_redpacket_receiver.setText(getIntent().getStringExtra("memberName"));
        //对不同的类型做出不同的处理
        if (redpacket.operate.equals("1")) {
            // Fixed mode hides the inputs and shows the packet's amount twice: "元"-suffixed in the
            // small label, "¥"-prefixed in the large one.
            layout_redpacket_custom.setVisibility(View.GONE);
            tv_redpacket_money.setVisibility(View.VISIBLE);
            layout_redpacket_bless.setVisibility(View.GONE);
            tv_redpacket_bless.setVisibility(View.VISIBLE);

            tv_redpacket_bless.setText(redpacket.blessing);
            tv_redpacket_money.setText(CommonUtils.getFormatAmount(redpacket.redPacketAmount) + "元");
            tv_redpacket_money_big.setText("¥" + CommonUtils.getFormatAmount(redpacket.redPacketAmount));
        } else {
            // In custom mode the packet's blessing is only a hint, so it stays the blessing sent
            // unless the user types one.
            et_redpacket_bless.setHint(redpacket.blessing);

            layout_redpacket_custom.setVisibility(View.VISIBLE);
            tv_redpacket_money.setVisibility(View.GONE);
            layout_redpacket_bless.setVisibility(View.VISIBLE);
            tv_redpacket_bless.setVisibility(View.GONE);

        }
    }

    private void sendRedpacket(final String password, final String transamt) {
        String bless = et_redpacket_bless.getText().toString().trim();
        // A non-empty typed blessing replaces the packet's blessing only in custom mode; fixed
        // mode always keeps its own.
        if (!redpacket.operate.equals("1")) {
            if (!TextUtils.isEmpty(bless)) {
                redpacket.blessing = bless;
            }
        }
        // The card alias comes from the "mainAliasCode" extra; the amount is the one validated
        // when send was tapped.
        RequestHandler.sendRedpacket(this, password, getIntent().getStringExtra("mainAliasCode"), redpacket, transamt, new RequestHandler.RequestCallback<RedOrder>() {
            @Override
            public void success(RedOrder redOrder) {
                // The launching intent is reused, so its extras such as "memberName" and
                // "mainAliasCode" carry over to the result screen with the order, packet, password
                // and amount added.
                Intent intent = getIntent();
                intent.setClass(RedpacketDetailConfirmActivity.this, RedpacketSendResultActivity.class);
                intent.putExtra("redpacket", redpacket);
                intent.putExtra("redorder", redOrder);
                intent.putExtra("result", true);
                intent.putExtra("password", password);
                intent.putExtra("transamt", transamt);
                startActivity(intent);
            }

            @Override
            public void fail(String msg) {
                if (msg.contains("41004029+")) {
                    if (dialog != null) {
                        // When the message contains the "41004029+" marker, its first nine
                        // characters are dropped. Nine is the marker's length, so the dialog shows
                        // the text after it. If the dialog was never created, nothing is shown.
                        dialog.showWrongDialog(RedpacketDetailConfirmActivity.this, getSupportFragmentManager(), msg.substring(9, msg.length()));
                    }
                } else {
                    showToastShort(msg);
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: empty, not parseable, zero, over 200,
     * then decimal shape. For example "150.5" passes, "200.01" fails the limit, "12.345" has three
     * decimals and is rejected, and ".5" parses as 0.5 but has an empty integer part and is
     * rejected.
     */
    private boolean checkAmountIsCorrect(String amount) {
        if (TextUtils.isEmpty(amount)) {
            showToastShort("请输入红包金额");
            return false;
        } else if (!isParsableAmount(amount)) {
            showToastShort("金额格式错误");
            return false;
        } else if (Double.parseDouble(amount) == 0) {
            showToastShort("红包金额不能为零");
            return false;
        } else if (Double.parseDouble(amount) > 200) {
            showToastShort("红包金额不能大于200元");
            return false;
        } else {
            // Only a string with exactly one dot splits into two parts; a plain "80" gives one
            // part and skips these shape checks.
            String[] splits = amount.split("\\.");
            if (splits.length == 2) {
                if (TextUtils.isEmpty(splits[0])) {
                    showToastShort("金额格式错误");
                    return false;
                }
                if (splits[1].length() > 2) {
                    showToastShort("金额最小精确到分");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when Double.parseDouble accepts the text, false on NumberFormatException.
     */
    private boolean isParsableAmount(String amount) {
        try {
            Double.parseDouble(amount);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
