/*
 * Holds one card's account and holder data as Strings, read by Gson field by field, with two key
 * overrides. The no-arg constructor leaves every field null, while the boolean constructor with
 * true sets both balances to "0" and most text fields to "". Several accessors use names that
 * differ from their fields, so bean-style property names and JSON keys do not match. toString
 * lists every field.
 */
package com.obrinor.sdk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YTCardInfo implements Serializable {

	/**
	 * YTCardInfo and YTMedCardInfo use the same number. Java checks the value only against the
	 * same class name, so the two classes do not interact.
	 */
	private static final long serialVersionUID = 7604900058874746381L;

	private String accId;
	private String aliasCardNo;
	private String psgnCode;
	private String cardKind;
	private String custClass;
	private String cardstatus;
	private String cardType;
	private String usrField;
	private String custStatus;

	/**
	 * The key equals the field name, which keeps the JSON key lossstatus even if the field is
	 * renamed.
	 */
	@SerializedName("lossstatus")
	private String lossstatus;
	/**
	 * accBalance and cardbalance are two independent balances. Both start as "0" when initData is
	 * true, and nothing keeps them in step.
	 */
	private String accBalance;
	private String setPwd;
	private String name;
	private String socialCode;
	private String photo;
	/**
	 * Reads and writes the JSON key cardCategory, with a capital C, although the field is
	 * cardcategory.
	 */
	@SerializedName(value = "cardCategory")
	private String cardcategory;
	private String setMain;
	private String registered;
	private String cardbalance;

	public String getAcctype() {
		return acctype;
	}

	public void setAcctype(String acctype) {
		this.acctype = acctype;
	}

	private String acctype;

	public String getCardclassname() {
		return cardclassname;
	}

	public void setCardclassname(String cardclassname) {
		this.cardclassname = cardclassname;
	}

	private String cardclassname;

	public String getPassengercardNo() {
		return passengercardNo;
	}

	public void setPassengercardNo(String passengercardNo) {
		this.passengercardNo = passengercardNo;
	}

	private String passengercardNo;

	/**
	 * Delegating with false means this constructor sets nothing. An instance Gson builds through
	 * it keeps null for any key missing from the JSON.
	 */
	public YTCardInfo() {
		this(false);
	}
	
	public YTCardInfo(boolean initData){
		// Defaults are set only when initData is true. cardcategory, setMain, registered and
		// acctype are not in this list and stay null either way.
		if(initData){
			accBalance = "0";
			cardbalance = "0";
			aliasCardNo = "";
			psgnCode = "";
			cardKind = "";
			custClass = "";
			cardType = "";
			photo = "";
			usrField = "";
			custStatus = "";
			name = "";
			lossstatus = "";
			setPwd = "";
			socialCode = "";
			cardclassname = "";
			cardstatus = "";
			passengercardNo = "";
			accId = "";
		}
	}

	public String getAccId() {
		return accId;
	}

	public void setAccId(String accId) {
		this.accId = accId;
	}

	/**
	 * getAliasCode and setAliasCode read and write aliasCardNo. The JSON key is therefore
	 * aliasCardNo, while bean-style tools see a property named aliasCode.
	 */
	public String getAliasCode() {
		return aliasCardNo;
	}

	public void setAliasCode(String aliasCardNo) {
		this.aliasCardNo = aliasCardNo;
	}

	public String getCardKind() {
		return cardKind;
	}

	public void setCardKind(String cardKind) {
		this.cardKind = cardKind;
	}

	public String getCardstatus() {
		return cardstatus;
	}

	public void setCardstatus(String cardstatus) {
		this.cardstatus = cardstatus;
	}

	/**
	 * These LossStauts accessors are the only outside route to the private lossstatus field, so
	 * callers must use that spelling exactly.
	 */
	public String getLossStauts() {
		return lossstatus;
	}

	public void setLossStauts(String lossstatus) {
		this.lossstatus = lossstatus;
	}

	public String getPsgnCode() {
		return psgnCode;
	}

	public void setPsgnCode(String psgnCode) {
		this.psgnCode = psgnCode;
	}

	public String getCustClass() {
		return custClass;
	}

	public void setCustClass(String custClass) {
		this.custClass = custClass;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getUsrField() {
		return usrField;
	}

	public void setUsrField(String usrField) {
		this.usrField = usrField;
	}

	public String getCustStatus() {
		return custStatus;
	}

	public void setCustStatus(String custStatus) {
		this.custStatus = custStatus;
	}

	public String getAccBalance() {
		return accBalance;
	}

	public void setAccBalance(String accBalance) {
		this.accBalance = accBalance;
	}

	public String getSetPwd() {
		return setPwd;
	}

	public void setSetPwd(String setPwd) {
		this.setPwd = setPwd;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSocialCode() {
		return socialCode;
	}

	public void setSocialCode(String socialCode) {
		this.socialCode = socialCode;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getCardCategory() {
		return cardcategory;
	}

	public void setCardCategory(String cardcategory) {
		this.cardcategory = cardcategory;
	}

	public String getSetMain() {
		return setMain;
	}

	public void setSetMain(String setMain) {
		this.setMain = setMain;
	}

	public String getRegistered() {
		return registered;
	}

	public void setRegistered(String registered) {
		this.registered = registered;
	}

	public String getCardbalance() {
		return cardbalance;
	}

	public void setCardbalance(String cardbalance) {
		this.cardbalance = cardbalance;
	}

	@Override
	public String toString() {
		// cardKind is printed under the label cardclass, and every other label matches its field
		// name.
		return "YTCardInfo{" +
				"accId='" + accId + '\'' +
				", aliasCardNo='" + aliasCardNo + '\'' +
				", psgnCode='" + psgnCode + '\'' +
				", cardclass='" + cardKind + '\'' +
				", custClass='" + custClass + '\'' +
				", cardstatus='" + cardstatus + '\'' +
				", cardType='" + cardType + '\'' +
				", usrField='" + usrField + '\'' +
				", custStatus='" + custStatus + '\'' +
				", lossstatus='" + lossstatus + '\'' +
				", accBalance='" + accBalance + '\'' +
				", setPwd='" + setPwd + '\'' +
				", name='" + name + '\'' +
				", socialCode='" + socialCode + '\'' +
				", photo='" + photo + '\'' +
				", cardcategory='" + cardcategory + '\'' +
				", setMain='" + setMain + '\'' +
				", registered='" + registered + '\'' +
				", cardbalance='" + cardbalance + '\'' +
				", acctype='" + acctype + '\'' +
				", cardclassname='" + cardclassname + '\'' +
				", passengercardNo='" + passengercardNo + '\'' +
				'}';
	}
}
