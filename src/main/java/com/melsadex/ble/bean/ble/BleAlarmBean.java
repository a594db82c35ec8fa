/*
 * Holds one alarm entry (an ID, an on/off flag, a repeat string, an hour and a minute) and passes
 * it between Android components as a Parcelable. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so a new field must go at the same position in both
 * methods.
 */
package com.melsadex.ble.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

public class BleAlarmBean implements Parcelable {

    public int alarmId; // ID
    public boolean alarmSwitch; // 开关
    public String repeat; // 星期
    public int hour; // 小时
    public int minutes; // 分钟

    public BleAlarmBean() {
    }

    public BleAlarmBean(Parcel in) {
        alarmId = in.readInt();
        // The flag is sent as one byte, 1 or 0, to match writeToParcel, and any non-zero byte
        // reads back as true.
        alarmSwitch = in.readByte() != 0;
        repeat = in.readString();
        hour = in.readInt();
        minutes = in.readInt();
    }

    @Override
    public String toString() {
        // The key is written as "id", not alarmId, and every value is quoted; for example, hour 7
        // gives "hour":"7", and a null repeat gives "repeat":"null".
        return "{" +
                "\"id\":\"" + alarmId + "\"" +
                ",\"alarmSwitch\":\"" + alarmSwitch + "\"" +
                ",\"repeat\":\"" + repeat + "\"" +
                ",\"hour\":\"" + hour + "\"" +
                ",\"minutes\":\"" + minutes + "\"" +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(alarmId);
        dest.writeByte((byte) (alarmSwitch ? 1 : 0));
        dest.writeString(repeat);
        dest.writeInt(hour);
        dest.writeInt(minutes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleAlarmBean> CREATOR = new Creator<BleAlarmBean>() {
        @Override
        public BleAlarmBean createFromParcel(Parcel in) {
            return new BleAlarmBean(in);
        }

        @Override
        public BleAlarmBean[] newArray(int size) {
            return new BleAlarmBean[size];
        }
    };
}
