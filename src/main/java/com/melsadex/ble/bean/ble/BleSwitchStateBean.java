/*
 * Holds the on/off state of eight reminder switches: call, sms, notify, disconnect, raise,
 * lowMoney, sportTarget and sedentary. Each boolean is parcelled as one byte, 1 or 0, and the
 * Parcel constructor reads the eight bytes back in the same fixed order; adding or moving a field
 * on one side only would give each following value to the wrong switch. toString lists all eight
 * as quoted true or false.
 */
package com.melsadex.ble.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 查询提醒开关
 *
 */

public class BleSwitchStateBean implements Parcelable {

    /**
     * A new bean has every flag false, so a switch that is never set reads as off.
     */
    public boolean call;
    public boolean sms;
    public boolean notify;
    public boolean disconnect;
    public boolean raise;
    public boolean lowMoney;
    public boolean sportTarget;
    public boolean sedentary;

    public BleSwitchStateBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (call ? 1 : 0));
        dest.writeByte((byte) (sms ? 1 : 0));
        dest.writeByte((byte) (notify ? 1 : 0));
        dest.writeByte((byte) (disconnect ? 1 : 0));
        dest.writeByte((byte) (raise ? 1 : 0));
        dest.writeByte((byte) (lowMoney ? 1 : 0));
        dest.writeByte((byte) (sportTarget ? 1 : 0));
        dest.writeByte((byte) (sedentary ? 1 : 0));
    }

    protected BleSwitchStateBean(Parcel in) {
        // Any non-zero byte counts as on.
        call = in.readByte() != 0;
        sms = in.readByte() != 0;
        notify = in.readByte() != 0;
        disconnect = in.readByte() != 0;
        raise = in.readByte() != 0;
        lowMoney = in.readByte() != 0;
        sportTarget = in.readByte() != 0;
        sedentary = in.readByte() != 0;
    }

    public static final Creator<BleSwitchStateBean> CREATOR = new Creator<BleSwitchStateBean>() {
        @Override
        public BleSwitchStateBean createFromParcel(Parcel in) {
            return new BleSwitchStateBean(in);
        }

        @Override
        public BleSwitchStateBean[] newArray(int size) {
            return new BleSwitchStateBean[size];
        }
    };

    @Override
    public String toString() {
        // Example: with only call and sedentary set, the output begins
        // {"call":"true","sms":"false" and ends "sedentary":"true"}.
        return "{" +
                "\"call\":\"" + call + "\"" +
                ",\"sms\":\"" + sms + "\"" +
                ",\"notify\":\"" + notify + "\"" +
                ",\"disconnect\":\"" + disconnect + "\"" +
                ",\"raise\":\"" + raise + "\"" +
                ",\"lowMoney\":\"" + lowMoney + "\"" +
                ",\"sportTarget\":\"" + sportTarget + "\"" +
                ",\"sedentary\":\"" + sedentary + "\"" +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
