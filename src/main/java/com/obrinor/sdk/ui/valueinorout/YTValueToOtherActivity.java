/*
 * Runs one payment screen for three flows, chosen by the transferType extra: moving balance
 * between the user's own accounts, transferring to another member, or booking a fast recharge for
 * a wallet card. initActivity reads the extras for the chosen flow and then loads the member's
 * payable accounts into the adapter. For transfers to others and fast orders it preselects the
 * first account whose balance covers the amount. The next button checks the amount, the balances
 * and the selection, then opens a confirm popup and after that a password popup. The password
 * callback sends the request for the current flow, whose result opens a result screen, returns
 * data to the caller or shows a repeat-order dialog.
 */
package com.obrinor.sdk.ui.valueinorout;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.jsykt.justgo.lib.util.StringUtils;
import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.ObrinorCitizenCardApplication;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.entity.FastOrder;
import com.obrinor.sdk.net.YTAccountDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.nfc.YTNfcScanActivity;
import com.obrinor.sdk.ui.recharge.YTRechargeDoneActivity;
import com.obrinor.sdk.ui.valueinorout.adapter.AccountListOtherOrMineAdapter;
import com.obrinor.sdk.utils.DialogOrPopHelper;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.RechargeRepeatDialog;
import com.obrinor.sdk.widget.pop.InputZhPayPwdPopWindow;
import com.obrinor.sdk.widget.pop.MakeSurePayPopupWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转给他人或自己
 */
public class YTValueToOtherActivity extends YTBaseTitleActivity {

    /**
     * String codes compared with the transferType extra to pick the title, the extras read and the
     * request sent.
     */
    public static final String FLAG_TRANS_TO_SELF = "2";//转给自己
    public static final String FLAG_TRANS_TO_OTHER = "3";//转给他人
    public static final String FLAG_CREATE_FAST_ORDER = "4";//创建快充预约
    public static final String FLAG_RECHARGE = "5";//充值
    /**
     * Set once in initActivity; it drives the title, the preselection in getMyAccountList and the
     * dispatch in mOnClickToTransferCallback.
     */
    private String transferType;
    private String inAccType;
    /**
     * For a self transfer this is sent as memberCode; for a transfer to another it is the
     * recipient's inMemberCode. The payer's own code is always read from YTUserInfoPref.
     */
    private String memberCode;
    private String nickName;
    private String accNum;
    private String otherPhone;
    /**
     * Read only in the to-other flow and sent as the remark.
     */
    private String beizhu;
    /**
     * Amount string from the extra. It is shown in tvMoneyValue and sent unchanged as the request
     * amount, while the balance checks parse the text view instead.
     */
    private String amountOfmoney;
    private String cardNumber;//钱包实体卡号
    /**
     * Handed to the adapter and refilled in place by getMyAccountList, which then calls
     * notifyDataSetChanged; checkSubAccBalance scans it too.
     */
    private List<AccResult.AccListsBean> accList = new ArrayList<>();

    private TextView tvMoneyTitle;
    private EditText etMoneyValue;
    private TextView tvMoneyValue;
    private ImageView tvClearValue;
    private TextView tvChoosePayAccount;
    private RecyclerView rvAccountList;
    private Button ytValueInNext;
    /**
     * Anchor view passed to both the confirm popup and the password popup.
     */
    private View viewMongolia;
    private AccountListOtherOrMineAdapter adapter;
    /**
     * Kept so a successful transfer, or the start of orderRecharge, can dismiss the password
     * popup.
     */
    private InputZhPayPwdPopWindow payPwdPopWindow;

    /**
     * When it equals "yitu", a successful or repeated reservation is handed back to the caller
     * with setResult(1024) instead of opening another screen.
     */
    private String isFrom;//快充入口
    /**
     * Created only in the fast-order branch; it is shown when orderRecharge gets response code 5.
     */
    private RechargeRepeatDialog repeatDialog;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ytvalue_to_other);

        // Views must be bound before the branches below, which write to mTitle and tvMoneyTitle.
        setUpViews();

        Intent intent = getIntent();
        // With no intent, every extra field stays null.
        if (intent != null) {
            transferType = intent.getStringExtra("transferType");
            // A self transfer needs no recipient details, because the receiving account (accNum,
            // inAccType) belongs to the same member.
            if (FLAG_TRANS_TO_SELF.equals(transferType)) {
                mTitle.setText("转给自己");
                tvMoneyTitle.setText("互转金额");
                memberCode = intent.getStringExtra("memberCode");
                accNum = intent.getStringExtra("accNum");
                amountOfmoney = intent.getStringExtra("amount_of_money");
                inAccType = intent.getStringExtra("inAccType");
            } else if (FLAG_TRANS_TO_OTHER.equals(transferType)) {
                mTitle.setText("转给他人");
                tvMoneyTitle.setText("互转金额");
                memberCode = intent.getStringExtra("memberCode");
                accNum = intent.getStringExtra("accNum");
                amountOfmoney = intent.getStringExtra("amount_of_money");
                inAccType = intent.getStringExtra("inAccType");
                beizhu = intent.getStringExtra("beizhu");
                nickName = intent.getStringExtra("nickName");
                otherPhone = intent.getStringExtra("otherPhone");
            }else if (FLAG_CREATE_FAST_ORDER.equals(transferType)) {
                mTitle.setText("充值预约");
                tvMoneyTitle.setText("充值预约金额");
                // The fast-order flow reads a card number instead of a receiving account, so
                // accNum and inAccType stay null here.
                cardNumber = intent.getStringExtra("cardNumber");
                amountOfmoney = intent.getStringExtra("amount_of_money");
                isFrom = intent.getStringExtra("isFrom");
                //初始化重复充值预约dialog
                repeatDialog = new RechargeRepeatDialog(getContext(), onRepeatConfirmListener, null);
            }
        }

        // The amount is fixed by the caller: setUpViews hides the edit field and clear icon, so
        // this text view is what every balance check reads.
        tvMoneyValue.setText(amountOfmoney);

        setListenner();
        // Listeners are attached before setUpDatas starts the account request.
        setUpDatas();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        tvMoneyTitle = (TextView) findViewById(R.id.tv_money_title);
        etMoneyValue = (EditText) findViewById(R.id.et_money_value);
        tvMoneyValue = (TextView) findViewById(R.id.tv_money_value);
        tvClearValue = (ImageView) findViewById(R.id.tv_clear_value);
        tvChoosePayAccount = (TextView) findViewById(R.id.tv_choose_pay_account);
        viewMongolia = findViewById(R.id.view_mongolia);

        // The editable amount input is hidden because the amount arrives as an extra.
        etMoneyValue.setVisibility(View.GONE);
        tvClearValue.setVisibility(View.GONE);

        tvChoosePayAccount.setText("选择支付账户");
        rvAccountList = (RecyclerView) findViewById(R.id.rv_account_list);
        ytValueInNext = (Button) findViewById(R.id.yt_value_in_next);
    }

    @Override
    protected void setUpDatas() {
        rvAccountList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AccountListOtherOrMineAdapter(this, accList, "");
        // Hands the receiving account number to the adapter before it is attached to the list.
        adapter.setInAccount(accNum);
        rvAccountList.setAdapter(adapter);
        ((ObrinorCitizenCardApplication) getApplication()).activities.add(this);
        getMyAccountList();
    }

    /**
     * Requests the logged-in member's accounts with service code 80020 and accFlage "1", and
     * replaces accList with the returned list. Except for self transfers, it marks the first
     * account whose balance is at least the amount. Example: amount 50 with balances 20, 80 and
     * 100 selects index 1 only, because the loop stops at the first match.
     */
    private void getMyAccountList() {
        HashMap<String, String> params = new HashMap<>();
        // Uses the logged-in member code from preferences, not the memberCode extra.
        params.put("memberCode", YTUserInfoPref.getInstance(YTValueToOtherActivity.this).getMemberCode());
        params.put("accFlage", "1");
        RequestParams requestParams = YTBaseRequest.getBasicRequest("80020", params, this);
        HttpUtils httpUtils = new HttpUtils();
        showProgressDialog();
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), requestParams, new YTRequestCallBack<String>(YTValueToOtherActivity.this) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                dismissProgressDialog();
                YTLogUtil.Log.i("返回报文", responseInfo.result);
                Type builderType = new TypeToken<YTBaseResult<AccResult>>() {
                }.getType();
                // Parsed into a raw YTBaseResult, so getResult needs the cast below.
                YTBaseResult baseResult = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, builderType);
                // A non-zero code shows the server's description and leaves the list as it was.
                if (baseResult.getResponseCode() == 0) {
                    if (baseResult.getResult() != null) {
                        AccResult result = (AccResult) baseResult.getResult();
                        List<AccResult.AccListsBean> accList2 = result.getAccLists();
                        // A null list keeps the current rows; otherwise the shared list is
                        // replaced in place.
                        if (accList2 == null) {
                            accList2 = accList;
                        } else {
                            accList.clear();
                            accList.addAll(accList2);
                        }
                        if (!FLAG_TRANS_TO_SELF.equals(transferType)) {//转给自己的话不用更改选中状态
                            // The amount is read from the text view that initActivity filled.
                            Double money = Double.valueOf(tvMoneyValue.getText().toString().trim());
                            for (int i = 0; i < accList.size(); i++) {
                                AccResult.AccListsBean listsBean = accList.get(i);
                                if (Double.valueOf(listsBean.getSubAccBalance()) >= money) {
                                    // Both the row's flag and the adapter's previous position are
                                    // set for the chosen row.
                                    listsBean.setSelected(true);
                                    adapter.setPrePosition(i);
                                    break;
                                }
                            }
                        }
                        // Runs even when no account covered the amount, so the new rows still
                        // appear with nothing selected.
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showToastLong(baseResult.getResponseDesc());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the list is left unchanged and only a retry toast is shown.
                dismissProgressDialog();
                showToastShort("网络不给力，请重试");
                YTLogUtil.Log.e("网络不给力，请重试", s);
            }
        });
    }

    @Override
    protected void setListenner() {
        tvClearValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the hidden edit field, not the text view the amount is read from.
                etMoneyValue.setText("");
            }
        });
        ytValueInNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: the amount is not empty, some account covers it, an
                // account is chosen, and the chosen account covers it. Example: amount 50 and
                // balances 20 and 80, with the 20 account chosen, passes the first three checks
                // and stops at the last with a toast.
                String moneyTemp = tvMoneyValue.getText().toString().trim();
                if (TextUtils.isEmpty(moneyTemp)) {
                    showToastShort("金额不能为空");
                    return;
                }
                Double money = Double.valueOf(moneyTemp);
                // When no loaded account covers the amount, the no-balance dialog is shown before
                // the selection checks run.
                if (!checkSubAccBalance(money)) {
                    DialogOrPopHelper.showNoBalanceDialg(YTValueToOtherActivity.this);
                    return;
                }
                if (TextUtils.isEmpty(adapter.getChooseAccount())) {
                    showToastShort("请选择支付账户");
                    return;
                }
                if (Double.valueOf(adapter.getChooseAccountBalance()) < money) {
                    showToastLong("该账户余额不足，请重新选择");
                    return;
                }
                // Passes amountOfmoney, which holds the same value initActivity put into the text
                // view.
                DialogOrPopHelper.showMakesurePayPop(viewMongolia, YTValueToOtherActivity.this, transferType,
                        inAccType, accNum, nickName, amountOfmoney, adapter.getChooseAccount(), adapter.getChooseAccountType(), mOnclickTopayCallback);
            }
        });
    }

    /**
     * First confirmation step: confirming the summary opens the password popup, and its reference
     * is kept in payPwdPopWindow.
     */
    private MakeSurePayPopupWindow.OnClickToPayCallback mOnclickTopayCallback = new MakeSurePayPopupWindow.OnClickToPayCallback() {

        @Override
        public void onClickToPay() {
            payPwdPopWindow = DialogOrPopHelper.showPayPwdPop(viewMongolia, YTValueToOtherActivity.this, mOnClickToTransferCallback);
        }
    };

    /**
     * Second step: the entered password goes to the request for the current transferType. Any
     * other type sends nothing.
     */
    private InputZhPayPwdPopWindow.OnClickToTransferCallback mOnClickToTransferCallback = new InputZhPayPwdPopWindow.OnClickToTransferCallback() {
        @Override
        public void onClickToTransfer(String pwd) {
            if (FLAG_TRANS_TO_SELF.equals(transferType)) {
                gotoTransferMine(pwd);
            } else if (FLAG_TRANS_TO_OTHER.equals(transferType)) {
                gotoTransferOther(pwd);
            } else if (FLAG_CREATE_FAST_ORDER.equals(transferType)) {
                orderRecharge(pwd);
            }
        }
    };

    /**
     * 转给自己
     */
    private void gotoTransferMine(String payPwd) {
        // Builds request 80503. The out account is the adapter's selection and the in account
        // comes from the accNum and inAccType extras; the amount and password are sent as given,
        // with a fixed cityCode.
        HashMap<String, String> params = new HashMap<>();
        params.put("memberCode", memberCode);
        params.put("outAccNo", adapter.getChooseAccount());
        params.put("outAccType", adapter.getChooseAccountType());
        params.put("inAccNo", accNum);
        params.put("inAccType", inAccType);
        params.put("amount", amountOfmoney);
        params.put("password", payPwd);
        params.put("cityCode", "3010");
        RequestParams requestParams = YTBaseRequest.getBasicRequest("80503", params, this);
        HttpUtils httpUtils = new HttpUtils();
        showProgressDialog();
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), requestParams, new YTRequestCallBack<String>(YTValueToOtherActivity.this) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                dismissProgressDialog();
                YTLogUtil.Log.i("返回报文80503", responseInfo.result);
                Type builderType = new TypeToken<YTBaseResult<Map<String, String>>>() {
                }.getType();
                // Parsed with a new Gson instead of YTGsonUtils; only the code and description are
                // read from the result.
                YTBaseResult baseResult = new Gson().fromJson(responseInfo.result, builderType);
                if (baseResult.getResponseCode() == 0) {
                    // On code 0 it opens TransferResultAcitity with readable labels for both
                    // accounts and the amount.
                    Intent intent = new Intent(context, TransferResultAcitity.class);
                    intent.putExtra("trans_type", "转给自己");
                    if ("8001".equals(inAccType)) {//入资账户类型：8001：智汇账户，其余：卡账户
                        intent.putExtra("skzh", "智汇账户");
                    } else {
                        // Example: an inAccType other than "8001" with accNum "123" gives the
                        // label 卡账户123.
                        intent.putExtra("skzh", "卡账户" + accNum);
                    }
                    if ("8001".equals(adapter.getChooseAccountType())) {//出资账户类型：8001：智汇账户，其余：卡账户
                        intent.putExtra("pay_way", "智汇账户");
                    } else {
                        intent.putExtra("pay_way", "卡账户" + adapter.getChooseAccount());
                    }
                    intent.putExtra("value", amountOfmoney);
                    startActivity(intent);

                    // The popup is closed only on success, so after an error code or a network
                    // failure it stays open for another try.
                    if (payPwdPopWindow != null && payPwdPopWindow.isShowing()) {
                        payPwdPopWindow.dismiss();
                    }
                } else {
                    showToastLong(baseResult.getResponseDesc());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissProgressDialog();
                showToastShort("网络不给力，请重试");
                YTLogUtil.Log.e("网络不给力，请重试", s);
            }
        });
    }

    /**
     * 转给他人
     */
    private void gotoTransferOther(String payPwd) {
        // Same steps as gotoTransferMine, but with code 80502. outMemberCode comes from the
        // logged-in user and inMemberCode from the extra, and the remark is added.
        HashMap<String, String> params = new HashMap<>();
        params.put("outMemberCode", YTUserInfoPref.getInstance(this).getMemberCode());
        params.put("outAccNo", adapter.getChooseAccount());
        params.put("outAccType", adapter.getChooseAccountType());
        params.put("inMemberCode", memberCode);
        params.put("inAccNo", accNum);
        params.put("inAccType", inAccType);
        params.put("amount", amountOfmoney);
        params.put("remark", beizhu);
        params.put("password", payPwd);
        params.put("cityCode", "3010");
        RequestParams requestParams = YTBaseRequest.getBasicRequest("80502", params, this);
        HttpUtils httpUtils = new HttpUtils();
        showProgressDialog();
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), requestParams, new YTRequestCallBack<String>(YTValueToOtherActivity.this) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                dismissProgressDialog();
                YTLogUtil.Log.i("返回报文80502", responseInfo.result);
                Type builderType = new TypeToken<YTBaseResult<Map<String, String>>>() {
                }.getType();
                YTBaseResult baseResult = new Gson().fromJson(responseInfo.result, builderType);
                if (baseResult.getResponseCode() == 0) {
                    // The result screen also gets the recipient's nickname and phone from the
                    // extras.
                    Intent intent = new Intent(context, TransferResultAcitity.class);
                    intent.putExtra("trans_type", "转给他人");
                    intent.putExtra("skrzhm", nickName);
                    intent.putExtra("skrPhone", otherPhone);
                    if ("8001".equals(inAccType)) {//入资账户类型：8001：智汇账户，其余：卡账户
                        intent.putExtra("skrAccount", "智汇账户");
                    } else {
                        intent.putExtra("skrAccount", "卡账户" + accNum);
                    }
                    if ("8001".equals(adapter.getChooseAccountType())) {//出资账户类型：8001：智汇账户，其余：卡账户
                        intent.putExtra("pay_way", "智汇账户");
                    } else {
                        intent.putExtra("pay_way", "卡账户" + adapter.getChooseAccount());
                    }
                    intent.putExtra("value", amountOfmoney);
                    startActivity(intent);

                    if (payPwdPopWindow != null && payPwdPopWindow.isShowing()) {
                        payPwdPopWindow.dismiss();
                    }
                } else {
                    showToastLong(baseResult.getResponseDesc());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissProgressDialog();
                showToastShort("网络不给力，请重试");
                YTLogUtil.Log.e("网络不给力，请重试", s);
            }
        });
    }

    /**
     * Returns true when at least one loaded account's balance is at least money, and false for an
     * empty list. Example: balances 20 and 80 with money 80 give true, because the comparison is
     * >=.
     */
    public boolean checkSubAccBalance(Double money) {
        boolean result = false;
        for (AccResult.AccListsBean listsBean : accList) {
            if (Double.valueOf(listsBean.getSubAccBalance()) >= money) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 快充预约
     */
    private void orderRecharge(String payPwd) {
        // Unlike the transfer methods, this closes the password popup before sending, so any error
        // needs a new password entry.
        if (payPwdPopWindow != null && payPwdPopWindow.isShowing()) {
            payPwdPopWindow.dismiss();
        }
        // Request 10644; the arguments go to YTAccountDataMsg.getOrderRecharge in the order shown,
        // with the empty string and the final "2" passed as they stand.
        RequestParams params = YTBaseRequest.getBasicRequest("10644", YTAccountDataMsg.getOrderRecharge(
                YTUserInfoPref.getInstance(context).getLoginName(),
                payPwd,
                "",
                cardNumber,
                amountOfmoney,
                YTUserInfoPref.getInstance(context).getMemberCode(),
                adapter.getChooseAccount(),
                adapter.getChooseAccountType(),
                "2"), getContext());
        HttpUtils httpUtils = new HttpUtils();
        showProgressDialog();
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params, new YTRequestCallBack<String>(getContext()) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                YTLogUtil.Log.i("返回报文", responseInfo.result);
                dismissProgressDialog();
                Type builderType = new TypeToken<YTBaseResult<FastOrder>>() {
                }.getType();
                // Typed as YTBaseResult<FastOrder>, so getResult needs no cast here.
                YTBaseResult<FastOrder> baseResult = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, builderType);
                if (baseResult.getResponseCode() == 0) {
                    orderSuccess(baseResult.getResult());
                } else if (5 == baseResult.getResponseCode()) {
                    FastOrder fastOrder = baseResult.getResult();
                    fastOrder.setCdtalias(cardNumber);
                    repeatDialog.show(fastOrder, fastOrder.getRECORDCODE(), "钱包充值");
                } else if (baseResult.getResponseCode() == 41004029) {
                    showToastLong("支付密码错误");
                } else {
                    showToastLong(baseResult.getResponseDesc());
                    // Code 6 shows the server's message and also closes the screen.
                    if (6 == baseResult.getResponseCode()) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissProgressDialog();
                showToastShort("网络不给力，请重试");
                YTLogUtil.Log.e("网络不给力，请重试", s);
            }
        });
    }

    /**
     * 快充预约成功
     */
    private void orderSuccess(FastOrder fastOrder) {
        // When isFrom is "yitu", it returns the order numbers, the amount and transtime formatted
        // as yyyy-MM-dd HH:mm:ss with result code 1024, then closes. Otherwise it opens
        // YTRechargeDoneActivity in ORDER mode with the order and a true result flag, and this
        // screen stays open.
        showToastLong("预约成功");
        if ("yitu".equals(isFrom)) {
            Intent intent = new Intent();
            intent.putExtra("smkOrderNo", fastOrder.getRechargeOrder());
            intent.putExtra("smkFrOrderNo", fastOrder.getRECORDCODE());
            intent.putExtra("amount", fastOrder.getTransamt());
            String reserveTime = StringUtils.formatTimestamp(fastOrder.getTranstime(), "yyyy-MM-dd HH:mm:ss");
            intent.putExtra("reserveTime", reserveTime);
            setResult(1024, intent);
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("recharge", fastOrder);
            bundle.putBoolean("result", true);
            bundle.putInt(YTRechargeDoneActivity.EXTRAS, YTRechargeDoneActivity.ORDER);
            startActivity(YTRechargeDoneActivity.class, bundle);
        }
    }

    /**
     * 快充重复充值预约监听器
     */
    private View.OnClickListener onRepeatConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Needs an NFC adapter that exists and is enabled; otherwise a toast sends the user to
            // a self-service terminal.
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
            if (nfcAdapter != null && nfcAdapter.isEnabled()) {
                FastOrder fastOrder = repeatDialog.getFastOrder();
                // Same return-to-caller path as orderSuccess, but for the order held by the repeat
                // dialog.
                if ("yitu".equals(isFrom)) {
                    Intent intent = new Intent();
                    intent.putExtra("smkOrderNo", fastOrder.getRechargeOrder());
                    intent.putExtra("smkFrOrderNo", fastOrder.getRECORDCODE());
                    intent.putExtra("amount", fastOrder.getTransamt());
                    String reserveTime = StringUtils.formatTimestamp(fastOrder.getTranstime(), "yyyy-MM-dd HH:mm:ss");
                    intent.putExtra("reserveTime", reserveTime);
                    setResult(1024, intent);
                    finish();
                } else {
                    String orderno = repeatDialog.getOrderno();
                    // Multiplies the amount by 100 and rounds it: "12.5" becomes "1250".
                    String rechargeValue = String.valueOf(Math.round(Double.parseDouble(fastOrder.getTransamt()) * 100.0));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fastOrder", fastOrder);
                    bundle.putString("rechargeValue", rechargeValue);
                    // Opens the NFC scan screen in RECHARGE mode with the order, the scaled amount
                    // and the dialog's order number.
                    bundle.putInt("type", YTNfcScanActivity.RECHARGE);
                    bundle.putString("orderno", orderno);
                    startActivity(YTNfcScanActivity.class, bundle);
                }
            } else {
                showToastLong("请到附近自助终端快充");
            }
        }
    };
}
