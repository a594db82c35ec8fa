/*
 * Lists six carriers and handset makers, each with a two-letter code that getCode returns.
 */
package com.obrinor.jsykt.justgo.lib.card.type;

/**
 * 手机运营商 MobileCarrier
 */

public enum MobileCarrier {
	ChinaTelecom("CT"), ChinaMobile("CM"), ChinaUnicom("CU"),HuaWei("HW"),XiaoMi("XM"),YingTong("YT");

	private String code;
	MobileCarrier(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
