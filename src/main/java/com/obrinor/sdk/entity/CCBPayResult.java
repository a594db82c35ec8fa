/*
 * A read-only carrier for the sixteen order fields returned for the bank transfer. Instances come
 * from deserialization and offer only getters. toString prints every field in declaration order.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

/**
 * 建行转入下单的应答：拼成表单提交给建行支付页。
 */
public class CCBPayResult implements Serializable {

	/**
	 * Kept fixed so serialized copies stay readable across compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String merchantId;
	private String posId;
	private String branchId;
	private String orderId;
	private String payMent;
	private String curCode;
	private String txCode;
	private String remark1;
	private String remark2;
	private String type;
	private String gateWay;
	private String clientIp;
	private String regInfo;
	private String proInfo;
	private String referer;
	/**
	 * Stored verbatim, like every other field; nothing here computes or checks it.
	 */
	private String mac;

	public String getMerchantId() {
		return merchantId;
	}

	public String getPosId() {
		return posId;
	}

	public String getBranchId() {
		return branchId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPayMent() {
		return payMent;
	}

	public String getCurCode() {
		return curCode;
	}

	public String getTxCode() {
		return txCode;
	}

	public String getRemark1() {
		return remark1;
	}

	public String getRemark2() {
		return remark2;
	}

	public String getType() {
		return type;
	}

	public String getGateWay() {
		return gateWay;
	}

	public String getClientIp() {
		return clientIp;
	}

	public String getRegInfo() {
		return regInfo;
	}

	public String getProInfo() {
		return proInfo;
	}

	public String getReferer() {
		return referer;
	}

	public String getMac() {
		return mac;
	}

	@Override
	public String toString() {
		// mac and every other field are printed unmasked, so any log of this string holds the full
		// form.
		return "CCBPayResult{"
				+ "merchantId=" + merchantId
				+ ", posId=" + posId
				+ ", branchId=" + branchId
				+ ", orderId=" + orderId
				+ ", payMent=" + payMent
				+ ", curCode=" + curCode
				+ ", txCode=" + txCode
				+ ", remark1=" + remark1
				+ ", remark2=" + remark2
				+ ", type=" + type
				+ ", gateWay=" + gateWay
				+ ", clientIp=" + clientIp
				+ ", regInfo=" + regInfo
				+ ", proInfo=" + proInfo
				+ ", referer=" + referer
				+ ", mac=" + mac
				+ "}";
	}
}
