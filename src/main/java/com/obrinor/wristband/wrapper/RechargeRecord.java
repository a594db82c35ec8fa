package com.obrinor.wristband.wrapper;

/**
 * 手环充值（圈存）订单记录，Gson 按字段名解析
 */
public class RechargeRecord {
    /** 订单号 */
    public String orderseq;
    /** 充值到的卡号 */
    public String cdtalias;
    /** 金额（元） */
    public String transamt;
    /** 付款卡号 */
    public String payalias;
    /** 交易时间 */
    public String transtime;
    /** 订单状态 */
    public String orderstatus;
}
