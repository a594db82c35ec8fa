/*
 * Declares the Bluetooth service contract: device discovery, connecting and disconnecting, state
 * queries, and exchanging APDUs over a secure-element channel.
 */
package com.quanolia.blesevice;

import java.util.List;

public interface IBluetoothInterfaceService {

    public List<DeviceInfo> getDeviceInfoList();

    public int connectBluetoothDevice(DeviceInfo deviceInfo);

    public int getDeviceInfo(DeviceInfo deviceInfo);

    public void disconnectBluetoothDevice();

    public boolean queryBluetoothState();

    public boolean openSEChannel();

    public byte[] transiveAPDU(byte[] CMDAPDU);

    public void closeSEChannel();

}
