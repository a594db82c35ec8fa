/*
 * Fixed set of legacy gateway services, each pairing a request number with a service code. getNo
 * and getCode return them exactly as given to the constructor.
 */
package com.obrinor.sdk.net;

/**
 * 旧网关（smkYing.action）的业务：no 为 request_no，code 为 service_code（见 YTHttpUtil.getBasicRequestData）。
 * 原值未留存，这里取业务名作为 service_code，序号作为 request_no（README “Request envelope”）。
 */
public enum YTSerCodeAndNo {
	Register("1", "register"),
	GetSmsInfo("2", "getSmsInfo"),
	ValidateCode("3", "validateCode"),
	GetRedPacketState("4", "getRedPacketState"),
	VerifyRedPacket("5", "verifyRedPacket");

	private final String no;
	private final String code;

	YTSerCodeAndNo(String no, String code) {
		this.no = no;
		this.code = code;
	}

	public String getNo() {
		return no;
	}

	public String getCode() {
		return code;
	}
}
