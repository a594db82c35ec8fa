/*
 * Parameter object for a bus card query holding the card number, a TSM card type and a free extra
 * string; all three start null and are set through unchecked setters.
 */
package com.obrinor.jsykt.justgo.lib.entity.params;

/**
 * 类 <code>{@link QueryBusCardInfoParam}</code> 查询公交卡信息 参数
 */

public class QueryBusCardInfoParam {
	private String cardNumber;
	private String tsmCardType;
	private String extra;

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getTsmCardType() {
		return tsmCardType;
	}

	public void setTsmCardType(String tsmCardType) {
		this.tsmCardType = tsmCardType;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
	
}
