/*
 * Serializable reservation record with order number and id, amount, alias codes, time and balance
 * after recharge, plus a JSON-like toString.
 */
package com.norrerix.payrealization.data.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class ReserveBean implements Serializable {
    /**
     * 预约订单号
     */
    public String orderNo;
    /**
     * Starts at -1 rather than 0, so a bean whose id was never set reports -1.
     */
    public int orderId = -1;
    /**
     * 预付款金额
     */
    public BigDecimal amount;
    /**
     * 账户编号, 才能在消费时识别
     */
    public String outAliasCode;
    public String inAliasCode;
    /**
     * 交易时间
     */
    public String transTime;
    /**
     * 充值后余额
     */
    public BigDecimal accBalance;


    /**
     * orderNo is not written; the string holds the other six fields, each quoted, with the
     * BigDecimal values in their toString form.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");

        builder.append("\"outAliasCode\":\"").append(outAliasCode).append("\"");
        builder.append(",\"orderId\":\"").append(orderId).append("\"");
        builder.append(",\"inAliasCode\":\"").append(inAliasCode).append("\"");
        builder.append(",\"amount\":\"").append(amount).append("\"");
        builder.append(",\"transTime\":\"").append(transTime).append("\"");
        builder.append(",\"accBalance\":\"").append(accBalance).append("\"");

        builder.append("}");
        return builder.toString();
    }
}
