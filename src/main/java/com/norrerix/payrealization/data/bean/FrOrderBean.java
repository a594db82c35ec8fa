/*
 * Serializable transfer-order record holding an amount, an order number, a time, outgoing and
 * incoming alias codes and a hung flag, with a JSON-like toString.
 */
package com.norrerix.payrealization.data.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class FrOrderBean implements Serializable {
    /**
     * 金额
     */
    public BigDecimal amount;
    /**
     * 订单编号
     */
    public String smkFrOrderNo;
    /**
     * 交易时间
     */
    public String transTime;
    /**
     * 转出余额代理虚账户
     */
    public String outAliasCode;
    /**
     * 转入余额代理虚账户
     */
    public String inAliasCode;
    /**
     * 是否要悬挂(挷定需要悬挂)
     */
    public boolean hung;


    /**
     * amount is appended through BigDecimal.toString, which keeps its scale, so 10.50 prints as
     * "10.50"; a null amount prints as "null", and hung prints as "true" or "false".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");

        builder.append("\"amount\":\"").append(amount).append("\"");
        builder.append(",\"smkFrOrderNo\":\"").append(smkFrOrderNo).append("\"");
        builder.append(",\"transTime\":\"").append(transTime).append("\"");
        builder.append(",\"outAliasCode\":\"").append(outAliasCode).append("\"");
        builder.append(",\"inAliasCode\":\"").append(inAliasCode).append("\"");
        builder.append(",\"hung\":\"").append(hung).append("\"");

        builder.append("}");
        return builder.toString();
    }
}
