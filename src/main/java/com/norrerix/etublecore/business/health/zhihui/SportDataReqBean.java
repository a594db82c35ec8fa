/*
 * Holds one day of step, distance and calorie totals for a device, parcelable between Android
 * components. ZhihuiHealth.syncSportData fills it from the server's records without setting
 * detail. uploadHealthData sends statDate, the three totals and detail, and leaves the bean's own
 * device fields out of each record.
 */
package com.norrerix.etublecore.business.health.zhihui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * bean
 */
public class SportDataReqBean implements Parcelable {
    public String deviceMaker;
    public String deviceCode;
    public String statDate;
    public int steps;
    public int distance;
    public int calories;
    public String detail;

    public static final Creator<SportDataReqBean> CREATOR = new Creator<SportDataReqBean>() {
        @Override
        public SportDataReqBean createFromParcel(Parcel in) {
            return new SportDataReqBean(in);
        }

        @Override
        public SportDataReqBean[] newArray(int size) {
            return new SportDataReqBean[size];
        }
    };

    public SportDataReqBean() {
    }

    /**
     * Field order must match writeToParcel: three strings, three ints, then detail. A mismatch
     * would, for example, read the steps value into distance.
     */
    public SportDataReqBean(Parcel in) {
        deviceMaker = in.readString();
        deviceCode = in.readString();
        statDate = in.readString();
        steps = in.readInt();
        distance = in.readInt();
        calories = in.readInt();
        detail = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel writes null strings as null and reads them back as null, so unset device fields
     * survive a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceMaker);
        dest.writeString(deviceCode);
        dest.writeString(statDate);
        dest.writeInt(steps);
        dest.writeInt(distance);
        dest.writeInt(calories);
        dest.writeString(detail);
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("deviceMaker: ").append(deviceMaker);
        buf.append(", deviceCode: ").append(deviceCode);
        buf.append(", statDate: ").append(statDate);
        buf.append(", steps: ").append(steps);
        buf.append(", distance: ").append(distance);
        buf.append(", calories: ").append(calories);
        buf.append(", detail: ").append(detail);
        return "[ " + buf + " ]";
    }
}
