/*
 * Serializable record of one recharge order. Its twelve private string fields, amounts and times
 * included, have no constructor, getters or setters here, so they start null and can be reached
 * only through reflection or Java serialization.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

/**
 * 充值订单
 */
public class RechargeOrder implements Serializable{

    private static final long serialVersionUID = -2767371151674290703L;

    /**
     * 交易流水号
     */
    private String transseq;

    /**
     * 订单号
     */
    private String orderseq;

    /**
     * 交易时间
     */
    private String transtime;

    /**
     * 充值金额
     */
    private String transamt;

    /**
     * alias卡号
     */
    private String cdtalias;

    /**
     * 支付卡帐号
     */
    private String aliascode;

    /**
     * 完成时间
     */
    private String completetime;

    /**
     * 订单状态
     */
    private String orderstatus;

    /**
     * 交易类型
     */
    private String transtype;

    /**
     * 电子联名来源标识
     */
    private String classify;

    /**
     * 卡余额
     */
    private String accbalance;

    /**
     * 目标卡号
     */
    private String aimaliascode;


}
