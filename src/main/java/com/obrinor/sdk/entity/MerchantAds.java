package com.obrinor.sdk.entity;

/**
 * 网络轮播图的一页广告，作为页面 View 的 tag，点击时打开 linkUrl。
 */
public class MerchantAds {

	private String linkUrl;

	public String getLinkUrl() {
		return linkUrl;
	}
}
