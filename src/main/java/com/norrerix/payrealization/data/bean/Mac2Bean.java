/*
 * Serializable holder for a MAC2 string, an order id and a transaction time, with a toString that
 * quotes every value.
 */
package com.norrerix.payrealization.data.bean;

import java.io.Serializable;

public class Mac2Bean implements Serializable {

    //MAC2
    public String mac2;
    //预约订单流水号，只有在预约消费时才会有值
    public int orderId;
    //交易时间
    public String transTime;


    /**
     * orderId is a primitive int, so when it was never set it prints as "0" rather than null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");

        builder.append("\"mac2\":\"").append(mac2).append("\"");
        builder.append(",\"orderId\":\"").append(orderId).append("\"");
        builder.append(",\"transTime\":\"").append(transTime).append("\"");

        builder.append("}");
        return builder.toString();
    }
}
