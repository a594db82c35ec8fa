/*
 * Asynchronous back-end operations for wristbands. Each method takes a Callback as its last
 * parameter.
 */
package com.obrinor.wristband.wrapper;

import android.support.v4.app.FragmentActivity;

import java.util.List;
import java.util.Map;

/**
 * 手环的后台服务（绑定、解绑、充值订单、记录）
 */
public interface WristbandBackService {

    /**
     * callback gets the result and error gets a message. Callback<Void> carries no value, so
     * success is signalled by the call itself.
     */
    interface Callback<T> {
        void callback(T t);

        void error(String msg);
    }

    void showPasswordInputDialog(FragmentActivity activity, String tip, String btnText, Callback<Map<String, String>> callback);

    void queryWristbandList(Callback<List<WristbandInfo>> callback);

    void bindWristband(WristbandInfo wristband, Callback<Void> callback);

    void unbindWristband(String deviceMac, Callback<Void> callback);

    void setMainWristband(String deviceMac, Callback<Void> callback);

    void createWristbandRechargeOrder(String aliasCode, String deviceMac, String deviceId, String rechargeAmount,
                                      String payType, Callback<String> callback);

    void queryRechargeRecords(String aliasCode, String date, Callback<List<RechargeRecord>> callback);

    /**
     * Paged variant of queryRechargeRecords, taking page number and size instead of a date.
     */
    void queryWristbandRechargeRecords(String aliasCode, int pageNumber, int pageSize, Callback<List<RechargeRecord>> callback);

    void checkIsRechargeOrder(String orderNumber, Callback<RechargeRecord> callback);
}
