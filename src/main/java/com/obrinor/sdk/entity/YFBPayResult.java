/*
 * A read-only holder of thirteen string fields plus a list of orders, all filled by
 * deserialization. YFBOrder holds only an outer order number. With no setters, an absent key stays
 * null.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 翼支付（YFB）转入下单的应答：拼成表单提交给支付页，orders 以 JSON 提交。
 */
public class YFBPayResult implements Serializable {

	/**
	 * Kept fixed so serialized copies stay readable across compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String buyerIp;
	private String buyerMerchantLoginName;
	private String buyerMerchantUserNo;
	private String inputCharset;
	private String merchantDomain;
	private String merchantNo;
	private String notifyUrl;
	/**
	 * Null when absent; its elements are YFBOrder, which is Serializable too, so the whole object
	 * can pass through Java serialization.
	 */
	private List<YFBOrder> orders;
	private String publicKeyIndex;
	private String returnUrl;
	private String signAlgorithm;
	/**
	 * Stored verbatim together with signAlgorithm; nothing here checks either value.
	 */
	private String signature;
	private String submitTime;
	private String version;

	public String getBuyerIp() {
		return buyerIp;
	}

	public String getBuyerMerchantLoginName() {
		return buyerMerchantLoginName;
	}

	public String getBuyerMerchantUserNo() {
		return buyerMerchantUserNo;
	}

	public String getInputCharset() {
		return inputCharset;
	}

	public String getMerchantDomain() {
		return merchantDomain;
	}

	public String getMerchantNo() {
		return merchantNo;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public List<YFBOrder> getOrders() {
		return orders;
	}

	public String getPublicKeyIndex() {
		return publicKeyIndex;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public String getSignAlgorithm() {
		return signAlgorithm;
	}

	public String getSignature() {
		return signature;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * 支付单里的一笔订单。
	 */
	public static class YFBOrder implements Serializable {

		private static final long serialVersionUID = 1L;

		private String outOrderNo;

		public String getOutOrderNo() {
			return outOrderNo;
		}
	}
}
