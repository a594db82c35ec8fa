/*
 * Runs wristband recharge ("圈存") steps against the NJ citizen API through
 * NJCitizenApiRequestContorler. showPasswordInputDialog asks for the payment password; on confirm
 * it generates an order number and calls createWristbandRechargeOrder, which sends service "10644"
 * with user, order and first cached wristband device fields and returns the resulting FastOrder as
 * JSON. The dialog path parses that JSON back and gives its caller a flat map of four order
 * fields. checkIsRechargeOrder fetches a recharge record with service "10647". Both requests
 * report server errors and exceptions alike through Callback.error.
 */
package com.obrinor.sdk.wristband;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrelia.framework.android.context.FrameworkContext;
import com.obrinor.sdk.entity.FastOrder;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTDateUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.AccountTansferInputDialog;
import com.obrinor.wristband.util.WristbandEngine;
import com.obrinor.wristband.wrapper.RechargeRecord;
import com.obrinor.wristband.wrapper.WristbandBackService;
import com.obrinor.wristband.wrapper.WristbandInfo;
import com.obrinor.wristband.wrapper.njcitizen.ApiRequestCallback;
import com.obrinor.wristband.wrapper.njcitizen.ApiRespone;
import com.obrinor.wristband.wrapper.njcitizen.NJCitizenApiRequestContorler;
import com.obrinor.wristband.wrapper.njcitizen.NJWristbandBackService;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NJWristbandBackServiceImpl extends NJWristbandBackService {

    public NJWristbandBackServiceImpl(FrameworkContext context) {
        super(context);
    }
    @Override
    public void createWristbandRechargeOrder(String aliasCode, String password, String orderNo, String cardNo,
            String amount, final Callback<String> callback) {
        // The base implementation runs first, before this request is built and sent.
        super.createWristbandRechargeOrder(aliasCode, password, orderNo, cardNo, amount, callback);
        // 圈存接口
        NJCitizenApiRequestContorler contorler = new NJCitizenApiRequestContorler(context,
                new ApiRequestCallback<FastOrder, Void>() {
            @Override
            public TypeToken<? extends ApiRespone<FastOrder, Void>> getTypeToken() {
                return new TypeToken<ApiRespone<FastOrder, Void>>() {
                };
            }

            @Override
            protected void onSuccess(ApiRespone<FastOrder, Void> respone) {
                // The FastOrder is serialized back to JSON because the callback carries a String;
                // showPasswordInputDialog decodes it again. With a null callback the outcome is
                // dropped.
                if (callback != null)
                    callback.callback(new Gson().toJson(respone.getResult()));
            }

            @Override
            protected void onError(String msg) {
                if (callback != null)
                    callback.error(msg);
            }

            // Exceptions reach the caller exactly like server errors, so the two cannot be told
            // apart from the callback alone.
            @Override
            protected void onException(String msg) {
                if (callback != null)
                    callback.error(msg);
            }

        });
        HashMap<String, String> maps = new HashMap<String, String>();
        // The login name comes from stored user preferences rather than from the method arguments.
        maps.put("loginName", YTUserInfoPref.getInstance(context.getContext()).getLoginName());
        maps.put("password", password);
        maps.put("orderID", orderNo);
        maps.put("payeeAliasCode", cardNo);
        maps.put("amount",amount);
        maps.put("sourcetype", "2");
        // 获取缓存的手环
        List wristbandInfos = WristbandEngine.getWristbandInfos();
        // Requires at least one cached wristband: an empty list makes get(0) throw
        // IndexOutOfBoundsException, and only the first entry's device fields are sent.
        WristbandInfo wristbandInfo = (WristbandInfo) wristbandInfos.get(0);
        // 设置设备信息参数
        maps.put("deviceid", wristbandInfo.getDeviceId());
        maps.put("devicename", wristbandInfo.getDeviceName());
        maps.put("devicemac", wristbandInfo.getDeviceMac());
        maps.put("devicemodel", wristbandInfo.getDeviceModel());
        // Sends the map under service code "10644"; the outcome arrives through the
        // ApiRequestCallback built above.
        contorler.loadData("10644", maps);
    }
    @Override
    public void showPasswordInputDialog(FragmentActivity activity, String transactionMoney, final String cardNo,
            final Callback<java.util.Map<String, String>> callback) {
        super.showPasswordInputDialog(activity, transactionMoney, cardNo, callback);
        final DecimalFormat decimalFormat = new DecimalFormat("###.##");
        // 将数字变为0.00的格式
        decimalFormat.applyPattern("0.00");
        final AccountTansferInputDialog dialog = new AccountTansferInputDialog();
        // 将数字转换成double，保留两位小数
        dialog.setBundle(decimalFormat.format(Double.parseDouble(transactionMoney)), "请输入线上支付密码");
        dialog.setMoneyHintShow(true);
        dialog.show(activity.getSupportFragmentManager(), "inputDialog");
        dialog.setOnConfirmClickListener(new AccountTansferInputDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v, String password) {
                // 创建订单
                YTUserInfoPref pref = YTUserInfoPref.getInstance(activity);
                // Requires a stored main card; its alias code is passed on as aliasCode.
                String aliasCode = pref.getMainCard().getAliasCode();
                createWristbandRechargeOrder(aliasCode, password,
                        NJWristbandBackServiceImpl.this.getOrderNum(cardNo), cardNo, transactionMoney,
                        new Callback<String>() {
                    @Override
                    public void callback(String orderJson) {
                        Type type = new TypeToken<FastOrder>() {
                        }.getType();
                        // Decodes the JSON produced by createWristbandRechargeOrder's onSuccess
                        // with the shared Gson instance.
                        FastOrder fastOrder = (FastOrder) YTGsonUtils.getInstance().getGson().fromJson(orderJson, type);
                        YTLogUtil.Log.d("NJWristbandBackServiceImpl", "aliascode:" + fastOrder.getPayalias()
                                + " - orderseq:" + fastOrder.getOrderseq() + " - transamt():" + fastOrder.getTransamt());

                        // Copies FastOrder's payalias, orderseq, cdtalias and transamt into the
                        // keys aliascode, orderseq, aimaliascode and rechargeValue that the caller
                        // reads.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("aliascode", fastOrder.getPayalias());
                        map.put("orderseq", fastOrder.getOrderseq());
                        map.put("aimaliascode", fastOrder.getCdtalias());
                        map.put("rechargeValue", fastOrder.getTransamt());
                        callback.callback(map);
                    }

                    @Override
                    public void error(String message) {
                        callback.error(message);
                    }
                });
            }
        });
    }
    /**
     * 获取到圈存订单记录
     *
     * @param orderNo
     */
    @Override
    public void checkIsRechargeOrder(String orderNo, final Callback<RechargeRecord> callback) {
        NJCitizenApiRequestContorler contorler = new NJCitizenApiRequestContorler(context,
                new ApiRequestCallback<RechargeRecord, Void>() {
            @Override
            public TypeToken<? extends ApiRespone<RechargeRecord, Void>> getTypeToken() {
                return new TypeToken<ApiRespone<RechargeRecord, Void>>() {
                };
            }

            @Override
            protected void onSuccess(ApiRespone<RechargeRecord, Void> respone) {
                RechargeRecord rechargeRecord = respone.getResult();
                if (callback != null)
                    callback.callback(rechargeRecord);
            }

            @Override
            protected void onError(String msg) {
                if (callback != null)
                    callback.error(msg);
            }

            @Override
            protected void onException(String msg) {
                if (callback != null)
                    callback.error(msg);
            }
        });
        HashMap<String, String> maps = new HashMap<String, String>();
        // The order number is sent under the key "aliasCode"; the returned RechargeRecord is
        // handed to the callback unchanged.
        maps.put("aliasCode", orderNo);
        contorler.loadData("10647", maps);
    }

    /**
     * Concatenates "12", the current date string from YTDateUtils, "0501", the last two characters
     * of cardNo and a random number; a cardNo shorter than two characters makes substring throw.
     */
    private String getOrderNum(String cardNo) {

        // 其他系统订单
        double randomNumber = Math.random() * 89999999 + 10000000;
        DecimalFormat decimalFormat = new DecimalFormat("#########");
        String randomDigits = decimalFormat.format(randomNumber);
        String busOrderNO = "12" + YTDateUtils.parserDateToString(new Date()) + "0501" + cardNo.substring(cardNo.length() - 2)
        + randomDigits;
        return busOrderNO;
    }
}
