/*
 * Bean for a recharge order with unchecked getters and setters; amounts are kept as strings, so
 * any sum or comparison of orderAmount, payAmount and cardBalance must parse them first.
 */
package com.obrinor.jsykt.justgo.lib.entity;

import com.obrinor.jsykt.justgo.lib.entity.result.CouponResult.CouponInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 类 <code>{@link RechargeOrderInfo}</code> 充值订单信息
 */
public class RechargeOrderInfo implements Serializable {
    /*
     *	"rechargeOrderID": null,//充值订单ID
        "couponList": null,//可用优惠信息列表
        "orderAmount": null,//订单总金额
        "cardBalance": null,//用户卡余额
        "payAmount": null//支付订单金额
     */

    private String rechargeOrderID;
    private String orderAmount;
    private String cardBalance;
    private String payAmount;
    /**
     * The list is stored and returned by reference, so caller and bean share it, and it stays null
     * until setCouponList runs; serializing the bean also writes it, which needs CouponInfo to be
     * serializable.
     */
    private List<CouponInfo> couponList;

    public String getPayAmount() {
        return this.payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getCardBalance() {
        return this.cardBalance;
    }

    public void setCardBalance(String cardBalance) {
        this.cardBalance = cardBalance;
    }

    public String getRechargeOrderID() {
        return this.rechargeOrderID;
    }

    public void setRechargeOrderID(String rechargeOrderID) {
        this.rechargeOrderID = rechargeOrderID;
    }

    public String getOrderAmount() {
        return this.orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public List<CouponInfo> getCouponList() {
        return this.couponList;
    }

    public void setCouponList(List<CouponInfo> couponList) {
        this.couponList = couponList;
    }
}
