/*
 * Pairs a RespInfo with a string code; both fields start null and change only through their
 * setters.
 */
package com.weltemex.citizencard.bean;

public class GesPwdInfo {

	private RespInfo respInfo;
	private String code;
	public RespInfo getRespInfo() {
		return respInfo;
	}
	public void setRespInfo(RespInfo respInfo) {
		this.respInfo = respInfo;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;

	}

}
