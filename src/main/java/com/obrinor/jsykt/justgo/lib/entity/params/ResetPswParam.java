/*
 * Serializable bean for a password reset request: the check code and its id, a reset type, the
 * mobile number and the new password. Every field is a plain string, null until set, and each
 * getter returns exactly what its setter stored.
 */
package com.obrinor.jsykt.justgo.lib.entity.params;

import java.io.Serializable;

public class ResetPswParam implements Serializable {
	private String checkCode;
	private String checkCodeID;
	private String resetType;
	private String mobile;
	private String password;
	

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getCheckCodeID() {
		return checkCodeID;
	}

	public void setCheckCodeID(String checkCodeID) {
		this.checkCodeID = checkCodeID;
	}

	public String getResetType() {
		return resetType;
	}

	public void setResetType(String resetType) {
		this.resetType = resetType;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
