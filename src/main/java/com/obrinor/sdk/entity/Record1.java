/*
 * A read-only transaction row filled by deserialization; the time and amount stay strings, so
 * sorting or summing needs parsing first.
 */
package com.obrinor.sdk.entity;

/**
 * 一条交易记录（旧格式）：交易地点、时间 yyyyMMddHHmmss、金额（元，字符串）。
 */
public class Record1 {

	private String transaddr;
	private String transtime;
	private String transamt;

	public String getTransaddr() {
		return transaddr;
	}

	public String getTranstime() {
		return transtime;
	}

	public String getTransamt() {
		return transamt;
	}
}
