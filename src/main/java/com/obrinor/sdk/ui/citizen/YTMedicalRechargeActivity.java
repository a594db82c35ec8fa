/*
 * Lets the user move money to the card passed in as the "YTCardInfo" extra, by one of two routes
 * chosen by the integer "tag" extra. initActivity binds the views, reads both extras, fills the
 * header and the target fields from the stored main card, and then attaches the confirm handler.
 * That handler checks the amount text. For tag 1 it checks the main card's balance, asks for a
 * payment password in AccountTansferInputDialog, posts a transfer, and forwards the server's
 * result map to YTMedicalRechargeDoneActivity. For tag 2 it requests an order id and opens
 * YTChooseWayPayActivity with it. The fields mainCard, ytCardInfo, tag and inputDialog are shared
 * between the setup code and these asynchronous callbacks.
 */
package com.obrinor.sdk.ui.citizen;

import com.obrinor.sdk.net.YTHttpUrl;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.YTAccountDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTMedicalDataMsg;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.api.YTApiRequestContorler;
import com.obrinor.sdk.net.api.YTApiRequestState;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.valueinorout.YTChooseWayPayActivity;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrOutActivity;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.AccountTansferInputDialog;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.Map;

/**
 * 功能：一账通充值
 */
public class YTMedicalRechargeActivity extends YTBaseTitleActivity {
    /**
     * 当前卡信息
     */
    private YTCardInfo ytCardInfo;

    /**
     * The header card field shows the main card's alias code, and the balance field shows its
     * balance as "¥ x.xx"; both are filled only when a main card is stored.
     */
    private TextView yt_medical_recharge_header_card, yt_medical_recharge_header_yue;
    //shown when tag is 1
    private LinearLayout yt_medical_recharge_header_layout;

    /**
     * The card and name fields are prefilled from the passed-in card. The confirm handler reads
     * the card field only to check that it is not empty, while the transfer itself always targets
     * ytCardInfo's alias code.
     */
    private EditText yt_medical_recharge_card, yt_medical_recharge_name, yt_medical_recharge_amount;
    private Button yt_medical_recharge_confirm;
    /**
     * 主卡
     */
    private YTCardInfo mainCard;

    /**
     * Read from the "tag" extra, default 0. Value 1 means a password-confirmed transfer from the
     * main card and 2 means creating an order; with any other value, confirm does nothing after
     * validation.
     */
    private int tag;

    /**
     * Kept in a field so the transfer callback can switch this same dialog to its wrong-password
     * prompt.
     */
    private AccountTansferInputDialog inputDialog;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The order matters: views must be bound before setUpDatas touches the header layout and
        // the confirm button, and listeners come last.
        setContentView(R.layout.yingtong_activity_medical_recharge);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText("医疗一账通充值");

        yt_medical_recharge_header_layout = (LinearLayout) findViewById(R.id.yt_medical_recharge_header_layout);

        yt_medical_recharge_header_card = (TextView) findViewById(R.id.yt_medical_recharge_header_card);
        yt_medical_recharge_header_yue = (TextView) findViewById(R.id.yt_medical_recharge_header_yue);

        yt_medical_recharge_card = (EditText) findViewById(R.id.yt_medical_recharge_card);
        yt_medical_recharge_name = (EditText) findViewById(R.id.yt_medical_recharge_name);
        yt_medical_recharge_amount = (EditText) findViewById(R.id.yt_medical_recharge_amount);
        yt_medical_recharge_confirm = (Button) findViewById(R.id.yt_medical_recharge_confirm);
    }

    @Override
    protected void setUpDatas() {
        // Callers are expected to pass this extra. initRechargePager and accountTansfer read its
        // alias code, and its name fills the name field.
        ytCardInfo = (YTCardInfo) getIntent().getSerializableExtra("YTCardInfo");
        tag = getIntent().getIntExtra("tag", 0);

        // Tag 1 reveals the main-card header. Tag 2 relabels the button as "next step", because it
        // leads to choosing a payment way rather than to an immediate transfer.
        if (tag == 1) {
            yt_medical_recharge_header_layout.setVisibility(View.VISIBLE);
        } else if (tag == 2) {
            yt_medical_recharge_confirm.setText("下一步");
        }

        initRechargePager();
    }

    @Override
    protected void setListenner() {
        yt_medical_recharge_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cardCode = yt_medical_recharge_card.getText().toString();
                String amountText = yt_medical_recharge_amount.getText().toString();
                if (TextUtils.isEmpty(cardCode)) {
                    showToastLong("请输入对方账户");
                    return;
                }

                if (TextUtils.isEmpty(amountText)) {
                    showToastLong("请输入充值金额");
                    return;
                }

                // Enforces at most two decimals. "12.345" splits to ["12","345"] and is rejected;
                // ".5" splits to ["","5"] and fails the integer-part check. "12." splits to ["12"]
                // because split drops trailing empty strings, so it passes. "1.2.3" gives three
                // parts, skips both checks and fails in parseDouble below.
                String[] amountSplit = amountText.split("\\.");
                if (amountSplit.length == 2) {
                    if (TextUtils.isEmpty(amountSplit[0])) {
                        showToastLong("金额格式错误");
                        return;
                    }
                    if (amountSplit[1].length() > 2) {
                        showToastLong("金额最小精确到分");
                        return;
                    }
                }

                double money = 0;
                try {
                    money = Double.parseDouble(amountText);
                    // "0" and "0.00" stop here. Non-numeric text reaches the catch and gets the
                    // format-error toast.
                    if (money <= 0.0f) {
                        showToastShort("金额必须大于0元");
                        return;
                    }
                } catch (Exception e) {
                    showToastLong("金额格式错误");
                    return;
                }
                if (tag == 1) {

                    if (null == mainCard) {
                        showToastLong("请登录后再操作");
                        return;
                    }
                    // The balance is parsed from the string stored on the main card. For example,
                    // a balance of "50.00" with an amount of 60 opens the shortfall dialog instead
                    // of the password dialog.
                    if (money > Double.parseDouble(mainCard.getAccBalance())) {
                        showYuELessThenAmountError();
                        return;
                    }
                    // The "0.00" pattern replaces the initial one and forces exactly two decimals,
                    // so 12.5 becomes "12.50" and 3 becomes "3.00". That string is both shown in
                    // the dialog and sent as the transfer amount.
                    DecimalFormat decimalFormat = new DecimalFormat("###.##");
                    decimalFormat.applyPattern("0.00");
                    //充值金额
                    final String fee = decimalFormat.format(money);
                    inputDialog = new AccountTansferInputDialog();

                    inputDialog.setBundle(fee, "智汇账户支付密码");

                    inputDialog.show(getSupportFragmentManager(), "inputDialog");
                    // The transfer is started only from this confirm callback, with the password
                    // the dialog collected.
                    inputDialog.setOnConfirmClickListener(new AccountTansferInputDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v, String inputPass) {
                            //请求转账
                            accountTansfer(inputPass, fee);
                        }
                    });
                } else if (tag == 2) {
                    // The raw input text is sent, so "12.5" goes out unformatted, unlike the
                    // two-decimal fee used for tag 1.
                    createOrderNum(amountText);
                }
            }
        });
    }

    /**
     * Reuses the order-repeat dialog layout with its hint hidden. Confirm opens
     * YTValueInOrOutActivity with type IN so the user can add funds, then dismisses; cancel only
     * dismisses.
     */
    private void showYuELessThenAmountError() {
        final Dialog dialog = new Dialog(context, R.style.yt_Dialog_No_Border);
        dialog.setContentView(R.layout.yingtong_order_repeat_dialog);
        TextView title = (TextView) dialog.findViewById(R.id.yt_title);
        TextView text = (TextView) dialog.findViewById(R.id.yt_text);

        TextView yt_hint_go = (TextView) dialog.findViewById(R.id.yt_hint_go);
        Button cancelButton = (Button) dialog.findViewById(R.id.yt_cancel);
        Button confirmButton = (Button) dialog.findViewById(R.id.yt_confirm);
        title.setText("余额不足");
        text.setText("智汇账户可用余额不足，请先为智汇账户转入再试。");
        yt_hint_go.setVisibility(View.GONE);
        confirmButton.setText("转入");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, YTValueInOrOutActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", YTValueInOrOutActivity.IN);
                intent.putExtras(bundle);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void initRechargePager() {

        mainCard = YTUserInfoPref.getInstance(this).getMainCard();
        // Without a stored main card, every field here stays empty, and mainCard stays null, so a
        // tag 1 confirm later shows the login toast.
        if (null == mainCard) {
            return;
        }

        yt_medical_recharge_header_card.setText(mainCard.getAliasCode());


        yt_medical_recharge_card.setText(ytCardInfo.getAliasCode());

        yt_medical_recharge_name.setText(ytCardInfo.getName());

        DecimalFormat decimalFormat = new DecimalFormat("###.##");
        decimalFormat.applyPattern("0.00");
        // The same parsed balance is shown in the header and passed to YTAppUtil.setMoneyRange as
        // the amount field's upper bound, with the shortfall message.
        double yue = Double.parseDouble(mainCard.getAccBalance());

        //可用余额
        final String fee = decimalFormat.format(yue);
        yt_medical_recharge_header_yue.setText("¥ " + fee);
        //限制最大金额
        YTAppUtil.setMoneyRange(yt_medical_recharge_amount, yue, "可用余额不足");

    }

    /**
     * 查询卡信息
     */
    void queryWisdomCardInfo(String cardCode) {
        // Returns silently when the main card has no alias code. Otherwise it sends cardCode and
        // the login name as request "10635" through YTApiRequestContorler. Success only logs the
        // response, while error and exception show the message.
        YTUserInfoPref preference = YTUserInfoPref.getInstance(context);
        if (TextUtils.isEmpty(preference.getMainCard().getAliasCode())) {
            return;
        }

        Map<String, String> rechargeCardMap = YTMedicalDataMsg.getQueryCardInfo(cardCode, preference.getLoginName());

        YTApiRequestState requestState = new YTApiRequestState(context) {
            @Override
            public void success(String data) {
                dismissProgressDialog();
                YTLogUtil.Out.println("data=========> " + data);
            }

            @Override
            public void error(String erroInfo) {
                dismissProgressDialog();
                showToastLong(erroInfo);
            }

            @Override
            public void exception(String erroInfo) {
                dismissProgressDialog();
                showToastLong(erroInfo);
            }
        };

        YTApiRequestContorler apiRequestContorler = new YTApiRequestContorler(context, requestState);
        apiRequestContorler.loadData("10635", rechargeCardMap);
    }

    /**
     * 账户转账
     */
    private void accountTansfer(String password, final String amount) {
        // Needs a main card with an alias code, otherwise it asks the user to log in.
        YTUserInfoPref preference = YTUserInfoPref.getInstance(context);
        if (TextUtils.isEmpty(preference.getMainCard().getAliasCode())) {
            showToastLong("请登录后再操作");
            return;
        }

        // The parameters are the fixed first argument "01", the login name, the two-decimal
        // amount, the entered password and the destination alias code.
        Map<String, String> accTransfer = YTAccountDataMsg.getTransfer("01", preference.getLoginName(), amount, password, ytCardInfo.getAliasCode());

        // getBasicRequest wraps the parameters as xUtils RequestParams under request code "10643".
        RequestParams rp = YTBaseRequest.getBasicRequest("10643", accTransfer, getContext());

        HttpUtils utils = new HttpUtils();

        // The progress dialog is shown before sending, and each response path below dismisses it.
        showProgressDialog();
        // Posts directly with xUtils HttpUtils rather than through YTApiRequestContorler, so this
        // callback parses the raw response body itself.
        utils.send(HttpRequest.HttpMethod.POST,
                YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"),
                rp,
                new YTRequestCallBack<String>(getContext()) {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        dismissProgressDialog();
                        YTLogUtil.Log.i("返回报文", responseInfo.result);
                        // The anonymous TypeToken subclass keeps the full generic type, which Gson
                        // needs to build a Map result instead of losing it to erasure.
                        Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
                        }.getType();
                        YTBaseResult<Map<String, String>> ytBaseResult = new Gson().fromJson(responseInfo.result, type);

                        // Three outcomes follow. Code 0 with a non-empty map goes on to the done
                        // screen. Code 41004029 shows the dialog's wrong-password prompt. Any
                        // other code shows the server's description.
                        if (ytBaseResult.getResponseCode() == 0) {
                            final Map<String, String> resultMap = ytBaseResult.getResult();
                            // A success code with no result data ends here, with no navigation and
                            // no message.
                            if (null == resultMap || resultMap.isEmpty()) {
                                return;
                            }
                            //转账成功 请求列表 显示最新余额
                            showProgressDialog();
                            // The refreshed card passed to onSuccess is not read. The done screen
                            // is built only from resultMap.
                            YTLoadCardsUtil.getCardInfo(getContext(), new YTLoadCardsUtil.ImpCardsBack() {
                                @Override
                                public void onSuccess(final AccResult.AccListsBean mainCard) {

                                    dismissProgressDialog();

                                    Intent intent = new Intent(context, YTMedicalRechargeDoneActivity.class);
                                    Bundle bundle = new Bundle();

                                    // Copies every result entry as a string extra. For tag 1 the
                                    // done screen reads inacccode, orderamt, outaccbalance and
                                    // inaccbalance from these.
                                    for (Map.Entry<String, String> entry : resultMap.entrySet()) {
                                        bundle.putString(entry.getKey(), entry.getValue());
                                    }

                                    // The done screen picks its layout and the keys it reads from
                                    // this tag.
                                    bundle.putInt("tag", tag);

                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }

                                @Override
                                public void onFail(int errorCode, String info) {
                                    // On failure the user stays on this screen with no message.
                                    dismissProgressDialog();
                                }
                            });

                        } else if (ytBaseResult.getResponseCode() == 41004029) {

                            inputDialog.showWrongDialog(context, getSupportFragmentManager(), "支付密码错误");

                        } else {
                            showToastLong(ytBaseResult.getResponseDesc());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Network failures show a short retry toast and log the message.
                        dismissProgressDialog();
                        showToastShort("网络不给力，请重试");
                        YTLogUtil.Log.e("网络不给力，请重试", msg);
                    }
                });
    }

    /**
     * Builds order parameters from the login name, the amount text and a fixed "1", then sends
     * them as request "11033".
     */
    private void createOrderNum(final String money) {

        YTUserInfoPref preference = YTUserInfoPref.getInstance(context);

        Map<String, String> rechargePager = YTAccountDataMsg.getOrderIn(preference.getLoginName(), money, "1");

        YTApiRequestState requestState = new YTApiRequestState(context) {
            @Override
            public void success(String data) {
                dismissProgressDialog();

                Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
                }.getType();
                YTBaseResult<Map<String, String>> ytBaseResult = new Gson().fromJson(data, type);

                Bundle bundle = new Bundle();
                // The payment screen gets the order id from the result map, the amount text as
                // price, and "medical" set to true.
                bundle.putString("orderid", ytBaseResult.getResult().get("orderid"));
                bundle.putString("price", money);
                bundle.putBoolean("medical", true);
                startActivity(YTChooseWayPayActivity.class, bundle);
            }

            @Override
            public void error(String erroInfo) {
                dismissProgressDialog();
                showToastLong(erroInfo);
            }

            @Override
            public void exception(String erroInfo) {
                dismissProgressDialog();
                showToastLong(erroInfo);
            }
        };

        YTApiRequestContorler apiRequestContorler = new YTApiRequestContorler(context, requestState);
        apiRequestContorler.loadData("11033", rechargePager);
    }
}
