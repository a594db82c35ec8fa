/*
 * Key-apply reply extending BaseBusiRespInfo with a single sensitiveData string and its plain
 * getter and setter.
 */
package com.zenritec.njcard.sdk.response;

/**
 * 密钥申请业务层回复响应信息
 *
 */
public class KeyApplyBusiRespInfo extends BaseBusiRespInfo {

	// 敏感数据
	private String sensitiveData;
	
	public String getSensitiveData() {
		return sensitiveData;
	}
	
	public void setSensitiveData(String sensitiveData) {
		this.sensitiveData = sensitiveData;
	}
	
}
