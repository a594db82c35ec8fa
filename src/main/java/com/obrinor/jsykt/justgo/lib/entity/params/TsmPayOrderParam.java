/*
 * Groups the order id, the chosen payment method and its extra data into one payment request
 * object. Every field stays null until its setter is called.
 */
package com.obrinor.jsykt.justgo.lib.entity.params;

/**
 * 订单支付（/order/orderPay 的 JSON 请求体）
 */
public class TsmPayOrderParam {

    private String mainOrderId;
    /**
     * These three fields correspond by name to the three fields of PayStyleResult.PayStyle. The id
     * is spelled paymentID here but paymentId there, which matters wherever keys are taken from
     * field names.
     */
    private String paymentType;
    private String paymentID;
    private String paymentName;
    private String password;
    /**
     * goodsInfo and couponListJson are plain strings, so any structured content must be turned
     * into text by the caller before it is set.
     */
    private String goodsInfo;
    private String couponListJson;

    public String getMainOrderId() {
        return mainOrderId;
    }

    public void setMainOrderId(String mainOrderId) {
        this.mainOrderId = mainOrderId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentID() {
        return paymentID;
    }

    public void setPaymentID(String paymentID) {
        this.paymentID = paymentID;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getCouponListJson() {
        return couponListJson;
    }

    public void setCouponListJson(String couponListJson) {
        this.couponListJson = couponListJson;
    }
}
