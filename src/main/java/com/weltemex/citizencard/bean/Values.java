/*
 * Carries one payment or order record as a mutable bean. Identifiers, times and remarks are
 * strings; status, direction, payWay and currency are ints; amount and factorage are floats. Each
 * field has one plain getter and setter. The int fields read 0 and the float fields 0.0 until they
 * are set, so a real zero looks the same as a value that was never set. The string fields start as
 * null.
 */
package com.weltemex.citizencard.bean;

public class Values {

	private int ID;

	private String orderid;
	
	private String sessionid;
	
	/**
	 * fcID and facID are two different fields with their own accessors, and setting one leaves the
	 * other unchanged.
	 */
	private String fcID;
	
	private int status;
	
	private int direction;
	
	private String ppayid;
	
	private String verificationid;
	
	/**
	 * amount is held as a binary float. For example, 0.1f is stored as about 0.100000001, so sums
	 * of such values can drift by small fractions.
	 */
	private float amount;
	
	private int payWay;
	
	private String facID;
	
	private float factorage;
	
	private String remarks;
	
	/**
	 * modifyTime, like intime below, is a plain string that the class neither formats nor checks.
	 */
	private String modifyTime;
	
	private String backurl;
	
	private int currency;

	private String cardCode;
	
	private String userID;
	
	private String sysRemarks;
	
	private String intime;

	
	public String getFacID() {
		return facID;
	}

	public void setFacID(String facID) {
		this.facID = facID;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public String getPpayid() {
		return ppayid;
	}

	public void setPpayid(String ppayid) {
		this.ppayid = ppayid;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public float getFactorage() {
		return factorage;
	}

	public void setFactorage(float factorage) {
		this.factorage = factorage;
	}

	public int getCurrency() {
		return currency;
	}

	public void setCurrency(int currency) {
		this.currency = currency;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getFcID() {
		return fcID;
	}

	public void setFcID(String fcID) {
		this.fcID = fcID;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getVerificationid() {
		return verificationid;
	}

	public void setVerificationid(String verificationid) {
		this.verificationid = verificationid;
	}

	public int getPayWay() {
		return payWay;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}

	public String getSysRemarks() {
		return sysRemarks;
	}

	public void setSysRemarks(String sysRemarks) {
		this.sysRemarks = sysRemarks;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getIntime() {
		return intime;
	}

	public void setIntime(String intime) {
		this.intime = intime;
	}

	public String getBackurl() {
		return backurl;
	}

	public void setBackurl(String backurl) {
		this.backurl = backurl;
	}
	
}
