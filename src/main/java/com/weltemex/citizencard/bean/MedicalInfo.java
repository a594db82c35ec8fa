/*
 * Holds one record of string fields, each with a getter and setter. The class does no parsing, so
 * amounts, balances and times keep whatever text format the setter was given.
 */
package com.weltemex.citizencard.bean;

public class MedicalInfo {

	private String TIME;
	private String CONSUMTYPE;
	private String AMT;
	private String COMPANYSTATION;
	private String AFTERBALANCE;
	private String CONSUMCATEGORY;
	public String getTIME() {
		return TIME;
	}
	/**
	 * This parameter has the same name as the field, so the this. prefix is what makes the
	 * assignment reach the field.
	 */
	public void setTIME(String TIME) {
		this.TIME = TIME;
	}
	public String getCONSUMTYPE() {
		return CONSUMTYPE;
	}
	public void setCONSUMTYPE(String cONSUMTYPE) {
		CONSUMTYPE = cONSUMTYPE;
	}
	public String getAMT() {
		return AMT;
	}
	public void setAMT(String aMT) {
		AMT = aMT;
	}
	public String getCOMPANYSTATION() {
		return COMPANYSTATION;
	}
	public void setCOMPANYSTATION(String cOMPANYSTATION) {
		COMPANYSTATION = cOMPANYSTATION;
	}
	public String getAFTERBALANCE() {
		return AFTERBALANCE;
	}
	public void setAFTERBALANCE(String aFTERBALANCE) {
		AFTERBALANCE = aFTERBALANCE;
	}
	public String getCONSUMCATEGORY() {
		return CONSUMCATEGORY;
	}
	public void setCONSUMCATEGORY(String cONSUMCATEGORY) {
		CONSUMCATEGORY = cONSUMCATEGORY;
	}
	
}
