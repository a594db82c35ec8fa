/*
 * Detail view of one order. Header fields describe the order as a whole, and the rows list holds
 * one OrderInfo per product line. All amounts and times are strings exactly as they were set.
 * Nothing here checks that the row amounts add up to totalAmount. rows stays null until setRows is
 * called, so callers must handle both a null list and an empty one.
 */
package com.obrinor.jsykt.justgo.lib.entity.result;

import java.util.List;

/**
 * 订单详情（/order/queryOrderInfo/{id}）
 */
public class OrderInfoResult {

    private String mainOrderId;
    /**
     * mainOrderStatus and appStatus are two separate status strings, and this class does not
     * relate them.
     */
    private String mainOrderStatus;
    private String displayBizType;
    private String cardNumber;
    private String created;
    /**
     * totalAmount, writeAmount and openCardFee are separate amount strings. No derived total is
     * computed here, so any sum or comparison has to parse them first.
     */
    private String totalAmount;
    private String writeAmount;
    private String openCardFee;
    private String paymentName;
    /**
     * tsmOrderId is stored apart from mainOrderId, so one order can carry two different
     * identifiers.
     */
    private String tsmOrderId;
    private String appStatus;
    private List<OrderInfo> rows;

    public String getMainOrderId() {
        return mainOrderId;
    }

    public void setMainOrderId(String mainOrderId) {
        this.mainOrderId = mainOrderId;
    }

    public String getMainOrderStatus() {
        return mainOrderStatus;
    }

    public void setMainOrderStatus(String mainOrderStatus) {
        this.mainOrderStatus = mainOrderStatus;
    }

    public String getDisplayBizType() {
        return displayBizType;
    }

    public void setDisplayBizType(String displayBizType) {
        this.displayBizType = displayBizType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getWriteAmount() {
        return writeAmount;
    }

    public void setWriteAmount(String writeAmount) {
        this.writeAmount = writeAmount;
    }

    public String getOpenCardFee() {
        return openCardFee;
    }

    public void setOpenCardFee(String openCardFee) {
        this.openCardFee = openCardFee;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public String getTsmOrderId() {
        return tsmOrderId;
    }

    public void setTsmOrderId(String tsmOrderId) {
        this.tsmOrderId = tsmOrderId;
    }

    public String getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }

    public List<OrderInfo> getRows() {
        return rows;
    }

    public void setRows(List<OrderInfo> rows) {
        this.rows = rows;
    }

    /**
     * One product line of the order: a product code, its amount as a string and a coupon code.
     * Each value stays null unless its setter is called.
     */
    public static class OrderInfo {

        private String productCode;
        private String productOrderAmount;
        private String couponCode;

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getProductOrderAmount() {
            return productOrderAmount;
        }

        public void setProductOrderAmount(String productOrderAmount) {
            this.productOrderAmount = productOrderAmount;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }
    }
}
