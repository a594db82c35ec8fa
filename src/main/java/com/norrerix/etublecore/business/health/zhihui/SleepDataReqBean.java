/*
 * Holds one day of sleep figures for a device and passes it between Android components as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * and ZhihuiHealth.uploadHealthData copies statDate, the two durations and detail into its JSON
 * body.
 */
package com.norrerix.etublecore.business.health.zhihui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 睡眠数据
 */
public class SleepDataReqBean implements Parcelable {
    public String deviceMaker;
    public String deviceCode;
    public String statDate;
    public int deepDuration;
    public int shallowDuration;
    public String detail;

    /**
     * Android uses this to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<SleepDataReqBean> CREATOR = new Creator<SleepDataReqBean>() {
        @Override
        public SleepDataReqBean createFromParcel(Parcel in) {
            return new SleepDataReqBean(in);
        }

        @Override
        public SleepDataReqBean[] newArray(int size) {
            return new SleepDataReqBean[size];
        }
    };

    public SleepDataReqBean() {
    }

    /**
     * Reads in the same order as writeToParcel: three strings, two ints, then detail. Reordering
     * either side shifts every later field.
     */
    public SleepDataReqBean(Parcel in) {
        deviceMaker = in.readString();
        deviceCode = in.readString();
        statDate = in.readString();
        deepDuration = in.readInt();
        shallowDuration = in.readInt();
        detail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceMaker);
        dest.writeString(deviceCode);
        dest.writeString(statDate);
        dest.writeInt(deepDuration);
        dest.writeInt(shallowDuration);
        dest.writeString(detail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("deviceMaker: ").append(deviceMaker);
        buf.append(", deviceCode: ").append(deviceCode);
        buf.append(", statDate: ").append(statDate);
        buf.append(", deepDuration: ").append(deepDuration);
        buf.append(", shallowDuration: ").append(shallowDuration);
        buf.append(", detail: ").append(detail);
        return "[ " + buf + " ]";
    }
}
