/*
 * Plain holder for one row of the order list. OrderResult keeps these rows in its rows list, and
 * the values are read back through getters.
 */
package com.obrinor.jsykt.justgo.lib.entity;

/**
 * 订单列表中的一条订单
 */
public class MyOrder {

    private String mainOrderId;
    private String displayBizType;
    private String processingTime;
    /**
     * status and totalAmount are kept as strings exactly as they were set. Nothing here parses or
     * formats them, so any numeric use must convert them first.
     */
    private String status;
    private String totalAmount;

    public String getMainOrderId() {
        return mainOrderId;
    }

    public void setMainOrderId(String mainOrderId) {
        this.mainOrderId = mainOrderId;
    }

    public String getDisplayBizType() {
        return displayBizType;
    }

    public void setDisplayBizType(String displayBizType) {
        this.displayBizType = displayBizType;
    }

    public String getProcessingTime() {
        return processingTime;
    }

    public void setProcessingTime(String processingTime) {
        this.processingTime = processingTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
