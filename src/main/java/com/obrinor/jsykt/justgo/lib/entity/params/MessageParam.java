/*
 * Request data for an SMS check code: a mobile number and a code type, for which the six TYPE_
 * constants give the values from "0001" to "0006".
 */
package com.obrinor.jsykt.justgo.lib.entity.params;

/**
 * 类 <code>{@link MessageParam}</code> 短信验证码请求数据
 */

public class MessageParam {
	private String mobileNo;
	private String checkCodeType;
	public static final String TYPE_REGISTER = "0001";
	public static final String TYPE_RESET_PW = "0002";
	public static final String TYPE_RESET_LOGIN_PW = "0003";
	public static final String TYPE_VERRIFY = "0004";
	public static final String TYPE_BIND_BANK_CARD = "0005";
	public static final String TYPE_LOGIN = "0006";

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getCheckCodeType() {
		return checkCodeType;
	}

	/**
	 * Accepts any string; nothing checks it against the TYPE_ constants.
	 */
	public void setCheckCodeType(String checkCodeType) {
		this.checkCodeType = checkCodeType;
	}

}
