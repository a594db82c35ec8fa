/*
 * Carries one heart-rate reading, a date string and an integer value, between Android components
 * as a Parcelable; the Parcel constructor must read date and then value, the order writeToParcel
 * uses.
 */
package com.melsadex.ble.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 心率
 *
 */

public class BleHeartRateBean implements Parcelable {

    /**
     * The code gives the date no fixed format and does not parse it.
     */
    public String date;
    public int value;

    public BleHeartRateBean() {
    }

    public BleHeartRateBean(Parcel in) {
        date = in.readString();
        value = in.readInt();
    }

    @Override
    public String toString() {
        // Both fields are quoted, so a value of 72 appears as "72".
        return "{" +
                "\"date\":\"" + date + "\"" +
                ",\"value\":\"" + value + "\"" +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeInt(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleHeartRateBean> CREATOR = new Creator<BleHeartRateBean>() {
        @Override
        public BleHeartRateBean createFromParcel(Parcel in) {
            return new BleHeartRateBean(in);
        }

        @Override
        public BleHeartRateBean[] newArray(int size) {
            return new BleHeartRateBean[size];
        }
    };
}
