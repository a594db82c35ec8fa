/*
 * Five strings move through a Parcel in a fixed order, written by writeToParcel and read by the
 * protected constructor, and CREATOR rebuilds instances. No other constructor is declared.
 */
package com.obrinor.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 金融频道的一条资讯（40001 的 resultList.rows；id 拼进详情页地址），Parcelable：列表页把它放进 Bundle 交给详情页。
 */
public class YTBankingMsgBean implements Parcelable {

	private String id;
	private String title;
	private String content;
	private String author;
	private String releasetime;

	/**
	 * The order must mirror writeToParcel; readString gives back null for a null that was written,
	 * so null fields survive the round trip.
	 */
	protected YTBankingMsgBean(Parcel in) {
		id = in.readString();
		title = in.readString();
		content = in.readString();
		author = in.readString();
		releasetime = in.readString();
	}

	public static final Creator<YTBankingMsgBean> CREATOR = new Creator<YTBankingMsgBean>() {
		@Override
		public YTBankingMsgBean createFromParcel(Parcel in) {
			return new YTBankingMsgBean(in);
		}

		@Override
		public YTBankingMsgBean[] newArray(int size) {
			return new YTBankingMsgBean[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(author);
		dest.writeString(releasetime);
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAuthor() {
		return author;
	}

	public String getReleasetime() {
		return releasetime;
	}
}
