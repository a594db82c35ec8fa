/*
 * Write-card MAC reply carrying one sensitiveData string, stored and returned as given with no
 * checks.
 */
package com.zenritec.njcard.sdk.response;

/**
 * 写卡MAC业务层回复响应信息
 * 
 * 
 */
public class GetWriteMacBusiRespInfo extends BaseBusiRespInfo {

	private String sensitiveData;

	public String getSensitiveData() {
		return sensitiveData;
	}

	public void setSensitiveData(String sensitiveData) {
		this.sensitiveData = sensitiveData;
	}

}
