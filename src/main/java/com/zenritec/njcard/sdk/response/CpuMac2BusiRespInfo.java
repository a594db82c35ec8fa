/*
 * CPU-card MAC2 reply holding a single mac2 string with plain accessors.
 */
package com.zenritec.njcard.sdk.response;

/**
 * CPU卡MAC2业务层回复响应信息
 * 
 * 
 */
public class CpuMac2BusiRespInfo extends BaseBusiRespInfo {

	private String mac2;

	public String getMac2() {
		return mac2;
	}

	public void setMac2(String mac2) {
		this.mac2 = mac2;
	}

}
