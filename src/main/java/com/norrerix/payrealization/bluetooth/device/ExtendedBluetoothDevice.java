/*
 * Pairs a device with its signal strength so that scan results can be de-duplicated by MAC and
 * sorted strongest first.
 */
package com.norrerix.payrealization.bluetooth.device;

public class ExtendedBluetoothDevice implements Comparable<ExtendedBluetoothDevice> {

	public BluetoothDeviceContent device;
	private int rssi;

	public ExtendedBluetoothDevice(BluetoothDeviceContent device,int rssi){
        this.device = device;
        this.rssi = rssi;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof ExtendedBluetoothDevice){
            ExtendedBluetoothDevice mReal = (ExtendedBluetoothDevice) o;
            // Needs a non-null device and MAC on both sides.
            return this.device.getMac().equals(mReal.device.getMac());
        }
        // Objects of any other type fall back to identity equality.
        return super.equals(o);
    }

	public BluetoothDeviceContent getDevice() {
		return device;
	}

	public void setDevice(BluetoothDeviceContent device) {
		this.device = device;
	}

	// 按信号强度从强到弱排序
	@Override
	public int compareTo(ExtendedBluetoothDevice o) {
		// Higher rssi sorts earlier: with this at -40 and the other at -70, the result is -1.
		if(o.rssi > this.rssi)
			return 1;
		else if(o.rssi < this.rssi)
			return -1;
		else
			return 0;
	}
}
