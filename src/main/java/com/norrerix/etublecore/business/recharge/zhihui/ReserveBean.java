/*
 * Holds the result of reserving a recharge order and passes it between Android components as a
 * Parcelable: order number and ID, amount, the two alias codes, transaction time and wallet
 * balance. Both money values travel as decimal strings, so the BigDecimal values keep their exact
 * precision.
 */
package com.norrerix.etublecore.business.recharge.zhihui;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * bean
 */
public class ReserveBean implements Parcelable {
    public String orderNo;
    public int orderId = -1;
    public BigDecimal amount;
    public String outAliasCode;
    public String inAliasCode;
    public String transTime;
    public BigDecimal accBalance; // 钱包余额

    public static final Creator<ReserveBean> CREATOR = new Creator<ReserveBean>() {
        @Override
        public ReserveBean createFromParcel(Parcel in) {
            return new ReserveBean(in);
        }

        @Override
        public ReserveBean[] newArray(int size) {
            return new ReserveBean[size];
        }
    };

    public ReserveBean() {
    }

    /**
     * Reads in parcel order, not declaration order: outAliasCode, orderId, orderNo, inAliasCode,
     * amount, transTime, accBalance. writeToParcel must keep exactly this sequence.
     */
    public ReserveBean(Parcel in) {
        outAliasCode = in.readString();
        orderId = in.readInt();
        orderNo = in.readString();
        inAliasCode = in.readString();
        // writeToParcel writes "0" for a null amount or balance, so these constructions never
        // receive null, but a null value comes back as zero.
        amount = new BigDecimal(in.readString());
        transTime = in.readString();
        accBalance = new BigDecimal(in.readString()); // 钱包余额
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("outAliasCode: ").append(outAliasCode);
        buf.append(", orderId: ").append(orderId);
        buf.append(", inAliasCode: ").append(inAliasCode);
        buf.append(", amount: ").append(amount);
        buf.append(", transTime: ").append(transTime);
        buf.append(", accBalance: ").append(accBalance);
        return "[ " + buf + " ]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(outAliasCode);
        dest.writeInt(orderId);
        dest.writeString(orderNo);
        dest.writeString(inAliasCode);
        dest.writeString(null == amount ? "0" : amount.toString());
        dest.writeString(transTime);
        dest.writeString(null == accBalance ? "0" : accBalance.toString());
    }
}
