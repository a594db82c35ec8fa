/*
 * A Parcelable product record: writeToParcel and the Parcel constructor move the six fields in the
 * same order, and CREATOR rebuilds instances. The numeric fields are primitives, so values missing
 * from the JSON read as 0.
 */
package com.obrinor.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 金融频道的推荐产品（40002 的 resultList.rows）。利率、期限、起投金额是数值，列表按它们排序；
 * Parcelable：列表放进 Bundle 交给“更多”页。
 */
public class BankingRecBean implements Parcelable {

	private String recCode;
	private String name;
	private double interestrate;
	private int deadline;
	private String deadlineType;
	private double amount;

	/**
	 * Reads must match writeToParcel in order and type; adding a field means adding it at the same
	 * position in both.
	 */
	protected BankingRecBean(Parcel in) {
		recCode = in.readString();
		name = in.readString();
		interestrate = in.readDouble();
		deadline = in.readInt();
		deadlineType = in.readString();
		amount = in.readDouble();
	}

	/**
	 * Android finds CREATOR by this exact public static name when it unparcels the list.
	 */
	public static final Creator<BankingRecBean> CREATOR = new Creator<BankingRecBean>() {
		@Override
		public BankingRecBean createFromParcel(Parcel in) {
			return new BankingRecBean(in);
		}

		@Override
		public BankingRecBean[] newArray(int size) {
			return new BankingRecBean[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(recCode);
		dest.writeString(name);
		dest.writeDouble(interestrate);
		dest.writeInt(deadline);
		dest.writeString(deadlineType);
		dest.writeDouble(amount);
	}

	public String getRecCode() {
		return recCode;
	}

	public String getName() {
		return name;
	}

	public double getInterestrate() {
		return interestrate;
	}

	public int getDeadline() {
		return deadline;
	}

	public String getDeadlineType() {
		return deadlineType;
	}

	public double getAmount() {
		return amount;
	}
}
