/*
 * Desfire withdrawal reply extending BaseBusiRespInfo with one sensitiveData string, exposed
 * through a plain getter and setter.
 */
package com.zenritec.njcard.sdk.response;

/**
 * Desfire卡圈提业务层回复响应信息
 *
 */
public class CashWithdrawDesfireBusiRespInfo extends BaseBusiRespInfo {

	// 敏感数据
	private String sensitiveData;
	
	public String getSensitiveData() {
		return sensitiveData;
	}
	
	public void setSensitiveData(String sensitiveData) {
		this.sensitiveData = sensitiveData;
	}
	
}
