/*
 * Runs a recharge screen: it shows the main card's balance, offers a grid of preset amounts plus a
 * free-entry option, validates the chosen amount and posts an order request. The returned order id
 * and the amount go on to the payment-method screen. The amount text field is the single place the
 * amount lives: a preset tap writes its value into the field and locks it, while the last grid
 * entry clears and unlocks it for typing. initActivity must call setUpViews before setUpDatas and
 * setListenner, because the listener is attached to the adapter created in setUpDatas and works on
 * views bound in setUpViews.
 */
package com.obrinor.sdk.ui.takebus;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.SelectAmountAdapter;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.valueinorout.YTChooseWayPayActivity;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.wristband.util.CommonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/******************************************************
 * 描述：充值界面
 ******************************************************/


public class BusCodeRectangleActivity extends YTBaseTitleActivity {

    private Button btnNowRecharge;
    private GridView gridViewSelectAmount;
    private SelectAmountAdapter mAmountAdapter;
    /**
     * Grid labels; the click listener treats the last index (3 here) as free entry, so a new
     * preset must go before it. Preset values are plain numbers so they can be written straight
     * into the field and parsed.
     */
    private String[] amountLists = {"50", "100", "200", "其他金额"};
    private EditText etRechargeAmount;
    private RelativeLayout rlRechargeAmount;
    private TextView tvAccountBalance;
    private TextView tvShowAccountBalance;

    private View viewLine;
    /**
     * Supplies the login name sent with the order and the main card balance shown on screen;
     * assigned in setUpViews, so it is null before that call.
     */
    private YTUserInfoPref mYtUserInfoPref;
    private TextView tvAccountInto;
    private ImageView ivJLTCard;
    private TextView tvPackage;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The layout must be set before setUpViews, otherwise its findViewById calls find nothing.
        setContentView(R.layout.activity_buscode_recharge);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        title.setBackgroundResource(R.color.color_2C94F2);
        mTitle.setText("乘车码");
        btnNowRecharge = (Button) findViewById(R.id.btnNowRecharge);
        gridViewSelectAmount = (GridView) findViewById(R.id.gridViewSelectAmount);
        rlRechargeAmount = (RelativeLayout) findViewById(R.id.rlRechargeAmount);
        etRechargeAmount = (EditText) findViewById(R.id.etRechargeAmount);
        tvAccountBalance = (TextView) findViewById(R.id.tvAccountBalance);
        tvShowAccountBalance = (TextView) findViewById(R.id.tvShowAccountBalance);
        viewLine = findViewById(R.id.viewLine);
        tvAccountInto = (TextView) findViewById(R.id.tvAccountInto);
        ivJLTCard = (ImageView) findViewById(R.id.ivJLTCard);
        tvPackage = (TextView) findViewById(R.id.tvPackage);

        //用户信息
        mYtUserInfoPref = YTUserInfoPref.getInstance(this);

        //对充值金额输入框进行格式化。
        CommonUtils.formatEditTextAmount(etRechargeAmount, null);
        //设置余额
        setAccountText();
        //设置输入框状态
        idEditState(false);


    }

    @Override
    protected void setUpDatas() {
        // The adapter gets the same array the listener indexes, so a reported position maps
        // directly onto amountLists.
        mAmountAdapter = new SelectAmountAdapter(this, amountLists);
        gridViewSelectAmount.setAdapter(mAmountAdapter);

    }

    @Override
    protected void setListenner() {
        mAmountAdapter.setOnClickSelectListener(new SelectAmountAdapter.IOnClickSelectListener() {
            @Override
            public void onClickListener(Button btnAmount, int position) {
                // With four labels, position 3 takes this branch and leaves an empty, editable
                // field, while positions 0 to 2 copy 50, 100 or 200 into the locked field.
                if (position == amountLists.length - 1) {


                    idEditState(true);
                    etRechargeAmount.setText("");

                } else {
                    idEditState(false);
                    etRechargeAmount.setText(amountLists[position]);
                }
                // The selection is stored in the adapter and the grid is redrawn, so the highlight
                // follows the latest tap.
                mAmountAdapter.setSelectPosition(position);
                mAmountAdapter.notifyDataSetChanged();

            }
        });

        btnNowRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Checks run in order: empty, trailing dot, then numeric and positive.
                String amount = etRechargeAmount.getText().toString();
                if (TextUtils.isEmpty(amount)) {
                    showToastShort("请选择充值金额");
                    return;
                }
                // Kept ahead of the parse because Double.parseDouble accepts "5." as 5.0, so such
                // input would otherwise pass.
                if (amount.endsWith(".")) {
                    showToastShort("输入充值金额格式错误");
                    return;
                }
                // Any parse failure, such as a lone "." or non-numeric text, gets the same format
                // message; zero and negatives stop here, e.g. "0.00".
                try {
                    if (Double.parseDouble(amount) <= 0) {
                        showToastShort("充值金额必须大于0");
                        return;
                    }
                } catch (Exception e) {
                    showToastShort("输入充值金额格式错误");
                    return;
                }
                // Keeps only the text before the first 元, e.g. "50元" becomes "50".
                if (amount.contains("元")) {
                    amount = amount.split("元")[0];
                }
                Log.i("TTT", "充值金额:" + amount);
                // The validated text, not the parsed double, is sent, so the server gets the
                // amount exactly as entered, e.g. "50.5".
                generateOrderReq(amount);

            }
        });

    }

    /**
     * 充值下单
     *
     * @param amount 充值金额
     */
    private void generateOrderReq(final String amount) {


        // The request body carries the login name, the amount text and a fixed pay type "1";
        // getBasicRequest wraps it with the service code "11033" into the POST parameters.
        Map<String, String> reqMsg = new HashMap<>();

        reqMsg.put("loginid", mYtUserInfoPref.getLoginName());
        reqMsg.put("amount", amount);
        reqMsg.put("paytype", "1");
        RequestParams requestParams = YTBaseRequest.getBasicRequest("11033", reqMsg, getContext());

        // The progress dialog shown next is dismissed in both onSuccess and onFailure, so every
        // completed request clears it.
        HttpUtils http = new HttpUtils();
        showProgressDialog();
        http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.146:7000/njcc-openapi/api/njcc.html"), requestParams, new YTRequestCallBack<String>(getContext()) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                dismissProgressDialog();
                YTLogUtil.Log.i("返回报文", "乘车码_返回报文:" + responseInfo.result);
                // TypeToken keeps the generic type so Gson can build the nested string map inside
                // the result wrapper.
                Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
                }.getType();
                YTBaseResult<Map<String, String>> baseResult = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, type);

                // Response code 0 takes the success path: the returned "orderid" and the original
                // amount text are passed as extras "orderid" and "price". Any other code shows the
                // server's description.
                if (baseResult.getResponseCode() == 0) {
                    String orderId = baseResult.getResult().get("orderid");
                    Bundle bundle = new Bundle();
                    bundle.putString("orderid", orderId);
                    bundle.putString("price", amount);
                    startActivity(YTChooseWayPayActivity.class, bundle);

                } else {
                    showToastShort(baseResult.getResponseDesc());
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
     * 根据用户登录信息，设置金额信息
     */
    private void setAccountText() {


        //金额
        String mAccountBalance = String.valueOf(Double.parseDouble(mYtUserInfoPref.getMainCard().getAccBalance()));
        //格式化金额
        mAccountBalance = CommonUtils.getFormatAmount(mAccountBalance) + "元";
        // Requires the stored balance to be numeric text; it is parsed and turned back into a
        // string before formatting, e.g. "12" becomes "12.0", then gets a 元 suffix.
        tvAccountBalance.setText(mAccountBalance);


    }

    /**
     * 键盘输入状态的开关。
     *
     * @param isOpen 状态
     */
    private void idEditState(boolean isOpen) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Open: the field is made focusable again and focused, its hint is set, and the soft
        // keyboard is shown for this window.
        if (isOpen) {
            etRechargeAmount.setFocusable(true);
            etRechargeAmount.setFocusableInTouchMode(true);
            etRechargeAmount.requestFocus();

            etRechargeAmount.setHint("请输入充值金额");

            // The window-level mode keeps the keyboard visible when the window gains focus, and
            // showSoftInput below opens it right away for the field.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            if (imm != null) {
                etRechargeAmount.requestFocus();
                imm.showSoftInput(etRechargeAmount, 0);// 显示输入法
            }
        } else {

            // Closed: the field cannot take focus, so a preset written by the grid cannot be
            // edited by hand; setUpViews calls this with false, so the field starts locked. The
            // keyboard is hidden using the field's window token.
            etRechargeAmount.setFocusable(false);
            etRechargeAmount.setFocusableInTouchMode(false);
            if (imm != null) {

                imm.hideSoftInputFromWindow(etRechargeAmount.getWindowToken(), 0);//隐藏键盘
            }
        }

    }


}
