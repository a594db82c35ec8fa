package com.obrinor.sdk.entity;

/**
 * Not Serializable, unlike the other entities. All values, including the coded flags, are raw
 * strings.
 */
public class BusRecordBean {
    public String transseqNo;// 订单号
    public String transAmt;// 交易金额
    public String lgorc;// 0、线路交易；1、闸机交易
    public String initpayType;// 付款方式
    public String transTime;// 交易时间
    public String busCode;// 设备编码
    public String status;// 付款主账号active=1,已副账号repay_aliascode=1
    public String aliasCardNo;//卡异号
    public String errorCode;
    public String initPay;//1:有交易,2:快捷支付,3:延迟刷卡
    public String cityCode;
}
