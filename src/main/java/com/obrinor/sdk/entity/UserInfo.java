/*
 * A read-only view of ten string fields of a login response, filled by deserialization. Flags such
 * as certificationState and setPwd stay strings, so callers compare text values rather than
 * booleans and must allow null.
 */
package com.obrinor.sdk.entity;

/**
 * 登录/注册（80003 等）应答的 result，Gson 按字段名读。lossStauts 的拼写与服务端字段一致。
 */
public class UserInfo {

	private String memberCode;
	private String memberName;
	private String loginName;
	private String loginId;
	/**
	 * Returned as received; nothing here stores or refreshes it.
	 */
	private String token;
	private String certificationState;
	private String setPwd;
	private String socialCode;
	private String lossStauts;
	private String cardType;

	public String getMemberCode() {
		return memberCode;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getToken() {
		return token;
	}

	public String getCertificationState() {
		return certificationState;
	}

	public String getSetPwd() {
		return setPwd;
	}

	public String getSocialCode() {
		return socialCode;
	}

	public String getLossStauts() {
		return lossStauts;
	}

	public String getCardType() {
		return cardType;
	}
}
