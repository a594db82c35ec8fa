/*
 * Holds one card transaction: strings for its number, date and time parts and amount, plus an int
 * type that getTypeName turns into a label. CardResponseParser.getLastTransaction fills it and
 * getTranRecords filters on tranYear. The bean is Parcelable and prints as JSON-like text.
 */
package com.melsadex.ble.bean.se;

import android.os.Parcel;
import android.os.Parcelable;

public class SeTranRecordBean implements Parcelable {
    public String tranNumber;
    /**
     * getTranRecords keeps a record only when this is non-empty and not "0000".
     */
    public String tranYear;
    public String tranMonth;
    public String tranDay;
    public String tranHour;
    public String tranMinute;
    public String tranSecond;
    public String tranAmount;
    /**
     * 0 for a "02" type code, 1 for any other; a new bean holds 0 and so reads as a recharge until
     * set.
     */
    public int tranType;

    /**
     * Labels 0 as recharge, 1 as spending and any other value as unknown.
     */
    public String getTypeName() {
        switch (tranType) {
            case 0:
                return "充值";
            case 1:
                return "消费";
            default:
                return "未知";
        }
    }

    @Override
    public String toString() {
        // Adds the getTypeName label beside the raw type, e.g. tranType 1 prints
        // "tranType":"1","getTypeName":"消费".
        return "{" +
                "\"tranNumber\":\"" + tranNumber + '\"' +
                ",\"tranYear\":\"" + tranYear + '\"' +
                ",\"tranMonth\":\"" + tranMonth + '\"' +
                ",\"tranDay\":\"" + tranDay + '\"' +
                ",\"tranHour\":\"" + tranHour + '\"' +
                ",\"tranMinute\":\"" + tranMinute + '\"' +
                ",\"tranSecond\":\"" + tranSecond + '\"' +
                ",\"tranAmount\":\"" + tranAmount + '\"' +
                ",\"tranType\":\"" + tranType + '\"' +
                ",\"getTypeName\":\"" + getTypeName() + '\"' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings first, then tranType last by writeInt; the Parcel constructor reads in the same
        // order and must stay in step.
        dest.writeString(this.tranNumber);
        dest.writeString(this.tranYear);
        dest.writeString(this.tranMonth);
        dest.writeString(this.tranDay);
        dest.writeString(this.tranHour);
        dest.writeString(this.tranMinute);
        dest.writeString(this.tranSecond);
        dest.writeString(this.tranAmount);
        dest.writeInt(this.tranType);
    }

    public SeTranRecordBean() {
    }

    protected SeTranRecordBean(Parcel in) {
        this.tranNumber = in.readString();
        this.tranYear = in.readString();
        this.tranMonth = in.readString();
        this.tranDay = in.readString();
        this.tranHour = in.readString();
        this.tranMinute = in.readString();
        this.tranSecond = in.readString();
        this.tranAmount = in.readString();
        this.tranType = in.readInt();
    }

    public static final Creator<SeTranRecordBean> CREATOR = new Creator<SeTranRecordBean>() {
        @Override
        public SeTranRecordBean createFromParcel(Parcel in) {
            return new SeTranRecordBean(in);
        }

        @Override
        public SeTranRecordBean[] newArray(int size) {
            return new SeTranRecordBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
