/*
 * Carries one pending recharge order found on the server and passes it between Android components
 * as a Parcelable. The amount travels as its decimal string, so the BigDecimal keeps its exact
 * precision across the parcel.
 */
package com.norrerix.etublecore.business.recharge.zhihui;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * 关联圈存订单
 */
public class FrOrderBean implements Parcelable {
    public BigDecimal amount;
    public String orderNo;
    public String transTime;
    public String outAliasCode;
    public String inAliasCode;
    /**
     * Defaults to -1 until a value is assigned.
     */
    public int orderId = -1;// 订单ID
    public boolean hung;// 是否挂账

    public static final Creator<FrOrderBean> CREATOR = new Creator<FrOrderBean>() {
        @Override
        public FrOrderBean createFromParcel(Parcel in) {
            return new FrOrderBean(in);
        }

        @Override
        public FrOrderBean[] newArray(int size) {
            return new FrOrderBean[size];
        }
    };

    public FrOrderBean() {
    }

    public FrOrderBean(Parcel in) {
        // new BigDecimal throws on a null or non-numeric string. writeToParcel writes "0" for a
        // null amount, so a parcel it produced always parses, but a null amount comes back as
        // zero.
        amount = new BigDecimal(in.readString());
        orderNo = in.readString();
        transTime = in.readString();
        outAliasCode = in.readString();
        inAliasCode = in.readString();
        orderId = in.readInt();
        // hung is stored as one byte, 1 or 0, and any nonzero byte reads back as true.
        hung = in.readByte() != 0;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("amount: ").append(amount);
        buf.append(", orderNo: ").append(orderNo);
        buf.append(", transTime: ").append(transTime);
        buf.append(", outAliasCode: ").append(outAliasCode);
        buf.append(", inAliasCode: ").append(inAliasCode);
        buf.append(", orderId: ").append(orderId);
        buf.append(", hung: ").append(hung);
        return "[ " + buf + " ]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(null == amount ? "0" : amount.toString());
        dest.writeString(orderNo);
        dest.writeString(transTime);
        dest.writeString(outAliasCode);
        dest.writeString(inAliasCode);
        dest.writeInt(orderId);
        dest.writeByte((byte) (hung ? 1 : 0));
    }
}
