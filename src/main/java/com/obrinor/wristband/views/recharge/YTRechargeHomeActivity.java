/*
 * Lets the user choose or type an amount to add to the first registered wristband and then starts
 * a recharge. onCreate binds WristbandConnectService, wires the amount grid and shows the
 * wristband's two alias codes. It then asks the back service for a pending recharge order; if one
 * exists, a dialog offers to continue it in RechargeActivity. Pressing recharge validates the
 * amount and reads the wristband balance over Bluetooth on a thread pool. If the total stays
 * within 1000, a password dialog from the back service returns order data that is forwarded to
 * RechargeActivity, and this screen finishes; onDestroy releases the service binding.
 */
package com.obrinor.wristband.views.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenritec.njcard.sdk.NumberBalanceInfo;
import com.zenrelia.framework.android.AbstractFragmentActivity;
import com.zenrelia.framework.android.util.ThreadPoolAdapter;
import com.obrinor.wristband.R;
import com.obrinor.wristband.adapter.YTRechargeGridAdapter;
import com.obrinor.wristband.hander.BlueToothCallback;
import com.obrinor.wristband.service.ServiceOperator;
import com.obrinor.wristband.service.WristbandConnectService;
import com.obrinor.wristband.util.CommonUtils;
import com.obrinor.wristband.util.WristbandEngine;
import com.obrinor.wristband.widget.RechargeGridView;
import com.obrinor.wristband.widget.ObrinorWristbandViewDialog;
import com.obrinor.wristband.wrapper.DriverManager;
import com.obrinor.wristband.wrapper.RechargeRecord;
import com.obrinor.wristband.wrapper.WristbandBackService;
import com.obrinor.wristband.wrapper.WristbandInfo;
import com.obrinor.wristband.wrapper.njcitizen.NJCitizenWristbandInfo;

import java.util.Map;

/**
 * Handles its own clicks: the title back button, cancel and recharge all route through onClick.
 */
public class YTRechargeHomeActivity extends AbstractFragmentActivity implements View.OnClickListener {

    private RechargeGridView gridview;
    private YTRechargeGridAdapter gridAdapter;
    private Button btn_recharge;
    private Button btn_cancel;
    /**
     * Built in initData from the first wristband info; checkOrder reads its aimaliascode, so it
     * must be set before that call.
     */
    private NJCitizenWristbandInfo info;
    private TextView card_num2;
    private TextView yt_tv_recharge_cardno;
    private TextView yt_tv_recharge_amount;
    /**
     * Visible only while the last grid cell is selected; onClick reads it only when it is shown,
     * otherwise it reads yt_tv_recharge_amount.
     */
    private EditText yt_et_recharge_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtong_activity_recharge_home);
        // The bind is needed so getIBinder can return the connect binder later; it is paired with
        // stop in onDestroy.
        ServiceOperator.getInstance().start(ServiceOperator.ConnFlags.BIND, this,
                WristbandConnectService.class, null);

        super.findViewById(R.id.twy_top_title_layout).setBackgroundResource(R.color.query_title_bg_color);
        ((TextView) super.findViewById(R.id.twy_top_title_text)).setText("手环充值");
        super.findViewById(R.id.twy_top_title_back).setOnClickListener(this);

        gridview = (RechargeGridView) findViewById(R.id.yt_recharge_grid);
        gridAdapter = new YTRechargeGridAdapter(this);
        gridview.setAdapter(gridAdapter);

        btn_recharge = (Button) findViewById(R.id.yt_btn_recharge);
        btn_cancel = (Button) findViewById(R.id.yt_btn_cancel);

        btn_recharge.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        card_num2 = (TextView) findViewById(R.id.card_num2);
        yt_tv_recharge_cardno = (TextView) findViewById(R.id.yt_tv_recharge_cardno);
        yt_tv_recharge_amount = (TextView) findViewById(R.id.yt_tv_recharge_amount);
        yt_et_recharge_amount = (EditText) findViewById(R.id.yt_et_recharge_amount);

        // Unsigned and decimal-enabled, so only digits and a decimal point can be typed and no
        // minus sign is possible.
        DigitsKeyListener listener = new DigitsKeyListener(false, true);
        yt_et_recharge_amount.setKeyListener(listener);
        CommonUtils.formatEditTextAmount(yt_et_recharge_amount, null);

        // Runs last because it writes into the views and adapter assigned above.
        initData();

    }

    /**
     * Only a non-null record with a non-empty orderseq triggers the dialog. Confirming forwards
     * the record's fields under the same extra keys that showPasswordInputDialog uses, so
     * RechargeActivity gets one format from both paths. Declining finishes the screen through
     * showOrderStatusDialog's cancel handler.
     */
    private void checkOrder() {
        DriverManager.getInstance().getDriver().getWristbandBackService(this).checkIsRechargeOrder(info.getAimaliascode(), new WristbandBackService.Callback<RechargeRecord>() {
            @Override
            public void callback(final RechargeRecord data) {
                if (data != null && !TextUtils.isEmpty(data.orderseq)) {
                    String message = "您的手环（" + data.cdtalias + "）有" + data.transamt + "元的预约充值订单，请尽快完成充值。";
                    showOrderStatusDialog(message, "充值", new ObrinorWristbandViewDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                            startActivity(new Intent(YTRechargeHomeActivity.this, RechargeActivity.class)
                                    .putExtra("aliascode", data.payalias)
                                    .putExtra("orderseq", data.orderseq)
                                    .putExtra("aimaliascode", data.cdtalias)
                                    .putExtra("rechargeValue", data.transamt));

                            // Finishing means returning from RechargeActivity skips this screen.
                            finish();
                        }
                    });

                }
            }

            @Override
            public void error(String message) {

            }
        });
    }

    private void initData() {
        // Uses index 0 of the wristband list, so at least one wristband info must exist; an empty
        // list makes get(0) throw IndexOutOfBoundsException.
        info = NJCitizenWristbandInfo.create(WristbandEngine.getWristbandInfos().get(0));
        card_num2.setText(info.getAimaliascode());
        yt_tv_recharge_cardno.setText(info.getAliascode());
        // Shows the amount for grid position 0 until the user selects another cell.
        yt_tv_recharge_amount.setText(gridAdapter.getSelectMoney(0)+"");


        gridAdapter.setItemSelectCallback(new YTRechargeGridAdapter.ItemSelectCallback() {
            @Override
            public void itemSelect(int pos, int money) {
                // The last cell stands for a custom amount. With six cells, pos 5 swaps the label
                // for the edit box; pos 0 to 4 copy that cell's money into the label.
                if (pos == gridAdapter.getCount() - 1) {
                    //显示EditText
                    yt_tv_recharge_amount.setVisibility(View.GONE);
                    yt_et_recharge_amount.setVisibility(View.VISIBLE);
                } else {
                    yt_tv_recharge_amount.setVisibility(View.VISIBLE);
                    yt_et_recharge_amount.setVisibility(View.GONE);
                    yt_tv_recharge_amount.setText(money+"");
                }
            }
        });

        // Called after info is assigned because the order lookup is keyed by its aimaliascode.
        checkOrder();


    }

    @Override
    protected void onDestroy() {
        // The binding is released before the superclass tears the activity down.
        ServiceOperator.getInstance().stop(this);
        super.onDestroy();
    }

    /**
     * Valid only after the bind started in onCreate has delivered a binder; the cast assumes the
     * service returns its ConnectBinder.
     */
    private WristbandConnectService.ConnectBinder getIBinder() {
        return (WristbandConnectService.ConnectBinder) ServiceOperator.getInstance()
                .getBinder(this);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.yt_btn_cancel || v.getId() == R.id.twy_top_title_back) {
            finish();
        } else if (v.getId() == R.id.yt_btn_recharge) {
            String trim = "";
            // isShown is true only when the edit box and its ancestors are visible, which happens
            // only after the custom-amount cell is chosen.
            if (yt_et_recharge_amount.isShown()) {
                trim = yt_et_recharge_amount.getText().toString().trim();
            } else {
                trim = yt_tv_recharge_amount.getText().toString().trim();
            }
            final String amount = trim;
            // Validation runs before any Bluetooth work, so a bad amount never triggers a balance
            // read.
            boolean isCorrect = checkAmountIsCorrect(amount);
            if (isCorrect) {
                contextWrapper.showLoadding("检查手环状态...", null, new Runnable() {
                    @Override
                    public void run() {
                        // getCardNumberBalance returns a task that the fixed thread pool runs,
                        // which keeps the Bluetooth read off the UI thread.
                        ThreadPoolAdapter.getFixedThreadPool().execute(getIBinder().getCardNumberBalance(null,
                                new BlueToothCallback() {
                                    @Override
                                    public void onSuccess(Object object, String tag) {
                                        hidenLoadding();
                                        NumberBalanceInfo numberBalanceInfo = (NumberBalanceInfo) object;
                                        // The limit is strict: a balance of 940 plus 60 equals
                                        // 1000 and passes, while 950 plus 60 equals 1010 and shows
                                        // the message and stops.
                                        double balance = Double.parseDouble(numberBalanceInfo.getBalance());
                                        if (balance + Double.parseDouble(amount) > 1000) {
                                            showToastMessage("手环当前余额为" + CommonUtils.getFormatAmount(numberBalanceInfo.getBalance()) + "元,手环总金额不能超过1000元，请重新选择充值金额", 1);
                                            return;
                                        }
                                        // The alias comes from card_num2, which initData filled
                                        // with the wristband's aimaliascode.
                                        String alias = card_num2.getText().toString().trim();
                                        showPasswordInputDialog(amount, alias);
                                    }

                                    @Override
                                    public void onFailure(String tag) {
                                        // Both outcomes hide the loading indicator, so it never
                                        // stays on screen after the callback.
                                        showToastMessage("检查卡状态失败");
                                        hidenLoadding();

                                    }
                                }));
                    }
                });
            }
        }
    }

    /**
     * Rejects, with a message for each case, empty text, text that does not parse, a zero value,
     * an empty integer part and more than two decimals. Examples: "0.00" fails as zero, ".5"
     * splits into "" and "5" and fails, and "12.345" fails with three decimals. "12." passes
     * because split drops the trailing empty part.
     */
    private boolean checkAmountIsCorrect(String amount) {
        if (TextUtils.isEmpty(amount)) {
            showToastMessage("请输入充值金额");
            return false;
        }
        double rechargeValue;
        try {
            rechargeValue = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            showToastMessage("金额格式错误");
            return false;
        }
        // Catches every zero spelling that parses, such as "0", "0.0" or "00".
        if (rechargeValue == 0) {
            showToastMessage("充值金额不能为零");
            return false;
        }
        // The dot is escaped because split takes a regular expression, in which a bare dot matches
        // any character.
        String[] split = amount.split("\\.");
        if (split.length == 2) {
            if (TextUtils.isEmpty(split[0])) {
                showToastMessage("金额格式错误");
                return false;
            }
            if (split[1].length() > 2) {
                showToastMessage("金额最小精确到分");
                return false;
            }

        }
        return true;
    }

    /**
     * The back service shows the password dialog for this amount and alias. On success its map
     * keys are passed straight to RechargeActivity and this screen finishes; on error only its
     * message is shown and the screen stays.
     */
    private void showPasswordInputDialog(String amount, String alias) {
        DriverManager.getInstance().getDriver().getWristbandBackService(this).showPasswordInputDialog(this, amount.substring(0, amount.length()), alias, new WristbandBackService.Callback<Map<String, String>>() {
            @Override
            public void callback(Map<String, String> data) {
                startActivity(new Intent(YTRechargeHomeActivity.this, RechargeActivity.class)
                        .putExtra("aliascode", data.get("aliascode"))
                        .putExtra("orderseq", data.get("orderseq"))
                        .putExtra("aimaliascode", data.get("aimaliascode"))
                        .putExtra("rechargeValue", data.get("rechargeValue")));

                finish();
            }

            @Override
            public void error(String message) {
                showToastMessage(message);

            }
        });
    }

    /**
     * Wraps the message in a centered TextView as the dialog body, with a caller-chosen confirm
     * label and a cancel button. Cancel finishes the activity, so declining a pending order also
     * leaves the recharge screen.
     */
    private void showOrderStatusDialog(String message, String button, ObrinorWristbandViewDialog.OnConfirmClickListener listener) {
        TextView title = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        title.setLayoutParams(layoutParams);
        title.setGravity(Gravity.CENTER);
        title.setText(message);
        title.setTextSize(16);
        ObrinorWristbandViewDialog instance = new ObrinorWristbandViewDialog(
                this, "提示", title, button,"取消");
        instance.setOnConfirmClickListener(listener);
        instance.setOnCancelClickListener(new ObrinorWristbandViewDialog.OnCancelClickListener() {
            @Override
            public void onCancelClick(View view) {
                finish();
            }
        });
        instance.show();
    }

    private void showCustomRechargeAmount(final ObrinorWristbandViewDialog.OnConfirmClickListener listener) {
        final EditText title = new EditText(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        title.setLayoutParams(layoutParams);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(16);
        title.setKeyListener(new DigitsKeyListener(false, true));
        title.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        title.setSingleLine();
        ObrinorWristbandViewDialog instance = new ObrinorWristbandViewDialog(
                this, "请输入充值金额", title);
        instance.setOnConfirmClickListener(new ObrinorWristbandViewDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                String trim = title.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    showToastMessage("请输入充值金额");
                    return;
                }
                String[] split = trim.split("\\.");
                if (split.length == 2) {
                    if (TextUtils.isEmpty(split[0])) {
                        showToastMessage("金额格式错误");
                        return;
                    } else if (split[1].length() > 2) {
                        showToastMessage("金额最小精确到分");
                        return;
                    }
                }

                listener.onConfirmClick(title);
            }
        });
        instance.show();
    }

}
