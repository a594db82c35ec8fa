/*
 * Moves money from the card passed in the intent (its electronic purse) into an account that the
 * user names. The click handler checks the input and the balance, then queryAccountNameByAccount
 * looks up the target and stores its account code in toAccount. Only after that lookup succeeds
 * does showInputDialog ask for the pay password. Its confirm callback runs cashWithdraw, which
 * chains three POST requests: password check, order creation, and order submission. The last one
 * opens the NFC scan screen. The progress dialog shown at the start of each chain stays up until
 * that chain's final success or failure callback.
 */
package com.obrinor.sdk.ui.recharge;

import com.obrinor.sdk.net.YTHttpUrl;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.YTAccountDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.nfc.YTNfcScanActivity;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTCardUtil;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.AccountTansferInputDialog;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：钱包转账户
 */
public class WalletTransferActivity extends BaseRechargeActivity {

    /**
     * Source card read from the "cardinfo" extra; its balance caps the amount, and its alias code
     * is sent as the source card and passed to the scan screen.
     */
    private YTCardInfo cardInfo;
    /**
     * Created in showInputDialog; cashWithdraw calls showWrongDialog on it, so cashWithdraw must
     * only run from that dialog's confirm callback.
     */
    private AccountTansferInputDialog inputDialog  = null;//输入支付密码
    /**
     * Empty until a lookup returns "zhAcctCode"; it is read only at the end of cashWithdraw, as
     * the "to" extra for the scan screen.
     */
    private String toAccount = "";

    @Override
    protected void setUpViews() {
        super.setUpViews();
        
        // The source card comes from the intent, so the card chooser row is hidden.
        yt_rl_choose_card.setVisibility(View.GONE);//隐藏充值卡
    }

    @Override
    protected void setUpDatas() {
        super.setUpDatas();

        // Requires the launching intent to carry extras with a "cardinfo" Serializable;
        // getExtras() returning null makes this call fail.
        cardInfo = (YTCardInfo) getIntent().getExtras().getSerializable("cardinfo");
        yt_recharge_btn_r.setText("立即转入智汇账户");
        mTvRechargeNum.setHint("请输入账户名、手机号");
        mTitle.setText("钱包转账户");
        TextView yt_zhuanru_card_title = (TextView) findViewById(R.id.yt_zhuanru_card_title);
        yt_zhuanru_card_title.setText("转入账户");
        TextView yt_value_title = (TextView) findViewById(R.id.yt_value_title);
        yt_value_title.setText("转入金额");
        // Replaces the field's key listener with a plain text listener, so account names can be
        // typed and not only digits.
        mTvRechargeNum.setKeyListener(TextKeyListener.getInstance());
        // Pre-fills the target with the logged-in user's login id, so by default money goes to the
        // user's own account.
        mTvRechargeNum.setText(YTUserInfoPref.getInstance(context).getLoginId());

        // An empty balance string counts as "0", which limits entry to nothing; any other value
        // must be numeric text for parseDouble.
        String balance = TextUtils.isEmpty(cardInfo.getCardbalance()) ? "0" :cardInfo.getCardbalance();
        // Passes the purse balance as the upper limit of the amount field, with the message to
        // show when it is exceeded.
        YTAppUtil.setMoneyRange(yt_value, Double.parseDouble(balance), "电子钱包余额不足");//设置充值范围
      //设置卡片图片
        YTCardUtil.setUpCardImage(cardInfo, image, getInstance());
    }

    @Override
    protected void setListenner() {
        super.setListenner();
        //充值事件
        yt_recharge_btn_r.setOnClickListener(doneListener);
    }
    
    private View.OnClickListener doneListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Checks run in order (target, amount, minimum, decimals, main card, balance), and
            // each failure shows one toast and stops before any request.
            if (TextUtils.isEmpty(mTvRechargeNum.getText().toString().trim())) {
                showToastShort("转入账号不能为空");
                return;
            }
            if (TextUtils.isEmpty(yt_value.getText().toString().trim())) {
                showToastShort("金额不能为空");
                return;
            }
            double doubleValue = Double.parseDouble(yt_value.getText().toString().trim());
            if (doubleValue<0.01) {
                showToastShort("金额必须大于0.01元");
                return;
            }
            // Counts decimals through the double's string form: 12.345 gives "12.345", 6 - 2 = 4 >
            // 3, so it is rejected. 12.34 gives 5 - 2 = 3 and 12 gives "12.0", 4 - 2 = 2, so both
            // pass.
            String amountText = String.valueOf(doubleValue);
            if(amountText.length() - amountText.indexOf(".")>3 && amountText.indexOf(".")!=-1){
                showToastShort("金额小数点后不能超过两位小数");
                return;
            }
            // A main card is required because its alias code is used later for the password check
            // and as the receiving alias of the submitted order.
            YTCardInfo mainCard = YTUserInfoPref.getInstance(context).getMainCard();
            if (mainCard==null) {
                showToastShort("没有找到智汇卡");
                return;
            }
            // The balance is checked again at click time against the parsed amount, the same way
            // setUpDatas reads it.
            String accountBalance = TextUtils.isEmpty(cardInfo.getCardbalance()) ?"0":cardInfo.getCardbalance();
            double purseBalance = Double.parseDouble(accountBalance);
            if (purseBalance < doubleValue){
                showToastLong("电子钱包余额不足");
                return;
            }
            String account = mTvRechargeNum.getText().toString();
            
            // Does not open the password dialog directly; the lookup callback opens it only if the
            // target has an account.
            queryAccountNameByAccount(account);//弹出支付密码
        }
    };

    /**
     *    获取支付密码
     */
    private void showInputDialog() {
        // applyPattern replaces the "###.##" pattern, so the shown amount always has two decimals:
        // 5 becomes "5.00" and 12.3 becomes "12.30".
        DecimalFormat df = new DecimalFormat("###.##");
        df.applyPattern("0.00");
        final String payMoney = df.format(Double.parseDouble(yt_value.getText().toString().trim()));//转账金额
        // createInputDialog is given the formatted amount, a label with the target text, and a
        // callback that hands the entered password to cashWithdraw.
        inputDialog = createInputDialog(payMoney, "被充值卡片卡号：" + mTvRechargeNum.getText().toString(), new AccountTansferInputDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view, String password) {
                cashWithdraw(password);
            }
        });
    }
    
    /**
     * 可选充值金额
     */
    @Override
    protected int[] getGridDataArray() {
        // Preset amounts shown in the base class grid, followed by its MONEY_OTHER and MONEY_ALL
        // entries.
        return new int[] { 20, 30, 50, 80, 100, MONEY_OTHER, MONEY_ALL };
    }
    
    @Override
    protected String getCardBanlance() {
        // Gives the base class the raw purse balance string, which may be empty; the empty-to-"0"
        // rule above is applied only in this class.
        return cardInfo.getCardbalance();
    }
    
    /**
     * 查询要转入对象
     * @param name  <p>String: 要转入的用户的别名  ,  如果正确找到用户id则显示支付密码框<br>
     */
    private void queryAccountNameByAccount(String name) {
        // An empty name returns without a request or a progress dialog.
        if(TextUtils.isEmpty(name))return;
        Map<String, String> dataParams = YTAccountDataMsg.getQueryAcount(name);
        // Wraps the lookup parameters from YTAccountDataMsg in a basic request under code "10615".
        RequestParams params = YTBaseRequest.getBasicRequest("10615", dataParams, getContext());
        final String url = YTHttpUrl.at("http://203.0.113.1:7000/njcc-openapi/api/njcc.html");
        final HttpUtils httpUtils = new HttpUtils();
        showProgressDialog();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new YTRequestCallBack<String>(getContext()) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                dismissProgressDialog();
                YTLogUtil.Log.i("返回报文", responseInfo.result);
                // The TypeToken keeps the generic type YTBaseResult<Map<String,String>> so that
                // Gson can fill the map.
                Type entityType = new TypeToken<YTBaseResult<Map<String, String>>>() {}.getType();
                YTBaseResult<Map<String, String>> entity = new Gson().fromJson(responseInfo.result, entityType);
                // Response code 0 means the lookup succeeded; any other code shows the server's
                // description.
                if (entity.getResponseCode()==0) {
                    Map<String, String> result = entity.getResult();
                    // A successful response with a null or empty result does nothing: no toast and
                    // no password dialog.
                    if (result!=null &&!result.isEmpty()) {
                        String main = result.get("mainAliasCode");
                        // An empty "mainAliasCode" means the target has no account, so the flow
                        // stops before toAccount is set.
                        if (main.isEmpty()) {
                            showToastLong("该用户未开通智汇账户");
                            return;
                        }
                        // Stored for the final step; showInputDialog then starts the password
                        // step.
                        toAccount = result.get("zhAcctCode");
                        showInputDialog();
                    }
                    
                }else {
                    showToastLong(entity.getResponseDesc());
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
     * 由支付得到  请求订单号
     * 然后在  请求充值
     */
    private void cashWithdraw(final String payPwd) {
        // 获取请求参数
        Map<String, String> map = new HashMap<String, String>();
        // The password is checked against the main card's alias code, not the source card's, under
        // code "10640" with type "1".
        map.put("aliasCode", YTUserInfoPref.getInstance(context).getMainCard().getAliasCode());
        map.put("payPwd", payPwd);
        map.put("type", "1");
        RequestParams params = YTBaseRequest.getBasicRequest("10640", map, getContext());
        final String url = YTHttpUrl.at("http://203.0.113.1:7000/njcc-openapi/api/njcc.html");
        final HttpUtils httpUtils = new HttpUtils();
        // This progress dialog covers all three chained requests; each failure branch and the last
        // success dismisses it.
        showProgressDialog();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new YTRequestCallBack<String>(getContext()) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                YTLogUtil.Log.i("返回报文", responseInfo.result);

                Type entityType = new TypeToken<YTBaseResult<Map<String, String>>>() {
                }.getType();
                YTBaseResult<Map<String, String>> entity = YTGsonUtils.getInstance().getGson().fromJson(
                        responseInfo.result, entityType);
                if (entity.getResponseCode() == 0) {
                    Map<String, String> result = entity.getResult();
                    // "0" means the password was rejected: the wrong-password dialog is shown and
                    // no order is created. Any other value goes on.
                    String isVerify = result.get("isVerify");
                    if (isVerify.equals("0")) {
                        dismissProgressDialog();
                        inputDialog.showWrongDialog(context, getSupportFragmentManager(), "支付密码错误");
                        return;
                    }
                    // Creates the order under code "11033" with the login name, the amount as
                    // typed, and paytype "3".
                    HashMap<String, String> dataParams = new HashMap<String, String>();
                    dataParams.put("loginid", YTUserInfoPref.getInstance(getContext()).getLoginName());
                    dataParams.put("amount", yt_value.getText().toString());//金额
                    dataParams.put("paytype", "3");//钱包充值
                    RequestParams params = YTBaseRequest.getBasicRequest("11033", dataParams, getContext());
                    final String url = YTHttpUrl.at("http://203.0.113.1:7000/njcc-openapi/api/njcc.html");
                    final HttpUtils httpUtils = new HttpUtils();
                    httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new YTRequestCallBack<String>(getContext()) {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            super.onSuccess(responseInfo);
                            Type entityType = new TypeToken<YTBaseResult<Map<String, Object>>>() {
                            }.getType();
                            YTBaseResult<Map<String, Object>> entity = YTGsonUtils.getInstance().getGson().fromJson(
                                    responseInfo.result, entityType);
                            // 若订单申请成功，判断支付是否成功
                            if (entity.getResponseCode() == 0) {
                                // The order id from the result is captured as final, because the
                                // submit request and the scan screen bundle both need it.
                                final String orderid =entity.getResult().get("orderid").toString();
                                // Submits the order under code "50050": the main card alias as
                                // "aliascode" (receiver) and the source card alias as
                                // "sourceCardNo".
                                Map<String, String> dataParams = new HashMap<String, String>();
                                dataParams.put("orderId", orderid);
                                dataParams.put("amount", yt_value.getText().toString());
                                dataParams.put("aliascode", YTUserInfoPref.getInstance(getContext()).getMainCard().getAliasCode());
                                dataParams.put("sourceCardNo", cardInfo.getAliasCode());
                                RequestParams basicRequest = YTBaseRequest.getBasicRequest("50050", dataParams, context);
                                
                                HttpUtils httpUtils = new HttpUtils();
                                httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.1:7000/njcc-openapi/api/njcc.html"), basicRequest,
                                        new YTRequestCallBack<String>(context) {
                                            @Override
                                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                                super.onSuccess(responseInfo);
                                                dismissProgressDialog();
                                                Type entityType = new TypeToken<YTBaseResult<Map<String, Object>>>() {}.getType();
                                                YTBaseResult<Map<String, Object>> entity = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, entityType);
                                                
                                                // 若申请成功，跳转到刷卡界面
                                                if (entity.getResponseCode() == 0) {
                                                    // The scan screen gets the order, amount, source
                                                    // card, type REVERSE and the looked-up target
                                                    // account.
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("orderId", orderid);
                                                    bundle.putString("amount", yt_value.getText().toString());
                                                    bundle.putString("card", cardInfo.getAliasCode());
                                                    bundle.putInt("type", YTNfcScanActivity.REVERSE);
                                                    bundle.putString("to", toAccount);
                                                    startActivity(YTNfcScanActivity.class, bundle);
                                                }else {
                                                    showToastLong(entity.getResponseDesc());
                                                }
                                            }
                                            
                                            @Override
                                            public void onFailure(HttpException error, String msg) {
                                                dismissProgressDialog();
                                                showToastShort("网络不给力，请重试");
                                                YTLogUtil.Log.e("网络不给力，请重试", msg);
                                            }
                                        });
                            }else { // 若订单申请失败，显示原因

                                // Order creation failed, so the progress dialog is closed and the
                                // server's reason is shown.
                                dismissProgressDialog();
                                showToastLong(entity.getResponseDesc());
                            }
                        }
                        
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            dismissProgressDialog();
                            showToastShort("网络不给力，请重试");
                            YTLogUtil.Log.e("网络不给力，请重试", msg);
                        }
                    });
                }else {
                    // The password request returned a non-zero code, so its description is shown
                    // and nothing further is sent.
                    dismissProgressDialog();
                    showToastLong(entity.getResponseDesc());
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
}
