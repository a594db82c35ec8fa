/*
 * Holds a pay day, an amount and an order number as strings, each read and written through its own
 * accessor pair with no checks.
 */
package com.weltemex.citizencard.bean;

public class TestBean {
	
	private String payDay;
	private String moneyNum;
	private String orderNum;
	
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public String getMoneyNum() {
		return moneyNum;
	}
	public void setMoneyNum(String moneyNum) {
		this.moneyNum = moneyNum;
	}
	public String getPayDay() {
		return payDay;
	}
	public void setPayDay(String payDay) {
		this.payDay = payDay;
	}
	
	
}
