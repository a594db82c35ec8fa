/*
 * Collects the details for a transfer to another person and hands them to the next step.
 * initActivity reads the recipient's name, mobile, member code, wallet account, nickname and an
 * optional preset amount from the launching intent, then builds and fills the form. The next
 * button checks the nickname and amount. It then asks the gateway for the member's accounts and
 * opens YTValueToOtherActivity with the first account of type "8001". A separate password-based
 * transfer request opens AccountTansferDoneActivity with request code 9002. onActivityResult
 * closes this screen with RESULT_OK when that request comes back with RESULT_OK. A nested helper
 * wraps DES-CBC encoding.
 */
package com.obrinor.sdk.ui.wisdom;

import com.obrinor.sdk.net.YTHttpUrl;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.ObrinorCitizenCardApplication;
import com.obrinor.njcitizencard.util.StringUtil;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.net.YTAccountDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.valueinorout.YTValueToOtherActivity;
import com.obrinor.sdk.utils.EditTextUtils;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.AccountTansferInputDialog;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;


/**
 * 功能：转给他人页面
 */
public class AccountTansferNextActivity extends YTBaseTitleActivity {
    private final static String TAG = "AccountTansferNextActivity";
    private EditText zhh;// 智汇账户
    private EditText account;// 转给谁？（昵称）
    private EditText name;// 真实姓名
    private EditText amount;// 转账金额

    private String custname;// 真实姓名
    private String mobile; // 转帐的手机号
    private String accountStr;// 钱包账号
    private String nickName;// 昵称
    /**
     * Preset amount from the intent. It is null when absent, zero or not a number; when set,
     * setUpViews shows it and locks the amount field.
     */
    private String strPayment;// 支付金额
    /**
     * Member code from the intent. It is sent as memberCode in both gateway requests and forwarded
     * to the next screen.
     */
    private String aliascode;// 会员编号
    private EditText phone;// 对方手机号
    private EditText txtBeizhu;// 备注
    private AccountTansferInputDialog inputDialog;// 密码输入框

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without a launching intent there is no recipient data, so the screen closes before any
        // layout or view is set up.
        if (intent == null) {
            finish();
            return;
        }
        custname = intent.getStringExtra("memberName");
        mobile = intent.getStringExtra("mobile");
        aliascode = intent.getStringExtra("memberCode");
        accountStr = intent.getStringExtra("accNo");
        nickName = intent.getStringExtra("nickName");
        strPayment = intent.getStringExtra("payment");

        // Normalizes the preset amount. "0" or "0.00" parse to zero and are dropped, and text like
        // "abc" throws and is dropped too, so only a nonzero parsable value survives.
        try {
            if (!StringUtil.isEmpty(strPayment)) {
                if (0 == Double.parseDouble(strPayment)) {
                    strPayment = null;
                }
            }
        } catch (NumberFormatException e) {
            YTLogUtil.Log.e(TAG, "invalid payment");
            strPayment = null;
        }

        // The layout must be in place before the setup calls, because setUpViews looks up its
        // fields and fills them from the values read above.
        setContentView(R.layout.yingtong_activity_account_tansfer2);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    /**
     * 主要功能：初始化控件
     */
    @Override
    protected void setUpViews() {
        super.setUpViews();
        account = (EditText) findViewById(YTFindIdUtils.findWidgetById(context,
                "yt_account_tansfer_account"));
        account.setText(nickName);
        // 输入框，金额
        amount = (EditText) findViewById(YTFindIdUtils.findWidgetById(context,
                "yt_account_tansfer_amount"));

        phone = (EditText) findViewById(YTFindIdUtils.findWidgetById(
                this.context, "yt_account_tansfer_phone_num"));
        phone.setText(mobile);
        // A surviving preset amount is shown and the field is disabled, so the user can only send
        // that sum.
        if (!StringUtil.isEmpty(strPayment)) {
            amount.setText(strPayment);
            amount.setEnabled(false);
        }
        name = (EditText) findViewById(YTFindIdUtils.findWidgetById(
                this.context, "yt_account_tansfer_name"));
        name.setText(custname);
        // 备注
        txtBeizhu = (EditText) findViewById(YTFindIdUtils.findWidgetById(context,
                "yt_beizhu"));

        zhh = (EditText) findViewById(R.id.yt_account_tansfer_zhh);
        // This field always shows the fixed label 智汇账户, whatever the intent carried.
        zhh.setText("智汇账户");

        EditTextUtils.setPriceMode(amount, 2, 5000, context);

    }

    /**
     * 主要功能：设置标题，并将当前页添加到应用的页面列表中
     */
    @Override
    protected void setUpDatas() {
        mTitle.setText("转给他人");

        ((ObrinorCitizenCardApplication) getApplication()).activities
                .add(this);
    }

    /**
     * 主要功能：下一步按钮的点击事件
     */
    @Override
    protected void setListenner() {
        findViewById(
                YTFindIdUtils.findWidgetById(context, "yt_btn_account_tansfer_next"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Checks run in order: nickname first, then whether any amount text
                        // exists, then its numeric value.
                        String vto = account.getText().toString();
                        String vamount = amount.getText().toString();
                        if (TextUtils.isEmpty(vto)) {
                            showToastLong("请输入对方账户");
                            return;
                        }
                        if (TextUtils.isEmpty(vamount)) {
                            showToastLong("请输入转账金额");
                            return;
                        }

                        // 是否大于等于0.01
                        try {
                            double money = Double.parseDouble(vamount);
                            DecimalFormat df = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
                            df.applyPattern("0.00");
                            double roundedMoney = Double.parseDouble(df.format(money));
                            if (roundedMoney < 0.01) {
                                showToastLong("转账金额必须大于0元");
                                return;
                            }
                            // The unrounded text the user typed is what gets sent on, not the
                            // rounded value.
                            getzhAccountNo(vamount, vto);
                        } catch (Exception e) {
                            showToastLong("金额格式错误");
                        }

                    }
                });
    }

    /**
     * 得到转给谁使用的智汇账户
     *
     * @param vamount 转账金额
     * @param vto     昵称
     */
    private void getzhAccountNo(final String vamount, final String vto) {
        // Service code 80020, with this member code and accFlage "1", is wrapped by
        // getBasicRequest. The reply is read below as a list of the member's accounts.
        HashMap<String, String> map = new HashMap<>();
        map.put("memberCode", aliascode);
        map.put("accFlage", "1");
        RequestParams requestParams = YTBaseRequest.getBasicRequest("80020", map,
                context);
        HttpUtils httpUtils = new HttpUtils();
        // The progress dialog shown here is dismissed in both the success and failure callbacks.
        showProgressDialog();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/gateway.html"), requestParams, new YTRequestCallBack<String>(
                        context) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        dismissProgressDialog();
                        Type accResultType = new TypeToken<YTBaseResult<AccResult>>() {
                        }.getType();
                        YTLogUtil.Log.i("返回报文", responseInfo.result);
                        // The reply is parsed with the shared Gson from YTGsonUtils into
                        // YTBaseResult<AccResult>.
                        YTBaseResult<AccResult> result = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, accResultType);
                        // Only response code 0 continues. Any other code shows the server's
                        // description as a toast.
                        if (result.getResponseCode() == 0) {
                            if (result.getResult() != null) {
                                // Only the first account whose type is "8001" is used, and the
                                // method returns right after starting the next screen. If none
                                // matches, or the result is null, nothing further happens once the
                                // dialog closes.
                                for (AccResult.AccListsBean accListsBean : result.getResult().getAccLists()) {
                                    if ("8001".equals(accListsBean.getAccType())) {
                                        Intent intentview = new Intent(context,
                                                YTValueToOtherActivity.class);
                                        intentview.putExtra("memberCode", aliascode);
                                        intentview.putExtra("accNum", accListsBean.getAccId());// 转账人
                                        intentview.putExtra("amount_of_money", vamount);
                                        // The remark is trimmed. otherPhone is the mobile from the
                                        // launching intent, not the current text of the phone
                                        // field.
                                        intentview.putExtra("beizhu", txtBeizhu.getText()
                                                .toString().trim());
                                        intentview.putExtra("inAccType", accListsBean.getAccType());
                                        intentview.putExtra("transferType", "3");
                                        intentview.putExtra("nickName", vto);
                                        intentview.putExtra("otherPhone", mobile);
                                        startActivity(intentview);
                                        return;
                                    }
                                }
                            }
                        } else {
                            showToastLong(result.getResponseDesc());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismissProgressDialog();
                        showToastShort("网络不给力，请重试");
                        YTLogUtil.Log.e("网络不给力，请重试", msg);
                    }
                });
    }

    /**
     * 发送转账密码
     *
     * @param pswd
     * @param vamount
     */
    private void accountTansfer(String pswd, String vamount) {
        YTUserInfoPref instance = YTUserInfoPref.getInstance(context);
        // Stops with a login prompt when the stored main card has no alias code.
        if (TextUtils.isEmpty(instance.getMainCard().getAliasCode())) {
            showToastLong("请登录后再操作");
            return;
        }
        // Service 10643 is built by YTAccountDataMsg.getTransfer from "00", the stored login name,
        // the amount, the password and the recipient's member code.
        RequestParams requestParams = YTBaseRequest.getBasicRequest("10643",
                YTAccountDataMsg.getTransfer("00", instance.getLoginName(), vamount,
                        pswd, aliascode), getContext());
        HttpUtils httpUtils = new HttpUtils();
        showProgressDialog();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/gateway.html"), requestParams, new YTRequestCallBack<String>(
                        getContext()) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        dismissProgressDialog();
                        Type accResultType = new TypeToken<YTBaseResult<Map<String, String>>>() {
                        }.getType();
                        YTLogUtil.Log.i("返回报文", responseInfo.result);
                        // Parsed with a new Gson instance into a flat string map, unlike the
                        // shared instance used for the account lookup.
                        YTBaseResult<Map<String, String>> result = new Gson().fromJson(responseInfo.result, accResultType);
                        if (result.getResponseCode() == 0) {
                            final Map<String, String> resultMap = result.getResult();
                            // A missing or empty result map ends the flow silently, with no done
                            // screen and no message.
                            if (resultMap == null || resultMap.isEmpty()) {
                                return;
                            }

                            // 更新智汇账户中的余额
                            showProgressDialog();
                            YTLoadCardsUtil.getCardInfo(getContext(), new YTLoadCardsUtil.ImpCardsBack() {
                                @Override
                                public void onSuccess(AccResult.AccListsBean accListsBean) {
                                    dismissProgressDialog();
                                    Intent intent = new Intent(AccountTansferNextActivity.this,
                                            AccountTansferDoneActivity.class);
                                    // Every key of the server result becomes an extra, and then
                                    // "account" is put last. A server key with that same name
                                    // therefore ends up holding the wallet account from the
                                    // launching intent.
                                    for (Map.Entry<String, String> entry : resultMap.entrySet()) {
                                        intent.putExtra(entry.getKey(), entry.getValue());
                                    }
                                    intent.putExtra("account", accountStr);
                                    // Request code 9002 links this launch to the check in
                                    // onActivityResult.
                                    startActivityForResult(intent, 9002);
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    dismissProgressDialog();
                                    Intent intent = new Intent(AccountTansferNextActivity.this,
                                            AccountTansferDoneActivity.class);
                                    for (Map.Entry<String, String> entry : resultMap.entrySet()) {
                                        intent.putExtra(entry.getKey(), entry.getValue());
                                    }
                                    intent.putExtra("account", accountStr);
                                    startActivityForResult(intent, 9002);
                                }
                            });


                        } else if (result.getResponseCode() == 41004029) {
                            // 密码错误
                            inputDialog.showWrongDialog(context,
                                    getSupportFragmentManager(), "支付密码错误");
                        } else {
                            showToastLong(result.getResponseDesc());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismissProgressDialog();
                        showToastShort("网络不给力，请重试");
                        YTLogUtil.Log.e("网络不给力，请重试", msg);
                    }
                });
    }

    /**
     * account transfer result data
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from the done screen is passed on to this screen's caller, and this screen
        // closes. Other request codes or results go to the superclass.
        if (requestCode == 9002 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * DES加密
     */
    public static class DESUtil {

        public final static String ALGORITHM_DES = "DES/CBC/PKCS5Padding";

        /**
         * DES算法，加密
         *
         * @param key  key
         * @param data 需加密数据
         * @return 加密的数据
         */
        @SuppressLint("TrulyRandom")
        public static String encode(String key, String data) {
            // Null input returns null. The delegate takes data before key, the reverse of this
            // method's parameters. If it returns null, the plain input comes back unchanged.
            if (data == null)
                return null;
            String result = com.obrinor.sdk.utils.DESUtil.encode(data, key, ALGORITHM_DES, "12345678");
            return result != null ? result : data;
        }
    }
}
