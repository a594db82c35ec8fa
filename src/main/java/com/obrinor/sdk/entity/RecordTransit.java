/*
 * Serializable bean describing one transit card transaction. Its seven private string fields,
 * amount, fee and balance included, each have a getter and setter that pass values through with no
 * parsing or checks. A static accessor also returns the class's serialVersionUID.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

/**
 * 交通卡交易记录
 * 
 */
public class RecordTransit implements Serializable {

    private static final long serialVersionUID = -5301667792403710531L;

    /**
     * 卡片的异号
     */
    private String passengerCardno;

    /**
     * 卡片余额
     */
    private String balancebeforpay;

    /**
     * 交易时间
     */
    private String getOnOffDatetime;

    /**
     * 交易金额
     */
    private String payMentamount;

    /**
     * 刷卡类型
     */
    private String cardType;

    /**
     * 交易手续费
     */
    private String payMentFee;

    /**
     * 预留字段
     */
    private String reserved;

    public String getPayMentamount() {
        return payMentamount;
    }

    public void setPayMentamount(String payMentamount) {
        this.payMentamount = payMentamount;
    }

    public String getPassengerCardno() {
        return passengerCardno;
    }

    public void setPassengerCardno(String passengerCardno) {
        this.passengerCardno = passengerCardno;
    }

    public String getBalancebeforpay() {
        return balancebeforpay;
    }

    public void setBalancebeforpay(String balancebeforpay) {
        this.balancebeforpay = balancebeforpay;
    }

    /**
     * The field itself begins with get, so its accessor reads getGetOnOffDatetime and the bean
     * property name is getOnOffDatetime.
     */
    public String getGetOnOffDatetime() {
        return getOnOffDatetime;
    }

    public void setGetOnOffDatetime(String getOnOffDatetime) {
        this.getOnOffDatetime = getOnOffDatetime;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getPayMentFee() {
        return payMentFee;
    }

    public void setPayMentFee(String payMentFee) {
        this.payMentFee = payMentFee;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    /**
     * Because the method is static, java.beans introspection ignores it and it adds no property;
     * it always returns the constant declared above.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
