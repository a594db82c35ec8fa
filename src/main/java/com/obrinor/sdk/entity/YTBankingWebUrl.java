/*
 * Binds four fixed pages to the integer flags 1 to 4, each with a URL. Three of the URLs come from
 * YTHttpUrl.at, and the fourth is a plain literal.
 */
package com.obrinor.sdk.entity;

import com.obrinor.sdk.net.YTHttpUrl;

public enum YTBankingWebUrl {
	PROBLEM(1,YTHttpUrl.at("http://203.0.113.10:7000/openapi/fin/otherBusssesController/faq.html")),
	ABOUT(2,YTHttpUrl.at("http://203.0.113.10:7000/openapi/fin/otherBusssesController/aboutUs.html")),
	LAW(3,YTHttpUrl.at("http://203.0.113.10:7000/openapi/fin/otherBusssesController/legalDeclaration.html")),
    VEACN(4,"http://m.lending.example")
	;
	private int flag;
	private String url;

	private YTBankingWebUrl(int flag, String url) {
		this.flag  = flag;
		this.url = url;
	}
	
	public int getFlag() {
		return flag;
	}

	/**
	 * These setters change the shared enum constant itself, so every user of that constant sees
	 * the new value for the rest of the run.
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
}
