/*
 * Holds the page number for a traffic card list request, as a string that stays null until set.
 */
package com.obrinor.jsykt.justgo.lib.entity.params;

import java.io.Serializable;

/**
 * 类 <code>{@link TrafficCardListParam}</code> 交通卡列表
 */

public class TrafficCardListParam implements Serializable {
	private String pageNO;

	public String getPageNO() {
		return pageNO;
	}

	public void setPageNO(String pageNO) {
		this.pageNO = pageNO;
	}

}
