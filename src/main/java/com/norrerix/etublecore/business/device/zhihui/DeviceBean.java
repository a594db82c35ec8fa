/*
 * Carries one bound device's fields, filled from server JSON by ZhihuiDevice, and can be passed
 * between Android components as a Parcelable.
 */
package com.norrerix.etublecore.business.device.zhihui;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceBean implements Parcelable {

    public int id;
    //昵称
    public String name;
    //激活码
    public String code;
    //终端序列号
    public String psgnCode;
    // 别名code
    public String aliasCode;
    public String firmwareVersion;
    public String remark;
    //当前使用标记
    public boolean crtFlag;
    //使用的时间
    public String updateTime;

    public DeviceBean(){}

    /**
     * Reads in the exact order writeToParcel writes: id, six strings, the crtFlag byte, then
     * updateTime; adding or moving a field in only one of the two shifts every later read.
     */
    public DeviceBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        code = in.readString();
        psgnCode = in.readString();
        aliasCode = in.readString();
        firmwareVersion = in.readString();
        remark = in.readString();
        // The boolean goes through a byte: writeToParcel stores 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        crtFlag = in.readByte() != 0;
        updateTime = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild beans; newArray only sizes the array
     * and leaves every slot null.
     */
    public static final Creator<DeviceBean> CREATOR = new Creator<DeviceBean>() {
        @Override
        public DeviceBean createFromParcel(Parcel in) {
            return new DeviceBean(in);
        }

        @Override
        public DeviceBean[] newArray(int size) {
            return new DeviceBean[size];
        }
    };

    @Override
    public String toString() {
        return "[ "
            + "id: " + id
            + ", name: " + name
            + ", code: " + code
            + ", psgnCode: " + psgnCode
            + ", aliasCode: " + aliasCode
            + ", firmwareVersion: " + firmwareVersion
            + ", remark: " + remark
            + ", crtFlag: " + crtFlag
            + ", updateTime: " + updateTime
            + " ]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(psgnCode);
        dest.writeString(aliasCode);
        dest.writeString(firmwareVersion);
        dest.writeString(remark);
        dest.writeByte((byte) (crtFlag ? 1 : 0));
        dest.writeString(updateTime);
    }
}
