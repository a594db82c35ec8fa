/*
 * Carries the bank's order fields as read-only strings. With no setters or constructor, values
 * arrive only through deserialization, and an absent key stays null. toString prints every field
 * in declaration order for logging.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

/**
 * 中行转入下单的应答：拼成表单提交给中行支付页。
 */
public class BOCPayResult implements Serializable {

	/**
	 * Kept fixed so serialized copies stay readable across compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String merchantNo;
	private String payType;
	private String orderNo;
	private String curCode;
	private String orderAmount;
	private String orderTime;
	private String orderNote;
	private String orderUrl;
	private String spMobile;
	private String orderTimeoutDate;
	/**
	 * Stored as received; nothing here checks or recomputes it, so form fields must be passed on
	 * unchanged.
	 */
	private String signData;

	public String getMerchantNo() {
		return merchantNo;
	}

	public String getPayType() {
		return payType;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getCurCode() {
		return curCode;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getOrderNote() {
		return orderNote;
	}

	public String getOrderUrl() {
		return orderUrl;
	}

	public String getSpMobile() {
		return spMobile;
	}

	public String getOrderTimeoutDate() {
		return orderTimeoutDate;
	}

	public String getSignData() {
		return signData;
	}

	@Override
	public String toString() {
		// Every field, signData included, is printed as is, so a log of this string holds the
		// whole payment form.
		return "BOCPayResult{"
				+ "merchantNo=" + merchantNo
				+ ", payType=" + payType
				+ ", orderNo=" + orderNo
				+ ", curCode=" + curCode
				+ ", orderAmount=" + orderAmount
				+ ", orderTime=" + orderTime
				+ ", orderNote=" + orderNote
				+ ", orderUrl=" + orderUrl
				+ ", spMobile=" + spMobile
				+ ", orderTimeoutDate=" + orderTimeoutDate
				+ ", signData=" + signData
				+ "}";
	}
}
