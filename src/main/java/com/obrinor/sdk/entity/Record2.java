/*
 * A read-only ride row filled by deserialization; the datetime and amount stay strings and must be
 * parsed before comparing or adding.
 */
package com.obrinor.sdk.entity;

/**
 * 一条乘车记录（旧格式）：线路、时间 yyyyMMddhhmmss、金额（元，字符串）。
 */
public class Record2 {

	private String routecode;
	private String datetime;
	private String amount;

	public String getRoutecode() {
		return routecode;
	}

	public String getDatetime() {
		return datetime;
	}

	public String getAmount() {
		return amount;
	}
}
