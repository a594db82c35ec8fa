/*
 * Carries the issuer, card number and validity date that CardResponseParser.getCardInfo reads from
 * a card-info reply, and lets them pass through a Parcel or print as JSON-like text.
 */
package com.melsadex.ble.bean.se;

import android.os.Parcel;
import android.os.Parcelable;

public class SeCardNumberBean implements Parcelable {
    public String cardIssuer;
    public String cardNumber;
    public String validityDate;

    public SeCardNumberBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order, so the two must change together.
        dest.writeString(this.cardIssuer);
        dest.writeString(this.cardNumber);
        dest.writeString(this.validityDate);
    }

    protected SeCardNumberBean(Parcel in) {
        this.cardIssuer = in.readString();
        this.cardNumber = in.readString();
        this.validityDate = in.readString();
    }

    public static final Creator<SeCardNumberBean> CREATOR = new Creator<SeCardNumberBean>() {
        @Override
        public SeCardNumberBean createFromParcel(Parcel in) {
            return new SeCardNumberBean(in);
        }

        @Override
        public SeCardNumberBean[] newArray(int size) {
            return new SeCardNumberBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Null fields print as the word null in quotes, e.g. a bean from a failed read gives
        // {"cardIssuer":"null",...}.
        return "{" +
                "\"cardIssuer\":\"" + cardIssuer + '\"' +
                ",\"cardNumber\":\"" + cardNumber + '\"' +
                ",\"validityDate\":\"" + validityDate + '\"' +
                '}';
    }
}
