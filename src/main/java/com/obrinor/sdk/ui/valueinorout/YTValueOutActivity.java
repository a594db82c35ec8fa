/*
 * Screen that redeems an amount from the user's account back to a bound bank card. The order id
 * and amount arrive in the intent extras, and the amount is formatted to two decimals for display.
 * Each time the screen resumes, it fetches the bound cards, preselects the first one and refills
 * the chooser adapter, whose last item is a placeholder entry that opens the add-card screen.
 * Tapping Next opens a payment-password dialog; confirming it sends the redemption request for the
 * selected card, and on success a result screen opens with the computed remaining balance. The
 * network callbacks and the chooser dialog share selectBank, binds and mAdapter.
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
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.AccountTansferInputDialog;
import com.obrinor.sdk.widget.YTBankCardChooseDialog;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YTValueOutActivity extends YTBaseTitleActivity implements AdapterView.OnItemClickListener{
    private LinearLayout mBankCard;
    private TextView mBankNo;
    private TextView mBankType;
    private TextView mValue;
    private Button mNext;
    private AccountTansferInputDialog inputDialog;
    /**
     * Order id from the intent extras, sent unchanged with the redemption request.
     */
    private String orderid;
    /**
     * Amount as a two-decimal string after setUpDatas; the same string goes to the password
     * dialog, the request and the result screen.
     */
    private String price;
    private YTBankCardChooseDialog dialog;
    private YTBankCardChooseAdapter mAdapter;
    /**
     * Card used for redemption; null means no usable card is chosen, and the Next button then
     * refuses to continue.
     */
    private YTBindBank selectBank;
    /**
     * Cards from the last successful fetch, with the placeholder entry appended at the end.
     */
    private List<YTBindBank> binds;
    private int selectPosition = 0;
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.yingtong_activity_value_out);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mBankCard = (LinearLayout)findViewById(YTFindIdUtils.findWidgetById(getContext(),"yt_bankcard"));
        mBankNo= (TextView)findViewById(YTFindIdUtils.findWidgetById(getContext(),"yt_card_num"));
        mBankType= (TextView)findViewById(R.id.yt_card);
        mBankNo.setText("");
        mBankType.setText("");
        mNext=(Button)findViewById(YTFindIdUtils.findWidgetById(getContext(),"yt_value_next"));
        mValue=(TextView)findViewById(YTFindIdUtils.findWidgetById(getContext(),"yt_value_money"));
        // The adapter starts with only the placeholder entry, so the chooser has one item before
        // the first fetch returns.
        dialog = new YTBankCardChooseDialog(getContext());
        YTBindBank just = new YTBindBank();
        just.setCardNo("使用新的银行卡");
        List<YTBindBank> justs = new ArrayList<>();
        justs.add(just);
        mAdapter = new YTBankCardChooseAdapter(getContext(),justs,true);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("账户赎回");
        Bundle b = getIntent().getExtras();
        if (b != null){
            orderid = b.getString("orderid");
            price = b.getString("price");
        }
        // applyPattern replaces the first pattern, so "0.00" decides the output: "12.5" becomes
        // "12.50" and "3" becomes "3.00".
        DecimalFormat df = new DecimalFormat("###.##");
        df.applyPattern("0.00");
        // The price extra must be present and numeric, because parseDouble parses it here.
        price = df.format(Double.parseDouble(price));
        mValue.setText(price);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a card added in YTAddBankCardActivity appears in the list when
        // the user comes back.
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
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // selectBank is null when the fetch found no cards or the placeholder entry was
               // last picked.
               if (selectBank==null){
                   showToastLong("没有绑定银行卡");
               }
                else {
                   //显示密码框
                   inputDialog = new AccountTansferInputDialog();
                   // The dialog shows the formatted amount; the typed password reaches
                   // accountTansfer only through the confirm listener.
                   inputDialog.setBundle(price, "赎回");
                   inputDialog.show(getSupportFragmentManager(), "inputDialog");
                   inputDialog.setOnConfirmClickListener(new AccountTansferInputDialog.OnConfirmClickListener() {
                       @Override
                       public void onConfirmClick(View v, String pwd) {
                           accountTansfer(pwd);
                       }
                   });
               }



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
            public void onClick(View v) {
                startActivitywithnoBundle(YTSupportBanActivity.class);
            }
        });
    }
    /**
     * 获取绑定的银行卡
     */
    private void sendBindCard() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("loginName", YTUserInfoPref.getInstance(getContext()).getLoginName());
        // Builds the signed request for code 10612 with the stored login name as its only business
        // parameter.
        RequestParams params = YTBaseRequest.getBasicRequest("10612", paramsMap, getContext());
        HttpUtils http = new HttpUtils();
        showProgressDialog();
        // POST goes out asynchronously; the progress dialog shown above is dismissed in both
        // callbacks.
        http.send(HttpRequest.HttpMethod.POST,
                YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"),
                params,
                new YTRequestCallBack<String>(getContext()) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        dismissProgressDialog();
                        YTLogUtil.Log.i("返回报文",responseInfo.result);
                        Type type = new TypeToken<YTBaseResult<YTResultList<YTBindBank>>>() {
                        }.getType();
                        YTBaseResult<YTResultList<YTBindBank>> result = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, type);
                        // Code 0 carries the card rows; an empty or null list is treated the same
                        // as having no bound card.
                        if (result.getResponseCode() == 0) {
                            //添加新银行卡
                            binds = result.getResultList().getRows();
                            if (binds != null && binds.size()!=0) {
                                // The first returned card becomes the default selection, matching
                                // the adapter highlight set below.
                                selectBank = binds.get(0);
                                    int length = selectBank.getCardNo().length();
                                    // Only the last four digits are shown, e.g. card number
                                    // "6222021234567890" displays as "(尾号7890)".
                                    mBankNo.setText("(尾号" + selectBank.getCardNo().substring(length - 4, length) + ")");
                                    String name = selectBank.getBankName();
                                    if (name == null) name = "";
                                    mBankType.setText(name + " 储蓄卡");
                            }
                            else {
                                showToastLong("没有绑定银行卡");
                                mBankNo.setText("使用新的银行卡");
                                mBankType.setText("");
                                selectBank = null;
                            }
                            //每个list都有
                            if (binds == null) binds = new ArrayList<>();
                            YTBindBank just = new YTBindBank();
                            just.setCardNo("使用新的银行卡");
                            binds.add(just);
                            mAdapter.notifyDataSetChanged(binds);
                            // Highlights index 0, which is the preselected card when cards exist,
                            // or the placeholder when none do.
                            mAdapter.setSelectPosition(0);
                        }
                        else if (result.getResponseCode() == 1004) {
                            //添加新银行卡
                            YTBindBank just = new YTBindBank();
                            // Code 1004 resets the chooser to just the placeholder and clears the
                            // selection, without a toast.
                            just.setCardNo("使用新的银行卡");
                            List<YTBindBank> justs = new ArrayList<>();
                            justs.add(just);
                            mAdapter.notifyDataSetChanged(justs);
                            selectBank = null;
                            mBankNo.setText("使用新的银行卡");
                            mBankType.setText("");
                         }
                        else {
                            // Any other code only shows the server's description; the previous
                            // selection and list stay as they were.
                            showToastLong(result.getResponseDesc());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On network failure, the selection and list from the previous fetch are
                        // left untouched.
                        dismissProgressDialog();
                        showToastShort("网络不给力，请重试");
                        YTLogUtil.Log.e("网络不给力，请重试", msg);
                    }
                });
    }
    /**
     * 账户赎回
     * @param pwd 支付密码
     */
    private void accountTansfer(String pwd) {
        YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
        // The main card's alias code from preferences is sent along with the chosen bank card
        // number.
        String aliasCode = pref.getMainCard().getAliasCode();
        // Request code 10620 packs the login name, formatted price, selected card number,
        // password, order id, alias code and a fixed "1" through YTAccountDataMsg.getValueOut.
        RequestParams params = YTBaseRequest.getBasicRequest("10620", YTAccountDataMsg.getValueOut(pref.getLoginName(), price, selectBank.getCardNo(), pwd, orderid, aliasCode, "1"), getContext());
        HttpUtils http = new HttpUtils();
        showProgressDialog();
        http.send(HttpRequest.HttpMethod.POST,
                YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"),
                params,
                new YTRequestCallBack<String>(getContext()) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        dismissProgressDialog();
                        YTLogUtil.Log.i("返回报文",responseInfo.result);
                        //解析报文
                        Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
                        }.getType();
                        Gson gson = new Gson();
                        YTBaseResult<Map<String, String>> result = gson.fromJson(responseInfo.result, type);
                        // On success, the progress dialog is shown again because the card info is
                        // reloaded before the result screen opens.
                        if (result.getResponseCode() == 0) {
                            showToastLong(result.getResponseDesc());
                            showProgressDialog();
                            // The card reload only delays navigation; both its callbacks open the
                            // same result screen.
                            YTLoadCardsUtil.getCardInfo(getContext(), new YTLoadCardsUtil.ImpCardsBack() {
                                @Override
                                public void onSuccess(AccResult.AccListsBean bean) {
                                    dismissProgressDialog();
                                    Bundle bundle = new Bundle();
                                    YTUserInfoPref pref = YTUserInfoPref.getInstance(getContext());
                                    YTCardInfo info = pref.getMainCard();
                                    bundle.putInt("type", 2);
                                    bundle.putString("value", price);
                                    bundle.putString("card", info.getAliasCode());
                                    // The remaining balance is the stored main-card balance minus
                                    // the price, concatenated as a double, e.g. "100.00" minus
                                    // "20.00" gives "80.0".
                                    bundle.putString("balance", (Double.parseDouble(info.getAccBalance()) - Double.parseDouble(price)) + "");
                                    startActivity(YTValueInOrOutResultActivity.class, bundle);
                                }

                                @Override
                                public void onFail(int errorCode, String errorMessage) {
                                    dismissProgressDialog();
                                    Bundle bundle = new Bundle();
                                    YTUserInfoPref pref = YTUserInfoPref.getInstance(getContext());
                                    YTCardInfo info = pref.getMainCard();
                                    bundle.putInt("type", 2);
                                    bundle.putString("value", price);
                                    bundle.putString("card", info.getAliasCode());
                                    bundle.putString("balance", (Double.parseDouble(info.getAccBalance()) - Double.parseDouble(price)) + "");
                                    startActivity(YTValueInOrOutResultActivity.class, bundle);
                                }
                            });
                        }
                        else if (result.getResponseCode() == 41004029) {
                            //显示错误dialog显示
                            inputDialog.showWrongDialog(context, getSupportFragmentManager(), "支付密码错误");
                         }
                        else {
                            // Code 41004029 reopens the password dialog's error view; every other
                            // code just shows the server's description.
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
      @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chooser is closed first, so every tap dismisses it whichever item was picked.
        dialog.cancel();
        selectPosition = position;
        // The last item is the placeholder entry, so choosing it clears the selection and opens
        // the add-card screen; onResume reloads the list on return.
        if (position == mAdapter.getCount() - 1) {
            selectBank = null;
            startActivitywithnoBundle(YTAddBankCardActivity.class);
        }
        else {

            //选中银行卡
            selectBank = (YTBindBank) mAdapter.getItem(position);
            // Moves the adapter highlight to the tapped card so the chooser shows it when it is
            // opened again.
            mAdapter.setSelectPosition(position);
            // Shows the same four-digit tail and bank name format that the fetch callback uses.
            int length = selectBank.getCardNo().length();
            mBankNo.setText("(尾号" + selectBank.getCardNo().substring(length - 4, length) + ")");
            String name = selectBank.getBankName();
            if (name == null) name = "";
            mBankType.setText(name + " 储蓄卡");
        }
    }

    /**
     * The adapter and item listener are attached on every show, so the dialog always reflects the
     * current list.
     */
    private void showChooseDialog() {
        if (mAdapter.getCount() > 0) {
            dialog.show();
            dialog.setAdapter(mAdapter);
            dialog.setOnItemClick(this);
        }
        else
            showToastLong("没有绑定银行卡");
    }
}
