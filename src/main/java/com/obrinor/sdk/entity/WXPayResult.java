/*
 * Carries twelve public String fields with no accessors or logic, so callers read and assign them
 * directly, and each starts null.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

public class WXPayResult implements Serializable {

	public String prepayId;
	public String timestamp;
	public String partnerId;
	public String appId;
	public String weChatPackage;
	public String nonceStr;
	public String sign;
	public String depositProtocolId;
	public String orderId;
	public String responseCode;
	public String depositOrderId;
	public String invokeAliPayKeys;
}
