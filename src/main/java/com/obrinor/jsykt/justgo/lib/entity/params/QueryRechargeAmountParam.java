/*
 * Query parameters for recharge amounts: a city id, null by default, and a type code that starts
 * as "OC001" unless setTypeCode replaces it.
 */
package com.obrinor.jsykt.justgo.lib.entity.params;

/**
 * 类 <code>{@link QueryRechargeAmountParam}</code> 查询充值金额及优惠记录
 */

public class QueryRechargeAmountParam {
	private String cityID;

	private String typeCode = "OC001";

	public String getCityID() {
		return this.cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getTypeCode() {
		return this.typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
}
