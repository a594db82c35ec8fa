/*
 * Card-info check reply holding two string properties, the resume type and the sensitive data,
 * each with a plain getter and setter and null until set.
 */
package com.zenritec.njcard.sdk.response;

/**
 * 卡信息检查业务层回复响应信息
 *
 */
public class CardInfoCheckBusiRespInfo extends BaseBusiRespInfo {

	// 回传类型
	private String resumeType;
	// 敏感数据
	private String sensitiveData;
	
	public String getResumeType() {
		return resumeType;
	}
	
	public void setResumeType(String resumeType) {
		this.resumeType = resumeType;
	}
	
	public String getSensitiveData() {
		return sensitiveData;
	}
	
	public void setSensitiveData(String sensitiveData) {
		this.sensitiveData = sensitiveData;
	}
	
}
