/*
 * A value object of fifteen string fields for an account-opening request, read through getters
 * only. No setters or constructor are declared, so values arrive through deserialization. No
 * format for times, sequence numbers or codes is enforced here.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

/**
 * 开通账户的资料，YTHttpUtil.getOpenAccount 把它拼成请求。
 */
public class OpenAccount implements Serializable {

	/**
	 * Kept fixed so the object can travel as a Serializable value across compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts null and stays null if the source omits it.
	 */
	private String transtype;
	private String classify;
	private String transtime;
	private String transseq;
	private String tmnlcode;
	private String aliascode;
	private String acctype;
	private String password;
	private String custname;
	private String sextype;
	private String birthdate;
	private String socialtype;
	private String socialcode;
	private String mobile;
	private String address;

	public String getTranstype() {
		return transtype;
	}

	public String getClassify() {
		return classify;
	}

	public String getTranstime() {
		return transtime;
	}

	public String getTransseq() {
		return transseq;
	}

	public String getTmnlcode() {
		return tmnlcode;
	}

	public String getAliascode() {
		return aliascode;
	}

	public String getAcctype() {
		return acctype;
	}

	public String getPassword() {
		return password;
	}

	public String getCustname() {
		return custname;
	}

	public String getSextype() {
		return sextype;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public String getSocialtype() {
		return socialtype;
	}

	public String getSocialcode() {
		return socialcode;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}
}
