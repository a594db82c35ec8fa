/*
 * Carries step detail for one date, a date string and a detailSteps string, parcelled in that
 * order. Because the Parcel constructor is protected, code outside the package and its subclasses
 * builds instances from a Parcel through CREATOR.
 */
package com.melsadex.ble.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 详细步数
 *
 */

public class BleSportDetailBean implements Parcelable {

    public String date;
    /**
     * The steps stay as one string that is never split or parsed here, so its inner layout is left
     * to the code that writes and reads it.
     */
    public String detailSteps;

    public BleSportDetailBean() {
    }

    @Override
    public String toString() {
        return "{" +
                "\"date\":\"" + date + "\"" +
                ",\"detailSteps\": \"" + detailSteps + "\"" +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(detailSteps);
    }

    protected BleSportDetailBean(Parcel in) {
        date = in.readString();
        detailSteps = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleSportDetailBean> CREATOR = new Creator<BleSportDetailBean>() {
        @Override
        public BleSportDetailBean createFromParcel(Parcel in) {
            return new BleSportDetailBean(in);
        }

        @Override
        public BleSportDetailBean[] newArray(int size) {
            return new BleSportDetailBean[size];
        }
    };
}
