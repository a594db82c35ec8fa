/*
 * Describes a scanned BLE device by ID, name, MAC, model, maker and signal, so it can be
 * parcelled, compared and sorted. Identity rests on the MAC: equals and hashCode treat two beans
 * with the same non-empty MAC as one device and otherwise fall back to object identity. compareTo
 * hands off to compareSignal, which orders by signal from high to low, so sorting a list puts the
 * strongest device first. The string fields start as empty strings, but the setters and the Parcel
 * constructor can still store null.
 */
package com.melsadex.ble.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Comparable is raw here, so compareTo takes any Object and casts it itself.
 */
public class BleDeviceBean implements Parcelable, Comparable {
    private String id = "";
    private String name = "";
    private String mac = "";
    private String model = "";
    private String maker = "";
    /**
     * A larger value sorts earlier; the code fixes no unit or range for it.
     */
    private int signal;

    @Override
    public int compareTo(Object o) {
        // An argument that is not a BleDeviceBean throws ClassCastException, and a null argument
        // fails inside compareSignal with NullPointerException.
        return compareSignal((BleDeviceBean) o);
    }

    public BleDeviceBean() {
    }


    /**
     * Reads in the same order writeToParcel writes; moving either side alone would put each value
     * into the wrong field.
     */
    protected BleDeviceBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        mac = in.readString();
        model = in.readString();
        maker = in.readString();
        signal = in.readInt();
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getMaker() {
        return maker;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    @Override
    public String toString() {
        return "{" +
                "\"id\": \"" + id + "\"" +
                ",\"name\": \"" + name + "\"" +
                ",\"mac\": \"" + mac + "\"" +
                ",\"model\": \"" + model + "\"" +
                ",\"maker\": \"" + maker + "\"" +
                ",\"signal\": \"" + signal + "\"" +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BleDeviceBean) {
            String argumentMac = ((BleDeviceBean) obj).mac;
            // The MAC decides equality only when both MACs are non-empty; if either is null or
            // empty, the check drops to reference identity, so a bean without a MAC equals only
            // itself.
            if (!TextUtils.isEmpty(argumentMac) && !TextUtils.isEmpty(mac)) {
                return argumentMac.equals(mac);
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Matches equals: a non-empty MAC decides the hash, otherwise the instance hash is used.
        if (!TextUtils.isEmpty(mac)) {
            return mac.hashCode();
        }
        return super.hashCode();
    }


    /**
     * Compares the two signals directly instead of subtracting, so extreme values cannot overflow.
     * Example: for signals -70 (this bean) and -40 (the other), otherSignal is larger, so the
     * method returns 1 and the -40 device sorts first.
     */
    public int compareSignal(BleDeviceBean bleDeviceBean) {
        int otherSignal = bleDeviceBean.signal;
        if (otherSignal > signal) {
            return 1;
        } else if (otherSignal < signal) {
            return -1;
        } else
            return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(mac);
        dest.writeString(model);
        dest.writeString(maker);
        dest.writeInt(signal);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleDeviceBean> CREATOR = new Creator<BleDeviceBean>() {
        @Override
        public BleDeviceBean createFromParcel(Parcel in) {
            return new BleDeviceBean(in);
        }

        @Override
        public BleDeviceBean[] newArray(int size) {
            return new BleDeviceBean[size];
        }
    };
}
