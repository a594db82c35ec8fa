/*
 * Reports scan status: a scanning flag together with the devices found, parcelled as one object.
 * writeToParcel writes the flag as a byte and then a typed list, and the Parcel constructor reads
 * them back in that order, rebuilding each device through BleDeviceBean.CREATOR.
 */
package com.melsadex.ble.bean.ble;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 扫描和查找
 *
 */

public class BleScanningBean implements Parcelable {

    private boolean scanning;
    /**
     * The setter stores the list reference it is given, so the caller and this bean share one
     * list.
     */
    private List<BleDeviceBean> devices;

    public boolean getScanning() {
        return scanning;
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public List<BleDeviceBean> getDevices() {
        return devices;
    }

    public void setDevices(List<BleDeviceBean> devices) {
        this.devices = devices;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (scanning ? 1 : 0));
        // writeTypedList accepts null, and createTypedArrayList then returns null, so a null
        // device list survives the round trip.
        dest.writeTypedList(devices);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleScanningBean> CREATOR = new Creator<BleScanningBean>() {
        @Override
        public BleScanningBean createFromParcel(Parcel in) {
            return new BleScanningBean(in);
        }

        @Override
        public BleScanningBean[] newArray(int size) {
            return new BleScanningBean[size];
        }
    };

    public BleScanningBean() {
    }

    protected BleScanningBean(Parcel in) {
        scanning = in.readByte() != 0;
        devices = in.createTypedArrayList(BleDeviceBean.CREATOR);
    }
}
