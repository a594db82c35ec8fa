/*
 * Holds the string result codes a server reply can carry. "0" marks success, the 4xxx values name
 * failures in the MAC2, order, recharge, balance, acceptance and reversal steps, and 9998 and 5000
 * mark token timeout and validation failure.
 */
package com.norrerix.payrealization.http;

public class HttpConstant {
    /**
     * These are declared as strings, so a code is matched with equals, not by numeric comparison.
     */
    public static final String REQUEST_SUCCESS_CODE = "0";                //请求成功标识码
    public static final String REQUEST_NOT_OBTAINED_MAC2 = "4000";        //获取不到mac2
    public static final String REQUEST_INVALID_ORDER_STATUS = "4001";     //无效的订单状态
    public static final String REQUEST_FAILED = "4002";                   //请求失败
    public static final String REQUEST_VALIDATE_ORDER_BY_MAC2 = "4003";   //根据mac2验证订单失败
    public static final String REQUEST_EXCEED_UP_BALANCE = "4004";        //超过上限余额
    public static final String REQUEST_VALIDATE_RECHARGE = "4005";        //验证充值失败
    public static final String REQUEST_ACCOUNT_BALANCE_INSUFFICIENT = "4006";  //账户可用余额不足
    public static final String REQUEST_GAIN_FAILURE_MAC2 = "4007";        //获取mac2失败
    public static final String REQUEST_REVERSAL_FAILED = "4502";          //冲正失败
    public static final String REQUEST_ACCEPTANCE_FAILED = "4500";        //验收失败
    public static final String REQUEST_TOKEN_TIME_OUT = "9998";        //token 超时
    public static final String REQUEST_VALIDATE_FAILED = "5000";        //验证失败

}
