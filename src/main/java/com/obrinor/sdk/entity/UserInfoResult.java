/*
 * Four read-only strings filled by deserialization; status and isSetPayPwd are text rather than
 * booleans, so callers compare string values and must allow null.
 */
package com.obrinor.sdk.entity;

/**
 * 启动时会员信息（80012）的 result：status 为实名状态，isSetPayPwd 为是否设置支付密码。
 */
public class UserInfoResult {

	private String status;
	private String isSetPayPwd;
	private String loginName;
	private String mobile;

	public String getStatus() {
		return status;
	}

	public String getIsSetPayPwd() {
		return isSetPayPwd;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getMobile() {
		return mobile;
	}
}
