/*
 * Holds a sedentary-reminder setting: the weekdays, the interval, and a start and end time, all
 * kept as strings. The fields are parcelled in the order week, interval, startTime, endTime, and
 * the Parcel constructor reads them in that same order; changing only one side would shift every
 * later value into the wrong field. toString gives a JSON-like view with every value quoted.
 */
package com.melsadex.ble.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 久坐提醒
 *
 */

public class BleSedentaryRemindBean implements Parcelable {

    /**
     * Kept as plain text; nothing here parses or checks it, so its format is set by whoever fills
     * the bean.
     */
    private String week;
    /**
     * Also kept as text, with no unit given and no check that it is numeric.
     */
    private String interval;
    /**
     * Start and end are never compared, so an end earlier than the start is accepted.
     */
    private String startTime;
    private String endTime;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "{" +
                "\"week\":\"" + week + "\"" +
                ",\"interval\":\"" + interval + "\"" +
                ",\"startTime\":\"" + startTime + "\"" +
                ",\"endTime\":\"" + endTime + "\"" +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are allowed: writeString records null and readString returns null, so nulls
        // survive the round trip.
        dest.writeString(this.week);
        dest.writeString(this.interval);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
    }

    public BleSedentaryRemindBean() {
    }

    protected BleSedentaryRemindBean(Parcel in) {
        this.week = in.readString();
        this.interval = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
    }

    public static final Parcelable.Creator<BleSedentaryRemindBean> CREATOR = new Parcelable.Creator<BleSedentaryRemindBean>() {
        @Override
        public BleSedentaryRemindBean createFromParcel(Parcel source) {
            return new BleSedentaryRemindBean(source);
        }

        @Override
        public BleSedentaryRemindBean[] newArray(int size) {
            return new BleSedentaryRemindBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
