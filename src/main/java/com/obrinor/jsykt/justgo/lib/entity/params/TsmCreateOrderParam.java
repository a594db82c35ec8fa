/*
 * Serializable request bean for starting a TSM process order, holding card, payment, card-opening,
 * location and device fields, each behind an unchecked getter and setter. Every value except
 * deviceInfo is a string, so amounts and coordinates travel as text. The deviceInfo field uses the
 * DeviceInfo class imported from the nfc entity package, a different type from
 * lib.entity.DeviceInfo, so objects built by lib.entity.DeviceInfo.getDeviceInfo cannot be
 * assigned to it.
 */
package com.obrinor.jsykt.justgo.lib.entity.params;

import com.obrinor.jsykt.justgo.nfc.entity.DeviceInfo;

import java.io.Serializable;

/**
 * 类 <code>{@link TsmCreateOrderParam}</code> Tsm发起过程订单请求参数
 */

public class TsmCreateOrderParam implements Serializable {
	private String cardNumber;
	private String orderType;
	private String payAmount;
	private String payType;
	private String openCardType;
	private String openAmount;
	private String cityID;
	private String displayBizType;
	/**
	 * Coupons arrive here as one JSON string, not as a list like RechargeOrderInfo's couponList,
	 * so the caller must serialize them first.
	 */
	private String couponListJson;
	private String cplc;// 卡片cplc
	/**
	 * Longitude and latitude are free text; nothing checks their range or format.
	 */
	private String lng;
	private String lat;
	private String flag;// 发起标记
	private String cardType;
	private String setsmCode;// 过程码
	/**
	 * When non-null, this object is written along with the bean during Java serialization, so its
	 * class must be Serializable too.
	 */
	private DeviceInfo deviceInfo;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getLng() {
		return this.lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return this.lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getCplc() {
		return this.cplc;
	}

	public void setCplc(String cplc) {
		this.cplc = cplc;
	}

	public String getOrderType() {
		return this.orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public String getDisplayBizType() {
		return displayBizType;
	}

	public void setDisplayBizType(String displayBizType) {
		this.displayBizType = displayBizType;
	}

	public String getOpenCardType() {
		return openCardType;
	}

	public void setOpenCardType(String openCardType) {
		this.openCardType = openCardType;
	}

	public String getOpenAmount() {
		return openAmount;
	}

	public void setOpenAmount(String openAmount) {
		this.openAmount = openAmount;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getCouponListJson() {
		return couponListJson;
	}

	public void setCouponListJson(String couponListJson) {
		this.couponListJson = couponListJson;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getCityID() {
		return this.cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getSetsmCode() {
		return setsmCode;
	}

	public void setSetsmCode(String setsmCode) {
		this.setsmCode = setsmCode;
	}
	
}
