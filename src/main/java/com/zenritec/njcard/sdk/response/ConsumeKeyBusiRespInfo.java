/*
 * Consume-key reply adding one sensitiveData string to BaseBusiRespInfo; the accessors read and
 * write it directly without checks.
 */
package com.zenritec.njcard.sdk.response;

/**
 * 消费密钥业务层回复响应信息
 * 
 * 
 */
public class ConsumeKeyBusiRespInfo extends BaseBusiRespInfo {

	// 敏感数据区
	private String sensitiveData;

	public String getSensitiveData() {
		return sensitiveData;
	}

	public void setSensitiveData(String sensitiveData) {
		this.sensitiveData = sensitiveData;
	}

}
