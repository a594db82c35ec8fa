/*
 * A card lookup result with holder fields and a nested list of pending orders, all read-only and
 * filled by deserialization.
 */
package com.obrinor.sdk.entity;

import java.util.List;

/**
 * 按卡号查卡（80027）的 result：卡类别、持卡人，以及这张卡未完成的充值预约订单。
 */
public class CardInfoWithOrderResult {

	private String aliasCardNo;
	private String cardCategory;
	private String name;
	private String socialcode;
	/**
	 * Null when the key is absent, so callers must check before iterating; an empty list means no
	 * orders.
	 */
	private List<OrderInfoInner> orderList;

	public String getAliasCardNo() {
		return aliasCardNo;
	}

	public String getCardCategory() {
		return cardCategory;
	}

	public String getName() {
		return name;
	}

	public String getSocialcode() {
		return socialcode;
	}

	public List<OrderInfoInner> getOrderList() {
		return orderList;
	}

	/**
	 * 一笔预约订单：订单号、金额（字符串）、付款账户。
	 */
	public static class OrderInfoInner {

		private String orderNo;
		/**
		 * Kept as a string, so it must be parsed before any arithmetic.
		 */
		private String transAmt;
		private String accno;

		public String getOrderNo() {
			return orderNo;
		}

		public String getTransAmt() {
			return transAmt;
		}

		public String getAccno() {
			return accno;
		}
	}
}
