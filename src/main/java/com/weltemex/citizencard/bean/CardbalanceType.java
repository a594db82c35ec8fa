/*
 * Carries card and account status values as strings, with one getter and setter per field and
 * every field null until its setter is called. Nothing in the class parses or checks the values.
 * Balances such as CARDBALANCE and ACCBALANCE therefore stay text, and any arithmetic on them has
 * to convert them first.
 */
package com.weltemex.citizencard.bean;

public class CardbalanceType {
	private String CUSTSTATUS;
	private String CARDSTATUS;
	/**
	 * CARDBALANCE and ACCBALANCE are two distinct fields, and setting one does not change the
	 * other.
	 */
	private String CARDBALANCE;
	private String CUSTCLASS;
	/**
	 * This is a string, not a boolean, so the flag holds whatever text the setter received.
	 */
	private String MASTERCARDFLAG;	
	private String ACCBALANCE;	
	private String PSGNCODE;
	private String LOSSSTATUS;
	private String ALIASCODE;
	private String CARDCLASS;
	public String getCUSTSTATUS() {
		return CUSTSTATUS;
	}
	public void setCUSTSTATUS(String cUSTSTATUS) {
		CUSTSTATUS = cUSTSTATUS;
	}
	public String getCARDSTATUS() {
		return CARDSTATUS;
	}
	public void setCARDSTATUS(String cARDSTATUS) {
		CARDSTATUS = cARDSTATUS;
	}
	public String getCARDBALANCE() {
		return CARDBALANCE;
	}
	public void setCARDBALANCE(String cARDBALANCE) {
		CARDBALANCE = cARDBALANCE;
	}
	public String getCUSTCLASS() {
		return CUSTCLASS;
	}
	public void setCUSTCLASS(String cUSTCLASS) {
		CUSTCLASS = cUSTCLASS;
	}
	public String getMASTERCARDFLAG() {
		return MASTERCARDFLAG;
	}
	public void setMASTERCARDFLAG(String mASTERCARDFLAG) {
		MASTERCARDFLAG = mASTERCARDFLAG;
	}
	public String getACCBALANCE() {
		return ACCBALANCE;
	}
	public void setACCBALANCE(String aCCBALANCE) {
		ACCBALANCE = aCCBALANCE;
	}
	public String getPSGNCODE() {
		return PSGNCODE;
	}
	public void setPSGNCODE(String pSGNCODE) {
		PSGNCODE = pSGNCODE;
	}
	public String getLOSSSTATUS() {
		return LOSSSTATUS;
	}
	public void setLOSSSTATUS(String lOSSSTATUS) {
		LOSSSTATUS = lOSSSTATUS;
	}
	public String getALIASCODE() {
		return ALIASCODE;
	}
	public void setALIASCODE(String aLIASCODE) {
		ALIASCODE = aLIASCODE;
	}
	public String getCARDCLASS() {
		return CARDCLASS;
	}
	public void setCARDCLASS(String cARDCLASS) {
		CARDCLASS = cARDCLASS;
	}	
	
}
