/*
 * Card-status reply carrying the card status and the loss status as strings; both are plain
 * mutable properties, null until a setter or deserializer fills them.
 */
package com.zenritec.njcard.sdk.response;

/**
 * 卡状态业务层回复响应信息
 *
 */
public class CardStatusBusiRespInfo extends BaseBusiRespInfo {

	// 卡状态
	private String cardStatus;
	// 挂失状态
	private String lossStatus;
	
	public String getCardStatus() {
		return cardStatus;
	}
	
	public void setCardStatus(String cardStatus) {
		this.cardStatus = cardStatus;
	}
	
	public String getLossStatus() {
		return lossStatus;
	}
	
	public void setLossStatus(String lossStatus) {
		this.lossStatus = lossStatus;
	}
}
