/*
 * Holds a mac2 value with its order ID and transaction time, the result type of the recharge mac2
 * calls, and is parcelable between Android components.
 */
package com.norrerix.etublecore.business.recharge.zhihui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * bean
 */
public class Mac2Bean implements Parcelable {
    public String mac2;
    /**
     * Unlike the other order beans, orderId has no -1 default and starts at 0.
     */
    public int orderId;
    public String transTime;

    public static final Creator<Mac2Bean> CREATOR = new Creator<Mac2Bean>() {
        @Override
        public Mac2Bean createFromParcel(Parcel in) {
            return new Mac2Bean(in);
        }

        @Override
        public Mac2Bean[] newArray(int size) {
            return new Mac2Bean[size];
        }
    };

    public Mac2Bean() {
    }

    /**
     * Reads a string, an int, then a string, matching writeToParcel. A null mac2 or transTime
     * round-trips as null.
     */
    public Mac2Bean(Parcel in) {
        mac2 = in.readString();
        orderId = in.readInt();
        transTime = in.readString();
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("mac2: ").append(mac2);
        buf.append(", orderId: ").append(orderId);
        buf.append(", transTime: ").append(transTime);
        return "[ " + buf + " ]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac2);
        dest.writeInt(orderId);
        dest.writeString(transTime);
    }
}
