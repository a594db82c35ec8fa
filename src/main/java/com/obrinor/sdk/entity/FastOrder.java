/*
 * Holds one order row read by Gson. Its SerializedName annotations let each of eight fields take
 * either its primary key or an uppercase alternate, while writing always uses the primary name.
 * ACCBALANCE and RECORDCODE map by their own field names, and rechargeOrder maps only to
 * NJCCORDERSEQ. toString reports six of the fields and leaves out payalias, invoiceStatus,
 * ACCBALANCE, rechargeOrder and RECORDCODE.
 */
package com.obrinor.sdk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FastOrder implements Serializable {
	/**
	 * A fixed value keeps the stream identity stable when fields are added, so an older serialized
	 * FastOrder still loads, with the new fields left null.
	 */
	private static final long serialVersionUID = 9119481748238399661L;
	/** 发票状态 */
	public static final String STATUS_MAKE_INVOICE = "0";
	/**
	 * These status codes are Strings, so a value must be matched with equals, not ==. Nothing in
	 * this class compares invoiceStatus against them.
	 */
	public static final String STATUS_DOWNLOAD_INVOICE = "1";
	public static final String STATUS_SHOW_INVOICE = "2";
	/**
	 * If one JSON object carries both payalias and MSTALIASCODE, Gson sets the field twice and
	 * keeps whichever key it reads last.
	 */
	@SerializedName(value = "payalias", alternate = { "MSTALIASCODE" })
	private String payalias;
	@SerializedName(value = "orderseq", alternate = { "ORDERSEQ" })
	private String orderseq;
	@SerializedName(value = "transtime", alternate = { "TRANSTIME" })
	private String transtime;
	@SerializedName(value = "transamt", alternate = { "TRANSAMT" })
	private String transamt;
	@SerializedName(value = "cdtalias", alternate = { "ALIASCODE" })
	private String cdtalias;
	@SerializedName(value = "completetime", alternate = { "COMPLETETIME" })
	private String completetime;
	@SerializedName(value = "orderstatus", alternate = { "ORDERSTATUS" })
	private String orderstatus;
	@SerializedName(value = "invoiceStatus", alternate = { "INVOICESTATUS" })
	private String invoiceStatus;
	private String ACCBALANCE;
	/**
	 * Only NJCCORDERSEQ maps to this field, so a JSON key named rechargeOrder is ignored on read.
	 */
	@SerializedName(value = "NJCCORDERSEQ")
	private String rechargeOrder;
	private String RECORDCODE;

	public String getRECORDCODE() {
		return RECORDCODE;
	}

	public void setRECORDCODE(String RECORDCODE) {
		this.RECORDCODE = RECORDCODE;
	}

	public String getRechargeOrder() {
		return rechargeOrder;
	}

	public void setRechargeOrder(String rechargeOrder) {
		this.rechargeOrder = rechargeOrder;
	}

	public String getInvoiceStatus() {
		return invoiceStatus;
	}

	public void setInvoiceStatus(String invoiceStatus) {
		this.invoiceStatus = invoiceStatus;
	}

	public String getACCBALANCE() {
		return ACCBALANCE;
	}

	/**
	 * The parameter name differs from the field, so the plain assignment reaches the field without
	 * this.
	 */
	public void setACCBALANCE(String aCCBALANCE) {
		ACCBALANCE = aCCBALANCE;
	}

	public String getPayalias() {
		return payalias;
	}

	public void setPayalias(String payalias) {
		this.payalias = payalias;
	}

	public String getOrderseq() {
		return orderseq;
	}

	public void setOrderseq(String orderseq) {
		this.orderseq = orderseq;
	}

	public String getTranstime() {
		return transtime;
	}

	public void setTranstime(String transtime) {
		this.transtime = transtime;
	}

	public String getTransamt() {
		return transamt;
	}

	public void setTransamt(String transamt) {
		this.transamt = transamt;
	}

	public String getCdtalias() {
		return cdtalias;
	}

	public void setCdtalias(String cdtalias) {
		this.cdtalias = cdtalias;
	}

	public String getCompletetime() {
		return completetime;
	}

	public void setCompletetime(String completetime) {
		this.completetime = completetime;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	@Override
	public String toString() {
		return "FastOrder [orderseq=" + orderseq + ", transtime=" + transtime + ", transamt=" + transamt + ", cdtalias=" + cdtalias + ", completetime=" + completetime + ",orderstatus = " + orderstatus + "]";

	}

}
