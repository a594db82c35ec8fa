/*
 * Lets the user pick one of their bound bank cards and pay a known order amount from it, taking
 * the order id, amount and a medical flag from the launching intent. Each time the screen resumes
 * it asks the server for the bound cards. A non-empty list preselects the first card, and an empty
 * list or an error code prompts the user to bind one. The pay button opens a password dialog. The
 * confirmed password goes with the selected card into a payment request. On success the stored
 * card info is refreshed, then a result screen is opened with the expected new balance.
 */
package com.obrinor.sdk.ui.valueinorout;

import com.obrinor.sdk.net.YTHttpUrl;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.obrinor.sdk.adapter.YTBankCardChooseAdapter;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.YTAccountDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.bank.YTAddBankCardActivity;
import com.obrinor.sdk.ui.bank.YTBindBank;
import com.obrinor.sdk.ui.bank.YTSupportBanActivity;
import com.obrinor.sdk.ui.citizen.YTMedicalRechargeDoneActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.AccountTansferInputDialog;
import com.obrinor.sdk.widget.ObrinorViewDialog;
import com.obrinor.sdk.widget.YTBankCardChooseDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实时支付
 */
public class YTChooseBankCardActivity extends YTBaseTitleActivity implements AdapterView.OnItemClickListener {
    /**
     * 银行卡
     */
    private LinearLayout mBankCard;
    /**
     * 绑定银行
     */
    private LinearLayout mBindCard;
    /**
     * 银行卡卡号
     */
    private TextView mBankNo;
    /**
     * 银行卡类型
     */
    private TextView mBankType;
    /**
     * 更换
     */
    private TextView mChange;
    /**
     * 下一步
     */
    private Button mNext;
    /**
     * 选择银行卡dialog
     */
    private YTBankCardChooseDialog dialog;
    /**
     * Cards from the last successful bound-card query; null until the first response arrives or
     * when the server returns no rows.
     */
    private List<YTBindBank> binds;
    /**
     * 选择银行卡 适配器
     */
    private YTBankCardChooseAdapter mAdapter;
    /**
     * Card used for payment, or null when none is bound; the pay button refuses to continue while
     * it is null.
     */
    private YTBindBank selectBank;
    /**
     * Kept as a field so the payment response can reopen its wrong-password prompt.
     */
    private AccountTansferInputDialog inputDialog;
    /**
     * Order id and amount from the launching intent; price is rewritten as a two-decimal string
     * before display and payment.
     */
    private String orderid;
    private String price;
    private int selectPosition = 0;

    // 是否是医疗圈存
    private boolean medical;

    /**
     * Views must be bound before setUpDatas writes the amount and before setListenner attaches
     * handlers, so the order of these three calls matters.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.yingtong_activity_choose_bankcard);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    /**
     * Most views are found by resource name through YTFindIdUtils rather than by generated ids;
     * the card texts start empty until a card is loaded.
     */
    @Override
    protected void setUpViews() {
        super.setUpViews();
        mBankCard = (LinearLayout) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_bankcard"));
        mBindCard = (LinearLayout) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_bindcard"));
        mBankNo = (TextView) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_card_num"));
        mBankType = (TextView) findViewById(R.id.yt_card);
        mBankType.setText("");
        mBankNo.setText("");
        mChange = (TextView) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_change"));
        mNext = (Button) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_next"));
        dialog = new YTBankCardChooseDialog(getContext());
        // Adapter starts with no data; bindSuccess supplies the card list later.
        mAdapter = new YTBankCardChooseAdapter(getContext(), null, false);
    }

    /**
     * Requires a "price" extra that parses as a number, since parseDouble throws on a missing or
     * non-numeric value.
     */
    @Override
    protected void setUpDatas() {
        mTitle.setText("实时支付");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderid = extras.getString("orderid");
            price = extras.getString("price");
            medical = extras.getBoolean("medical");
        }
        // The amount is only formatted here when the layout contains the amount view; otherwise
        // price stays as received until the pay button reformats it.
        TextView mTransferPrice = (TextView) findViewById(R.id.transfer_amount);
        if (mTransferPrice != null) {
            // The pattern "0.00" replaces "###.##", so 5 becomes "5.00" and 5.5 becomes "5.50".
            DecimalFormat df = new DecimalFormat("###.##");
            df.applyPattern("0.00");
            price = df.format(Double.parseDouble(price));
            mTransferPrice.setText(price + "元");
        }
    }

    /**
     * Querying on every resume means returning from the add-card screen shows the new card, but it
     * also resets the selection to the first card.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sendBindCard();
    }

    @Override
    protected void setListenner() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The change link closes this screen instead of opening the card chooser.
        mChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment cannot start without a selected card, which also covers the case where
                // the query found none.
                if (selectBank == null) {
                    showToastLong("没有绑定银行卡");
                    return;
                }
                DecimalFormat df = new DecimalFormat("###.##");
                df.applyPattern("0.00");
                price = df.format(Double.parseDouble(price));
                inputDialog = new AccountTansferInputDialog();
                inputDialog.setBundle(price, "转入");
                inputDialog.show(getSupportFragmentManager(), "inputDialog");
                // The listener is attached after show; confirming passes the entered password
                // straight into the payment request.
                inputDialog.setOnConfirmClickListener(new AccountTansferInputDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view, String pwd) {
                        accountTansfer(pwd);
                    }
                });
            }
        });
        mBindCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivitywithnoBundle(YTAddBankCardActivity.class);
            }
        });
        mBankCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseDialog();
            }
        });
        findViewById(R.id.yt_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivitywithnoBundle(YTSupportBanActivity.class);
            }
        });
    }

    /**
     * Parses the bound-card response and refreshes both the summary views and the chooser adapter.
     * Code 0 with rows selects the first row, and every other outcome, including code 1004, shows
     * the bind-card prompt.
     */
    protected void bindSuccess(ResponseInfo<String> responseInfo) {
        dismissProgressDialog();
        YTLogUtil.Log.i("返回报文", responseInfo.result);
        Type dataType = new TypeToken<YTBaseResult<YTResultList<YTBindBank>>>() {
        }.getType();
        YTBaseResult<YTResultList<YTBindBank>> result = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, dataType);
        if (result.getResponseCode() == 0) {
            binds = result.getResultList().getRows();
            if (binds == null || binds.size() == 0) {
                showAddBankCardDialog();
            } else {
                // Selecting index 0 matches the adapter's selected position set below.
                selectBank = binds.get(0);
                // Shows only the last four digits, so a card number of at least four characters is
                // assumed; "1234567890123456" displays as "(尾号3456)".
                int length = selectBank.getCardNo().length();
                mBankNo.setText("(尾号" + selectBank.getCardNo().substring(length - 4, length) + ")");
                String bankName = selectBank.getBankName();
                if (bankName == null) {
                    bankName = "";
                }
                mBankType.setText(bankName + " 储蓄卡");
            }
            // Runs for an empty or null list too, so the chooser is cleared and showChooseDialog
            // reports no card.
            mAdapter.notifyDataSetChanged(binds);
            mAdapter.setSelectPosition(0);
        } else if (result.getResponseCode() == 1004) {
            showAddBankCardDialog();
        } else {
            showAddBankCardDialog();
        }

    }

    /**
     * Network failure only closes the spinner and shows a retry toast; the previous selection and
     * list are left unchanged.
     */
    protected void bindFailure(String msg) {
        dismissProgressDialog();
        showToastShort("网络不给力，请重试");
        YTLogUtil.Log.e("网络不给力，请重试", msg);

    }

    // 绑卡 查询
    private void sendBindCard() {
        // Builds the bound-card query for the logged-in user's login name and posts it; the
        // spinner stays until bindSuccess or bindFailure dismisses it.
        Map<String, String> param = new HashMap<>();
        param.put("loginName", YTUserInfoPref.getInstance(getContext()).getLoginName());
        RequestParams params = YTBaseRequest.getBasicRequest("10612", param, getContext());
        HttpUtils utils = new HttpUtils();
        showProgressDialog();
        utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params,
                new SendBindCardRequestCallback(this));

    }

    /**
     * Static callback holding the activity weakly, so a pending request does not keep a closed
     * screen in memory and late responses are dropped.
     */
    private static class SendBindCardRequestCallback extends YTRequestCallBack<String> {
        private final WeakReference<YTChooseBankCardActivity> activity;

        public SendBindCardRequestCallback(YTChooseBankCardActivity activity) {
            super();
            this.activity = new WeakReference<YTChooseBankCardActivity>(activity);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            YTChooseBankCardActivity chooseBankCardActivity = activity.get();
            // The screen may have been collected before the response arrived; nothing is updated
            // in that case.
            if (null == chooseBankCardActivity) {
                return;
            }
            chooseBankCardActivity.bindSuccess(responseInfo);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            YTChooseBankCardActivity chooseBankCardActivity = activity.get();
            if (null == chooseBankCardActivity) {
                return;
            }
            chooseBankCardActivity.bindFailure(msg);
        }
    }

    // 显示添加银行卡dialog
    private void showAddBankCardDialog() {
        // Clearing the selection stops payment from using a card from an earlier query.
        selectBank = null;
        TextView tv = new TextView(context);
        tv.setText("你还没有绑定银行卡，请绑定银行卡后再支付");
        ObrinorViewDialog dialog = new ObrinorViewDialog(context, "提示", tv, "绑定银行卡", "取消");
        dialog.setOnConfirmClickListener(new ObrinorViewDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                startActivitywithnoBundle(YTAddBankCardActivity.class);
            }
        });
        dialog.setOnCancelClickListener(new ObrinorViewDialog.OnCancelClickListener() {
            @Override
            public void onCancelClick(View view) {
                // Cancelling the prompt closes the payment screen entirely, since payment is
                // impossible without a card.
                context.finish();
            }
        });
        dialog.show();
    }

    //账户转账 银卡支付
    private void accountTansfer(final String pwd) {
        // Uses the alias code of the stored main card; the same value is later passed to the
        // result screen as the target card.
        final String aliasCode = YTUserInfoPref.getInstance(context).getMainCard().getAliasCode();
        // The payment type sent is "2" for a medical payment and "1" otherwise, alongside the
        // selected card's holder details, the password and the formatted amount.
        RequestParams params = YTBaseRequest.getBasicRequest("12000",
                YTAccountDataMsg.getBankPay(orderid, selectBank.getUserName(),
                        selectBank.getCardNo(), selectBank.getCertNo(),
                        selectBank.getMobile(), pwd, price, aliasCode, medical ? "2" : "1"), getContext());
        HttpUtils utils = new HttpUtils();
        showProgressDialog();
        utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params, new YTRequestCallBack<String>(getContext()) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                dismissProgressDialog();
                YTLogUtil.Log.i("返回报文", responseInfo.result);
                Type dataType = new TypeToken<YTBaseResult<Map<String, String>>>() {
                }.getType();
                YTBaseResult<Map<String, String>> result = new Gson().fromJson(responseInfo.result, dataType);
                // After a successful payment the card info is reloaded, and the result screen
                // opens whether that reload succeeds or fails.
                if (result.getResponseCode() == 0) {
                    showProgressDialog();
                    // 刷新卡信息 不影响主流程
                    YTLoadCardsUtil.getCardInfo(getContext(), new YTLoadCardsUtil.ImpCardsBack() {
                        // The balance shown is the stored balance plus the paid amount, e.g.
                        // "12.50" plus "3.00" gives "15.5" through String.valueOf.
                        @Override
                        public void onSuccess(AccResult.AccListsBean bean) {
                            dismissProgressDialog();
                            YTCardInfo cardInfo = YTUserInfoPref.getInstance(getContext()).getMainCard();
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            bundle.putString("value", price);
                            bundle.putString("card", aliasCode);
                            // The stored main card's balance must parse as a number here,
                            // otherwise parseDouble throws.
                            bundle.putString("balance", String.valueOf(Double.parseDouble(cardInfo.getAccBalance()) + Double.parseDouble(price)));
                            if (medical) {
                                bundle.putInt("tag", 2);
                                startActivity(YTMedicalRechargeDoneActivity.class, bundle);
                            } else {
                                startActivity(YTValueInOrOutResultActivity.class, bundle);
                            }
                        }

                        // Same bundle and navigation as the success branch, so a failed refresh
                        // still shows the payment result.
                        @Override
                        public void onFail(int desc, String msg) {
                            dismissProgressDialog();
                            YTCardInfo cardInfo = YTUserInfoPref.getInstance(getContext()).getMainCard();
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            bundle.putString("value", price);
                            bundle.putString("card", aliasCode);
                            bundle.putString("balance", String.valueOf(Double.parseDouble(cardInfo.getAccBalance()) + Double.parseDouble(price)));
                            if (medical) {
                                bundle.putInt("tag", 2);
                                startActivity(YTMedicalRechargeDoneActivity.class, bundle);
                            } else {
                                startActivity(YTValueInOrOutResultActivity.class, bundle);
                            }
                        }
                    });
                } else if (result.getResponseCode() == 41004029) {
                    // This response code reopens the password dialog with an error message instead
                    // of a toast.
                    inputDialog.showWrongDialog(context, getSupportFragmentManager(), "支付密码错误");
                } else {
                    // Any other code shows the server's description to the user.
                    showToastLong(result.getResponseDesc());
                }
            }

            // Transport failures leave the order unpaid and the user on this screen to retry.
            @Override
            public void onFailure(HttpException error, String msg) {
                dismissProgressDialog();
                showToastShort("网络不给力，请重试");
                YTLogUtil.Log.e("网络不给力，请重试", msg);
            }
        });
    }

    /**
     * Handles a pick from the chooser dialog: closes it, moves the adapter highlight and updates
     * the card summary with the same four-digit tail and bank-name fallback used after loading.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.cancel();
        selectPosition = position;
        selectBank = (YTBindBank) mAdapter.getItem(position);
        mAdapter.setSelectPosition(position);
        int length = selectBank.getCardNo().length();
        mBankNo.setText("(尾号" + selectBank.getCardNo().substring(length - 4, length) + ")");
        String bankName = selectBank.getBankName();
        if (bankName == null) {
            bankName = "";
        }
        mBankType.setText(bankName + " 储蓄卡");
    }

    // 显示dialog
    private void showChooseDialog() {
        // The chooser opens only when the adapter holds cards; the adapter and item listener are
        // attached each time it is shown.
        if (mAdapter.getCount() > 0) {
            dialog.show();
            dialog.setAdapter(mAdapter);
            dialog.setOnItemClick(this);
        } else {
            showToastLong("没有绑定银行卡");
        }
    }
}
