/*
 * Lets the user enter an amount and pick an account, then starts either a transfer into an account
 * or a transfer between the user's own accounts, chosen by the TRANSFERTYPE extra ("1" or "2").
 * initActivity reads that extra first, then builds the views, loads data and attaches listeners;
 * the hint, adapter and title all depend on the type, so this order matters. accountList is the
 * shared state: it is seeded from an accBean extra or filled by the 80020 account-list request,
 * and the adapter for the current type is notified after each refill. The amount is cleaned as the
 * user types and checked again on the next button. It is then either sent with request 80500
 * before opening YTChooseWayList, or handed to YTValueToOtherActivity with no request made here.
 */
package com.obrinor.sdk.ui.valueinorout;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenritec.njcard.sdk.utils.LogUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.ObrinorCitizenCardApplication;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.valueinorout.adapter.AccountListAdapter;
import com.obrinor.sdk.ui.valueinorout.adapter.AccountListOtherOrMineAdapter;
import com.obrinor.sdk.utils.ToastUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YTValueInOrMineActivity extends YTBaseTitleActivity {
    /**
     * 1 表示转入情况
     * 2 表示转账给自己的情况
     */
    private String transfertype;
    private Button ytValueInNext;
    private TextView tvMoneyValue;
    private TextView tvMoneyTitle;
    private ImageView tvClearValue;
    private EditText etMoneyValue;
    private RecyclerView rvAccountList;
    /**
     * Passed to whichever adapter is created; the account-list callback changes this same list in
     * place and then calls notifyDataSetChanged instead of building a new adapter.
     */
    private List<AccResult.AccListsBean> accountList = new ArrayList<>();
    private AccountListAdapter inAdapter;
    private AccountListOtherOrMineAdapter mineAdapter;
    /**
     * Set only in the transfer-in case when no accBean extra arrived; it makes setUpDatas fetch
     * the account list and makes the callback keep only accounts of type 8001.
     */
    private boolean isNeed8001Acc;
    /**
     * Keeps this instance so the anonymous callbacks and adapters can use it as a Context.
     */
    private YTValueInOrMineActivity activity;
    /**
     * TRANSFERTYPE value for the transfer-in case; the to-self case is compared against the
     * literal "2" throughout.
     */
    public static final String IN = "1";

    @Override
    protected void initActivity(Bundle bundle) {
        activity = this;
        setContentView(R.layout.activity_ytvalue_in);

        Intent intent = getIntent();
        if (intent != null) {
            // Without this extra transfertype stays null, so no type branch below matches: no
            // adapter is set, no title or request is made, and the next button does nothing after
            // its amount checks.
            if (intent.hasExtra("TRANSFERTYPE")) {
                transfertype = intent.getStringExtra("TRANSFERTYPE");
            }
        }

        // Views must exist before setUpDatas, which sets tvMoneyTitle and may start a request
        // whose callback notifies an adapter; listeners are attached last, once every view is
        // found.
        setUpViews();

        setUpDatas();

        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        etMoneyValue = (EditText) findViewById(R.id.et_money_value);
        tvMoneyValue = (TextView) findViewById(R.id.tv_money_value);
        tvMoneyTitle = (TextView) findViewById(R.id.tv_money_title);
        tvMoneyValue.setVisibility(View.GONE);
        if (IN.equals(transfertype)) {
            setHintTextSize(etMoneyValue, "请输入转入金额", 17);

        } else {
            setHintTextSize(etMoneyValue, "请输入互转金额", 17);

        }
        tvClearValue = (ImageView) findViewById(R.id.tv_clear_value);
        rvAccountList = (RecyclerView) findViewById(R.id.rv_account_list);
        ytValueInNext = (Button) findViewById(R.id.yt_value_in_next);

        if (IN.equals(transfertype)) {
            //转入的情况
            if (getIntent().hasExtra("accBean")) {
                // The passed account becomes the only entry and is preselected, so the user need
                // not choose; isNeed8001Acc stays false, so no account request follows.
                accountList.clear();
                AccResult.AccListsBean accountListBean = (AccResult.AccListsBean) getIntent().getSerializableExtra("accBean");
                accountListBean.setSelected(true);
                accountList.add(accountListBean);
            } else {
                isNeed8001Acc = true;
            }
            inAdapter = new AccountListAdapter(activity, accountList);
            rvAccountList.setAdapter(inAdapter);
        } else if ("2".equals(transfertype)) {
            mineAdapter = new AccountListOtherOrMineAdapter(activity, accountList, transfertype);
            rvAccountList.setAdapter(mineAdapter);
        }
        rvAccountList.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * Before choosing a title, this clears the application's activities list and registers this
     * activity as its only entry.
     */
    @Override
    protected void setUpDatas() {
        ((ObrinorCitizenCardApplication) getApplication()).activities.clear();
        ((ObrinorCitizenCardApplication) getApplication()).activities.add(this);
        if ("2".equals(transfertype)) {
            mTitle.setText("转给自己");
            tvMoneyTitle.setText("互转金额");
            getMyAccList();
        }

        if (IN.equals(transfertype)) {
            mTitle.setText("账户转入");
            // When an account was passed in, the list built in setUpViews is used as is and no
            // request is sent.
            if (isNeed8001Acc) {
                getMyAccList();
            }
        }
    }


    private void getMyAccList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberCode", YTUserInfoPref.getInstance(activity).getMemberCode());
        // Asks the 80020 service for the accounts of the logged-in member, with accFlage fixed to
        // "1".
        params.put("accFlage", "1");

        com.lidroid.xutils.http.RequestParams baseRequest = YTBaseRequest.getBasicRequest("80020", params, activity);
        HttpUtils httpUtils = new HttpUtils();
        showProgressDialog();
        // The send is asynchronous; the progress dialog shown just before is dismissed in both
        // onSuccess and onFailure.
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/service.html"), baseRequest, new YTRequestCallBack<String>
                (activity) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                dismissProgressDialog();
                YTLogUtil.Log.i("返回报文", responseInfo.result);
                // A TypeToken keeps the generic type, so Gson can build the nested AccResult
                // inside YTBaseResult.
                Type responseListType = new TypeToken<YTBaseResult<AccResult>>() {
                }.getType();
                YTBaseResult<AccResult> listBaseResult = YTGsonUtils.getInstance().getGson()
                        .fromJson(responseInfo.result, responseListType);
                // Only response code 0 counts as success; any other code shows the server's
                // description and leaves the list unchanged.
                if (listBaseResult.getResponseCode() == 0) {
                    if (listBaseResult.getResult() != null) {
                        List<AccResult.AccListsBean> list = listBaseResult.getResult().getAccLists();
                        // A null list keeps the current entries, but the adapter is still notified
                        // below.
                        if (list == null) {
                            // 保持当前列表不变
                        } else {
                            accountList.clear();
                            // Example: for a reply holding one 8001 account and one of another
                            // type, only the 8001 account stays, marked selected; several 8001
                            // accounts would all be kept and marked selected.
                            if (IN.equals(transfertype) && isNeed8001Acc) {
                                for (AccResult.AccListsBean accountListBean : list) {
                                    if ("8001".equals(accountListBean.getAccType())) {
                                        accountListBean.setSelected(true);
                                        accountList.add(accountListBean);
                                    }
                                }
                            } else {
                                accountList.addAll(list);
                            }
                        }
                        // Type 2 refreshes mineAdapter; every other type falls to inAdapter.
                        if ("2".equals(transfertype)) {

                            mineAdapter.notifyDataSetChanged();
                        } else {

                            inAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    showToastLong(listBaseResult.getResponseDesc());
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

    @Override
    protected void setListenner() {
        etMoneyValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit below calls setText, which re-enters this method with the corrected
                // text, so each rule must leave text that passes on the next call.
                etMoneyValue.setCursorVisible(true);
                if (s.toString().contains(".")) {
                    // Cuts the text to two decimals: "12.345" has 6 - 1 - 2 = 3 digits after the
                    // point, so it becomes "12.34" and the cursor moves to its end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        etMoneyValue.setText(s);
                        etMoneyValue.setSelection(s.length());
                    }
                }
                // A lone point gets a leading zero: "." becomes "0." with the cursor after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etMoneyValue.setText(s);
                    etMoneyValue.setSelection(2);
                }

                // A leading zero may only be followed by a point: "05" is reset to "0", while
                // "0.5" passes; the return skips the limit check for that pass.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etMoneyValue.setText(s.subSequence(0, 1));
                        etMoneyValue.setSelection(1);
                        return;
                    }
                }
                try {
                    // Empty text throws NumberFormatException here, which is only logged, so
                    // clearing the field is allowed.
                    Double money = Double.valueOf(Double.parseDouble(s.toString()));
                    // Example: typing "6000" replaces the text with "5000.00" and puts the cursor
                    // at its end, position 7.
                    if (money > 5000) {
                        etMoneyValue.setText("5000.00");
                        etMoneyValue.setSelection(7);
                        ToastUtils.getInstance(context).showLongToast("金额不能超过5000.00元");
                    }
                } catch (NumberFormatException e) {
                    LogUtil.e("ontextchanged", "==" + e.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvClearValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etMoneyValue.setText("");
            }
        });

        ytValueInNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text already follows the rules enforced while typing, but it is
                // checked again here before any request or screen change.
                String sMoney = etMoneyValue.getText().toString().trim();
                float amount = 0L;
                if (TextUtils.isEmpty(sMoney)) {
                    showToastShort("金额不能为空");
                    return;
                }
                try {
                    // Anything Float cannot parse stops here with a toast; the amount string
                    // itself, not this float, is what gets sent on.
                    amount = Float.parseFloat(sMoney);
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage());
                    showToastLong("请输入正确的数字");
                    return;
                }
                //判断是否为小数形式
                String[] amountParts = sMoney.split("\\.");
                // "1.234" splits into "1" and "234" and is rejected for three decimals; "1."
                // splits to one part because split drops trailing empty strings, so it passes.
                if (amountParts.length == 2) {//小数形式
                    if (TextUtils.isEmpty(amountParts[0])) {
                        showToastLong("金额格式错误");
                        return;
                    } else {
                        if (amountParts[1].length() > 2) {
                            showToastLong("金额最小精确到分");
                            return;
                        }
                    }
                }
                // Amounts are limited to 0.01 through 5000: "5000.01" stops here and "0" stops at
                // the next check.
                if (amount > 5000) {
                    showToastShort("单日交易限额为5000元");
                    return;
                }
                if (amount <= 0) {
                    showToastShort("金额不能小于0元");
                    return;
                }
                if (IN.equals(transfertype)) {

                    // The transfer-in path needs an account chosen in inAdapter before request
                    // 80500 is sent.
                    if (TextUtils.isEmpty(inAdapter.getChooseAccount())) {
                        showToastShort("请选择需要转入的账户");
                        return;
                    }
                    transferIn(sMoney);
                }
                if ("2".equals(transfertype)) {

                    // With fewer than two listed accounts there is no other own account to
                    // transfer to, so the transfer stops before the choice is checked.
                    if (mineAdapter.getItemCount() <= 1) {
                        showToastLong("您只有一个账号无法进行本业务操作");
                        return;
                    } else {
                        if (TextUtils.isEmpty(mineAdapter.getChooseAccount())) {
                            showToastLong("请选择需要转入的账户");
                            return;
                        }
                    }
                    transferMine(sMoney);
                }
            }
        });
    }


    /**
     * Makes no request itself; passes the member code, the chosen account number and type, the
     * amount as typed and the to-self flag to YTValueToOtherActivity.
     */
    private void transferMine(String sMoney) {
        Intent intent = new Intent(this, YTValueToOtherActivity.class);
        intent.putExtra("memberCode", YTUserInfoPref.getInstance(this).getMemberCode());
        intent.putExtra("accNum", mineAdapter.getChooseAccount());
        intent.putExtra("amount_of_money", sMoney);
        intent.putExtra("inAccType", mineAdapter.getChooseAccountType());
        intent.putExtra("transferType", YTValueToOtherActivity.FLAG_TRANS_TO_SELF);
        startActivity(intent);
    }

    private void transferIn(final String amount) {

        HashMap<String, String> params = new HashMap<>();
        params.put("loginid", YTUserInfoPref.getInstance(activity).getLoginName());
        // The amount goes to the 80500 service as the trimmed string the user entered, with
        // loginid from the stored user info and paytype fixed to "1".
        params.put("amount", amount);
        params.put("paytype", "1");
        RequestParams baseRequest = YTBaseRequest.getBasicRequest("80500", params, activity);
        HttpUtils httpUtils = new HttpUtils();
        showProgressDialog();
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/service.html"), baseRequest,
                new YTRequestCallBack<String>(getContext()) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        dismissProgressDialog();
                        YTLogUtil.Log.i("返回报文", responseInfo.result);
                        // The result part of this reply is read as a string map, from which only
                        // orderid is used.
                        Type responseListType = new TypeToken<YTBaseResult<Map<String, String>>>() {
                        }.getType();
                        YTBaseResult<Map<String, String>> listBaseResult = YTGsonUtils.getInstance().getGson()
                                .fromJson(responseInfo.result, responseListType);
                        if (listBaseResult.getResponseCode() == 0) {
                            String orderid = listBaseResult.getResult().get("orderid");
                            Bundle bundle = new Bundle();
                            // On success the order id, amount and chosen account are bundled for
                            // YTChooseWayList with type SANFANG; the account is read again from
                            // inAdapter at this point.
                            bundle.putInt("type", YTChooseWayList.SANFANG);
                            bundle.putString("orderid", orderid);
                            bundle.putString("price", amount);
                            bundle.putString("account", inAdapter.getChooseAccount());
                            bundle.putString("accountType", inAdapter.getChooseAccountType());
                            startActivity(YTChooseWayList.class, bundle);
                        } else {
                            // A non-zero code shows the server's description and keeps the user on
                            // this screen.
                            showToastShort(listBaseResult.getResponseDesc());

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
     * 设置提示文字大小
     */
    public void setHintTextSize(EditText editText, String value, int size) {
        SpannableString s = new SpannableString(value);  //提示文字
        // The second argument true makes the size count in dp, so 17 is scaled for screen density;
        // the span covers the whole hint, so typed text keeps its own size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
        s.setSpan(ass, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The hint is set as an immutable SpannedString built from the styled text.
        editText.setHint(new SpannedString(s));

    }
}
