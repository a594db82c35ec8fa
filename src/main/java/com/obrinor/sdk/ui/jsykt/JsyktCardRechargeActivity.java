/*
 * Lets the user pick a top-up amount for the NFC wallet card, shows the total to pay, and creates
 * the order before handing off to the payment screen. Intent extras decide the mode: with
 * isFirstRecharge the opening service fee is shown, added to the total and sent with an opening
 * order; otherwise a recharge order for the given cardNumber is built. The amount list is fetched
 * asynchronously at start, and every callback path ends in initGridAdapter, which sets the
 * selection and totals. The grid, mSelectRadioItem and dataRes therefore share one list that item
 * clicks keep in step. Order creation goes through the shared service binder and, on success,
 * starts JsyktCardPayActivity with the order id, amount and mode.
 */
package com.obrinor.sdk.ui.jsykt;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.jsykt.justgo.lib.city.CityUtils;
import com.obrinor.jsykt.justgo.lib.api.RechargeAmountList;
import com.obrinor.jsykt.justgo.lib.api.ApiService;
import com.obrinor.jsykt.justgo.lib.api.ServiceFactory;
import com.obrinor.jsykt.justgo.lib.api.RechargeAmount;
import com.obrinor.jsykt.justgo.lib.util.CommonUtils;
import com.obrinor.jsykt.justgo.lib.entity.params.QueryRechargeAmountParam;
import com.obrinor.jsykt.justgo.lib.entity.params.TsmCreateOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.result.QueryRechargeAmountResult;
import com.obrinor.jsykt.justgo.lib.entity.result.TsmOrderResult;
import com.obrinor.jsykt.justgo.nfc.service.ResultCallback;
import com.obrinor.jsykt.justgo.nfc.util.Logger;
import com.obrinor.jsykt.justgo.lib.service.ServiceBinderHolder;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.ui.jsykt.adapter.AmoutDataAdapter;
import com.obrinor.sdk.ui.jsykt.base.JsyktBaseTitleActivity;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.CommonRepeatDialog;

/**
 *
 * 金陵通电子卡充值充值
 *
 */
public class JsyktCardRechargeActivity extends JsyktBaseTitleActivity {
    private GridView mGridView;
    private TextView mServiceText;
    private TextView mOriginText;
    private TextView mRechargeMoney;
    private TextView mPayMoney;
    private View mPayView;
    private View mServiceView;
    private TextView mRechargeTip;
    private ImageView mOpenCardTip;
    private AmoutDataAdapter mAmoutDataAdapter;

    /**
     * Amount list shared by the grid adapter, click handling and totals; each server callback
     * replaces it with a new list.
     */
    private RechargeAmountList dataRes;
    private boolean isFirstRecharge = false; // 是否是第一次充值
    /**
     * Currently chosen amount; stays null until the first initGridAdapter call, and
     * trafficCreateOrder creates no order while it is null.
     */
    private RechargeAmount mSelectRadioItem;
    /**
     * Only sent with recharge orders, not opening orders.
     */
    private String cardNumber;
    /**
     * Fallback fee, replaced by the server's open amount whenever a non-null result arrives.
     */
    private int serviceMoney = 2000; // 开通服务费(单位分)

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jsykt_card_recharge);

        // Must run before setUpViews, which shows or hides the service-fee row based on
        // isFirstRecharge.
        getIntentParams();

        setUpViews();
        setUpDatas();
        setListenner();

        // Asynchronous; the grid and totals are filled in by its callbacks, so until one of them
        // runs nothing is selected.
        getAmountFromServer();
    }

    /**
     * 获取打开页面的参数
     */
    private void getIntentParams() {
        isFirstRecharge = getIntent().getBooleanExtra("isFirstRecharge", false);
        // May be null; the introduction screen, for example, starts this activity with only
        // isFirstRecharge.
        cardNumber = getIntent().getStringExtra("cardNumber");
    }

    protected void setUpViews() {
        super.setUpViews();
        mGridView = (GridView) findViewById(R.id.jsykt_card_recharge_gridview);
        mRechargeMoney = (TextView) findViewById(R.id.jsykt_card_recharge_money);
        mPayMoney = (TextView) findViewById(R.id.jsykt_card_recharge_pay);
        mPayView = findViewById(R.id.jsykt_card_recharge_bt);
        mOriginText = (TextView) findViewById(R.id.origin_price);
        mServiceView = findViewById(R.id.jsykt_card_recharge_service_view);
        mServiceText = (TextView)findViewById(R.id.jsykt_card_recharge_service);
        mRechargeTip = (TextView)findViewById(R.id.jsykt_card_recharge_tip);
        mOpenCardTip = (ImageView)findViewById(R.id.jsykt_open_card_tips);

        // 设置中划线
        mOriginText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if(isFirstRecharge){
            // 第一次充值
            mServiceView.setVisibility(View.VISIBLE);
            mRechargeTip.setText("充值金额");
        }else{
            mServiceView.setVisibility(View.GONE);
            mRechargeTip.setText("充值金额");
        }
    }

    protected void setUpDatas() {
        mTitle.setText("NFC钱包");
    }

    private void getAmountFromServer() {
        QueryRechargeAmountParam param = new QueryRechargeAmountParam();
        param.setCityID(CityUtils.City.JS_NANJING.getCityCode());
        ApiService queryRechargeAmoutService = ServiceFactory.createService(ApiService.class);
        queryRechargeAmoutService.queryRechargeAmount(true, this, param, new SimpleCallback<QueryRechargeAmountResult>() {
            @Override
            public void onServerReturnError(int errorCode, String errorMessage) {
                Logger.error("get amount fail, use default");
                // On a server error the list is a new empty one, and the grid is still built from
                // it.
                dataRes = new RechargeAmountList();
                initGridAdapter();
            }

            @Override
            public void onSuccess(QueryRechargeAmountResult result) {
                dataRes = new RechargeAmountList();
                dataRes.clear();
                if (result != null && result.getRechargeAmountList() != null && result.getRechargeAmountList().size() > 0) {
                    for (int i = 0; i < result.getRechargeAmountList().size(); i++) {
                        QueryRechargeAmountResult.AmountItem item = result.getRechargeAmountList().get(i);
                        // Each item keeps its server index as the second argument; getFen must be
                        // plain integer text, since Integer.parseInt throws on anything else.
                        RechargeAmount amountItem = new RechargeAmount(item.getYuan(), i, Integer.parseInt(item.getFen()), "", item.isDefault());
                        dataRes.add(amountItem);
                    }
                }

                // 电子卡开通费用(单位分)
                if (result != null) {
                    // Set from any non-null result, even one with no amount items.
                    serviceMoney = result.getOpenAmount();
                }

                // 排序
                dataRes.sortAmounts();
                initGridAdapter();
            }

            @Override
            public void onFailure(String errorCode, Exception e) {
                dataRes = new RechargeAmountList();
                Logger.error("get amount fail, use default");
                initGridAdapter();
            }
        });

    }

    private void initGridAdapter() {
        // The initial selection comes from the list itself rather than from a click.
        mSelectRadioItem = dataRes.getCurrentSelectedItem();
        mAmoutDataAdapter = new AmoutDataAdapter(dataRes, getContext(), R.layout.jsykt_card_recharge_amount_grid_item, isFirstRecharge);
        mGridView.setAdapter(mAmoutDataAdapter);
        setTotalMoney();
    }

    private void setTotalMoney() {
        try {
            mRechargeMoney.setText(CommonUtils.formatMoney(mSelectRadioItem.amount + "") + "元");
            String chargeStr;
            if (isFirstRecharge) {
                mServiceText.setText(CommonUtils.formatMoney(serviceMoney + "")+"元");
                // The int addition runs before string conversion because evaluation goes left to
                // right: amount 5000 with serviceMoney 2000 gives "7000" for formatMoney, not
                // "50002000".
                chargeStr = CommonUtils.formatMoney(mSelectRadioItem.amount + serviceMoney + "");
            }else{
                chargeStr = CommonUtils.formatMoney(mSelectRadioItem.amount + "");
            }

            mPayMoney.setText(chargeStr+"元");
        } catch (Exception e) {
            YTLogUtil.Log.e("", "recharge act err:" + e.getMessage());
        }
    }

    @Override
    protected void setListenner() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes dataRes directly, matching the adapter built from the
                // same list.
                mSelectRadioItem = dataRes.get(position);
                // Clears every other item's flag so exactly one is selected; the adapter then
                // redraws the marks and the totals are recomputed.
                setChecked(position);
                mAmoutDataAdapter.notifyDataSetChanged();
                setTotalMoney();
            }
        });

        mPayView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFirstRecharge){
                    // Loading shown here is hidden by trafficCreateOrder on every path, including
                    // its early return.
                    showLoadding("订单创建中，请稍后...");
                    trafficCreateOrder();
                }else{
                    showLoadding("订单创建中，请稍后...");
                    trafficCreateOrder();
                }
            }
        });
        mOpenCardTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonRepeatDialog dialog = new CommonRepeatDialog(context,null,null);
                dialog.isShowCancelBtn(false).show("套餐资费", "1.如果您未开通基础服务（NFC钱包功能开通），本次套餐将包含基础服务+包月服务资费。\n2.如果您已经开通基础服务，本次套餐资费仅包含包月服务。","我知道了",null);
            }
        });
    }

    private void setChecked(int position) {
        for (int i = 0; i < dataRes.size(); i++) {
            if (i == position) {
                dataRes.get(i).selected = true;
            } else {
                dataRes.get(i).selected = false;
            }
        }
    }

    /**
     * 创建电子卡充值、开卡订单
     */
    private void trafficCreateOrder() {
        if (mSelectRadioItem == null) {
            // Hides the loading started by the click before giving up, so it does not stay on
            // screen.
            hidenLoadding();
            return;
        }
        final TsmCreateOrderParam param = new TsmCreateOrderParam();
        // Only the chosen amount goes in the pay amount; for a first recharge the fee is sent
        // separately as the open amount below.
        param.setPayAmount(mSelectRadioItem.amount + "");
        param.setOpenCardType("0");
        param.setSetsmCode("HW");
        param.setCityID(CityUtils.City.JS_NANJING.getCityCode());
        param.setCouponListJson("");
        // Opening orders carry the fee and no card number; recharge orders carry cardNumber and no
        // fee.
        if(isFirstRecharge){
            // 第一次开通电子卡支付
            param.setOpenAmount(serviceMoney+"");
            param.setPayType("2");
            param.setFlag("2");
            param.setDisplayBizType("3");
        }else{
            // 充值
            param.setCardNumber(cardNumber);
            param.setPayType("1");
            param.setDisplayBizType("1");
        }

        ServiceBinderHolder.getInstance().getBinder().createOrder(param, new ResultCallback<TsmOrderResult>() {

                    @Override
                    public void onSuccess(TsmOrderResult mainOrderResult) {
                        hidenLoadding();
                        // A null result only hides loading and leaves the user on this screen.
                        if (mainOrderResult != null) {
                            if (mainOrderResult != null) {
                                Intent intent = new Intent(getContext(),
                                        JsyktCardPayActivity.class);
                                intent.putExtra(
                                        "key_open_card_order_id",
                                        mainOrderResult.getMainOrderId());
                                intent.putExtra(
                                        "key_open_card_real_pay_amount",
                                        mainOrderResult.getMainOrderTatalAmount());
                                // 0 marks an opening order and 1 a recharge, following
                                // isFirstRecharge.
                                intent.putExtra(
                                        "KEY_OPERATE",
                                        isFirstRecharge?0:1);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        hidenLoadding();
                        // Shows the code and message joined by a comma, so code "E1" with message
                        // "busy" reads "E1, busy".
                        showToastMessage(errorCode + ", " + errorMsg);
                    }
                });
    }
}
