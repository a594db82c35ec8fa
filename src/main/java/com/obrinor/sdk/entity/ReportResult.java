/*
 * Holds a card's details as Strings. Its getCardStatus turns the stored codes into a display label
 * instead of returning the raw value. The loss flag takes precedence: only a lossStatus of "0"
 * lets the card status code choose the label.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

public class ReportResult implements Serializable {

	private String aliasCardNo;
	
	public String getLossStatus() {
		return lossStatus;
	}
	public void setLossStatus(String lossStatus) {
		this.lossStatus = lossStatus;
	}
	private String lossStatus;
	
	public String getAliasCardNo() {
		return aliasCardNo;
	}
	public void setAliasCardNo(String aliasCardNo) {
		this.aliasCardNo = aliasCardNo;
	}
	public String getCardBalance() {
		return cardBalance;
	}
	public void setCardBalance(String cardBalance) {
		this.cardBalance = cardBalance;
	}
	public String getCardClass() {
		return cardClass;
	}
	public void setCardClass(String cardClass) {
		this.cardClass = cardClass;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	/**
	 * With lossStatus "0", cardStatus "1" yields the frozen label. With lossStatus "1" or null and
	 * cardStatus "0", the result is the reported-lost label.
	 */
	public String getCardStatus() {
		// Calling equals on the literal keeps a null lossStatus or cardStatus from throwing. A
		// null lossStatus simply fails this test.
		if ("0".equals(lossStatus)) {
            if ("0".equals(cardStatus)) {
                return "正常";
            } else if ("1".equals(cardStatus)) {
                return "冻结";
            } else if ("2".equals(cardStatus)) {
                return "注销";
            } else if ("9".equals(cardStatus)) {
                return "无账户";
            }
        } else {
            return "已挂失";
        }
		// The label is returned and the stored code is kept. Codes other
		// than 0, 1, 2 and 9 pass through unchanged.
		return cardStatus;
	}
	public void setCardStatus(String cardStatus) {
		this.cardStatus = cardStatus;
	}
	
	private String cardBalance;
	private String cardClass;
	private String cardNo;
	private String cardType;
	private String cardStatus;
}
