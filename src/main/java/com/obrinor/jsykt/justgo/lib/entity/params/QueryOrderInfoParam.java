/*
 * Carries only the order id, which stays null until setOrderId is called.
 */
package com.obrinor.jsykt.justgo.lib.entity.params;

/**
 * 订单详情查询，orderId 放在路径中
 */
public class QueryOrderInfoParam {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
