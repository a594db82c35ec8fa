/*
 * CPU-card withdrawal reply with a single mac1 string field, null until set.
 */
package com.zenritec.njcard.sdk.response;

/**
 * CPU卡圈提业务层回复响应信息
 *
 */
public class CashWithdrawCpuBusiRespInfo extends BaseBusiRespInfo {

	// mac1
	private String mac1;
	
	public String getMac1() {
		return mac1;
	}
	
	public void setMac1(String mac1) {
		this.mac1 = mac1;
	}
	
}
