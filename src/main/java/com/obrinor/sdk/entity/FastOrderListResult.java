/*
 * Wraps a list of FastOrder rows, stored and handed back by reference, and null until setOrderList
 * runs.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;
import java.util.List;

public class FastOrderListResult implements Serializable{

	private static final long serialVersionUID = 743419321633606982L;
	
	private List<FastOrder> orderList;

	public List<FastOrder> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<FastOrder> orderList) {
		this.orderList = orderList;
	}
	
}
