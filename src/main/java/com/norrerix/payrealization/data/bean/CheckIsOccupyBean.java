/*
 * Serializable result holding one int flag, with a toString that renders it as quoted JSON-like
 * text, for example {"isRechargeAble":"1"}.
 */
package com.norrerix.payrealization.data.bean;

import android.os.Parcel;

import java.io.Serializable;

public class CheckIsOccupyBean implements Serializable {
    /**
     * 0 被其他用户冻结或者已绑定   1未被别人绑定或冻结 ,可继续绑定流程
     */
    public int isRechargeAble;

    public CheckIsOccupyBean(){}

    /**
     * Reads exactly one int from the parcel's current read position into isRechargeAble, so the
     * writer must have put that int there.
     */
    public CheckIsOccupyBean(Parcel in) {
        isRechargeAble = in.readInt();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");

        builder.append("\"isRechargeAble\":\"").append(isRechargeAble).append("\"");

        builder.append("}");
        return builder.toString();
    }


}
