/*
 * Holds the five strings CardResponseParser.getRechargeBean pulls from a card reply, which can
 * travel through a Parcel and print as JSON-like text.
 */
package com.melsadex.ble.bean.se;

import android.os.Parcel;
import android.os.Parcelable;

public class SeRechargeBean implements Parcelable {
    /**
     * All five stay null when the reply's status is not "9000"; after an extraction error the
     * fields before the failing one are set and the rest are null.
     */
    public String preRechargeBalance;
    public String rechargeTranNumber;
    public String pseudoRandomNumber;
    public String mac1;
    public String rechargeOriginal;

    public SeRechargeBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: balance, transaction number, random number,
        // mac1, original data.
        dest.writeString(this.preRechargeBalance);
        dest.writeString(this.rechargeTranNumber);
        dest.writeString(this.pseudoRandomNumber);
        dest.writeString(this.mac1);
        dest.writeString(this.rechargeOriginal);
    }

    protected SeRechargeBean(Parcel in) {
        this.preRechargeBalance = in.readString();
        this.rechargeTranNumber = in.readString();
        this.pseudoRandomNumber = in.readString();
        this.mac1 = in.readString();
        this.rechargeOriginal = in.readString();
    }

    public static final Creator<SeRechargeBean> CREATOR = new Creator<SeRechargeBean>() {
        @Override
        public SeRechargeBean createFromParcel(Parcel in) {
            return new SeRechargeBean(in);
        }

        @Override
        public SeRechargeBean[] newArray(int size) {
            return new SeRechargeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Null fields print as "null" in quotes, since the values are concatenated without checks.
        return "{" +
                "\"preRechargeBalance\":\"" + preRechargeBalance + '\"' +
                ",\"rechargeTranNumber\":\"" + rechargeTranNumber + '\"' +
                ",\"pseudoRandomNumber\":\"" + pseudoRandomNumber + '\"' +
                ",\"mac1\":\"" + mac1 + '\"' +
                ",\"rechargeOriginal\":\"" + rechargeOriginal + '\"' +
                '}';
    }
}
