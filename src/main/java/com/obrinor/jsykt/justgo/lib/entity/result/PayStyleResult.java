/*
 * Lists the available payment methods. Each method is a PayStyle with a type, an id and a display
 * name, and payWayList stays null until it is set.
 */
package com.obrinor.jsykt.justgo.lib.entity.result;

import java.util.List;

/**
 * 支付方式列表（/pay/payWay）
 */
public class PayStyleResult {

    private List<PayStyle> payWayList;

    public List<PayStyle> getPayWayList() {
        return payWayList;
    }

    public void setPayWayList(List<PayStyle> payWayList) {
        this.payWayList = payWayList;
    }

    /**
     * One payment method. Its three fields correspond by name to the payment fields of
     * TsmPayOrderParam, although that class spells the id paymentID.
     */
    public static class PayStyle {

        private String paymentType;
        private String paymentId;
        private String paymentName;

        public String getPaymentType() {
            return paymentType;
        }

        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }

        public String getPaymentId() {
            return paymentId;
        }

        public void setPaymentId(String paymentId) {
            this.paymentId = paymentId;
        }

        public String getPaymentName() {
            return paymentName;
        }

        public void setPaymentName(String paymentName) {
            this.paymentName = paymentName;
        }
    }
}
