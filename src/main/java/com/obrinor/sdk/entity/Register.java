/*
 * A mutable Serializable holder for eleven string fields of user data. Pages fill it field by
 * field through setters as the flow moves on, and the request is built from whatever has been set
 * by then. Nothing is validated, so any field may be null or empty when it is read.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

/**
 * 注册/实名时一路传递的用户资料（extra "register"），YTHttpUtil.getRegister 把它拼成请求。
 */
public class Register implements Serializable {

	/**
	 * Kept fixed because instances travel as intent extras; a changed value stops serialized
	 * copies from being read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All fields start null; a step that never calls its setter leaves that field null.
	 */
	private String loginid;
	private String aliascode;
	private String mobile;
	private String password;
	private String custname;
	private String socialcode;
	private String socialtype;
	private String sextype;
	private String birthdate;
	private String address;
	private String referrer;

	public String getLoginid() {
		return loginid;
	}

	/**
	 * Setters store the value as given, with no trimming or checks.
	 */
	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}

	public String getAliascode() {
		return aliascode;
	}

	public void setAliascode(String aliascode) {
		this.aliascode = aliascode;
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

	public String getCustname() {
		return custname;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	public String getSocialcode() {
		return socialcode;
	}

	public void setSocialcode(String socialcode) {
		this.socialcode = socialcode;
	}

	public String getSocialtype() {
		return socialtype;
	}

	public void setSocialtype(String socialtype) {
		this.socialtype = socialtype;
	}

	public String getSextype() {
		return sextype;
	}

	public void setSextype(String sextype) {
		this.sextype = sextype;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getReferrer() {
		return referrer;
	}

	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}
}
