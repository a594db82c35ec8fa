/*
 * An envelope of status code, description and payload string, filled only by deserialization, so
 * an absent key stays null.
 */
package com.obrinor.sdk.entity;

/**
 * 旧网关（smkYing.action）的应答：resultCode "0000" 为成功，code 是 Base64 编码的业务数据。
 */
public class BaseData {

	private String resultCode;
	private String resultDesc;
	private String code;

	public String getResultCode() {
		return resultCode;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public String getCode() {
		return code;
	}
}
