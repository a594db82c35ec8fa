/*
 * Holds shared numeric codes and string keys: a request code for the Bluetooth-enable prompt,
 * result codes for device query, connect, record, recharge, balance, card number, disconnect and
 * scan outcomes, and the key names used to pass recharge inputs and recharge results.
 */
package com.obrinor.wristband.util;

public class Constant {
    public static final int OPEN_BLUETOOTH_REQUESTCODE = 1010;

    // 查询设备结果
    public static final int QUERY_DEVICE_RESULT = 0x1001;
    public static final String QUERY_DEVICE_RESULT_DEVICEINFO = "DeviceInfo";


    /**
     * Codes come in success/fail pairs, with success odd and fail even, running from 1 to 12; the
     * scan pair starts at 101.
     */
    public static final int CONNECT_DEVICE_SUCCESS = 1;
    public static final int CONNECT_DEVICE_FAIL = 2;
    public static final int GET_RECORD_SUCCESS = 3;
    public static final int GET_RECORD_FAIL = 4;
    public static final int RECHARGE_SUCCESS = 5;
    public static final int RECHARGE_FAIL = 6;
    public static final int CARD_NUM_BALANCE_SUCCESS = 7;       // 获取卡内余额
    public static final int CARD_NUM_BALANCE_FAIL = 8;
    public static final int CARD_NUM_SUCCESS = 9;
    public static final int CARD_NUM_FAIL = 10;
    public static final int DISCONNECT_SUCCESS = 11;
    public static final int DISCONNECT_FAIL = 12;
    public static final int BLUESCAN_FINISH_SUCCESS = 101;
    public static final int BLUESCAN_FINISH_FAIL = 102;


    // 充值需要传的参数
    public static final String RECHARGE_CARDNO = "aliascode";  //手环别名
    public static final String RECHARGE_LOGINID = "loginid";  //loginid
    public static final String RECHARGE_ORDER_NUM = "orderseq";  // 订单号
    public static final String RECHARGE_VALUE = "rechargeValue";  //充值金额

    // 充值回调需要传的数据
    public static final String RECHARGE_RESULT_EXTRA = "RECHARGE_RESULT_EXTRA";  //充值回调的数据
    public static final String RECHARGE_RESULT_EXTRA_AIMALIASCODE = "aimaliascode";  //手环别名
    public static final String RECHARGE_RESULT_EXTRA_TRANSAMT = "transamt";  //充值金额

}
