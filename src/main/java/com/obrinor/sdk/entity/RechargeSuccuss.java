/*
 * Holds the outcome of a successful recharge as a serializable bean of ten string fields, each
 * with a getter and setter that pass the value through unchanged. Most fields use upper-case
 * names, while desc and code are lower-case, and toString prints all ten.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

/**
 * 充值成功
 * 
 */
public class RechargeSuccuss implements Serializable{
    private static final long serialVersionUID = -3328800262061831512L;
    /**
     * 转账类型
     */
    private String TRANSTYPE;
    /**
     * 描述信息
     */
    private String desc;
    /**
     * 目标卡号
     */
    private String AIMALIASCODE;
    /**
     * 交易流水号
     */
    private String TRANSSEQ;
    /**
     * 交易时间
     */
    private String TRANSTIME;
    /**
     * 交易结果代码
     */
    private String code;
    /**
     * 交易金额
     */
    private String TRANSAMT;
    /**
     * 卡号
     */
    private String ALIASCODE;
    /**
     * 卡余额
     */
    private String ACCBALANCE;
    /**
     * 卡类型
     */
    private String CLASSIFY;
    
	/**
	 * The name after get starts with two capitals, so java.beans introspection keeps it as it is:
	 * the property is CLASSIFY, matching the field, while getDesc and getCode yield desc and code.
	 */
	public String getCLASSIFY() {
		return CLASSIFY;
	}

	public void setCLASSIFY(String value) {
		this.CLASSIFY = value;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTRANSTYPE() {
		return TRANSTYPE;
	}

	public void setTRANSTYPE(String value) {
		this.TRANSTYPE = value;
	}

	public String getAIMALIASCODE() {
		return AIMALIASCODE;
	}

	public void setAIMALIASCODE(String value) {
		this.AIMALIASCODE = value;
	}

	public String getTRANSSEQ() {
		return TRANSSEQ;
	}

	public void setTRANSSEQ(String value) {
		this.TRANSSEQ = value;
	}

	public String getTRANSTIME() {
		return TRANSTIME;
	}

	public void setTRANSTIME(String value) {
		this.TRANSTIME = value;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTRANSAMT() {
		return TRANSAMT;
	}

	public void setTRANSAMT(String value) {
		this.TRANSAMT = value;
	}

	public String getALIASCODE() {
		return ALIASCODE;
	}

	public void setALIASCODE(String value) {
		this.ALIASCODE = value;
	}

	public String getACCBALANCE() {
		return ACCBALANCE;
	}

	public void setACCBALANCE(String value) {
		this.ACCBALANCE = value;
	}

	@Override
	public String toString() {
		// String concatenation prints a null field as the text null, and the fields appear in a
		// different order from their declarations, with CLASSIFY first. For example, with only
		// code set to 0, the output begins RechargeSuccuss [CLASSIFY=null, desc=null and contains
		// code=0.
		return "RechargeSuccuss [CLASSIFY=" + CLASSIFY + ", desc=" + desc
				+ ", TRANSTYPE=" + TRANSTYPE + ", AIMALIASCODE=" + AIMALIASCODE
				+ ", TRANSSEQ=" + TRANSSEQ + ", TRANSTIME=" + TRANSTIME
				+ ", code=" + code + ", TRANSAMT=" + TRANSAMT + ", ALIASCODE="
				+ ALIASCODE + ", ACCBALANCE=" + ACCBALANCE + "]";
	}

}
