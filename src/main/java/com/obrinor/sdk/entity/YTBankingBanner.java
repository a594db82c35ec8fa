/*
 * A read-only trio filled by deserialization; any field may be null if the row omits it.
 */
package com.obrinor.sdk.entity;

/**
 * 金融频道轮播图（40001 的 resultList.rows）：图片地址、点击链接和标题。
 */
public class YTBankingBanner {

	private String pic;
	private String link;
	private String title;

	public String getPic() {
		return pic;
	}

	public String getLink() {
		return link;
	}

	public String getTitle() {
		return title;
	}
}
