/*
 * Runs on the UI thread for each scan hit and reports devices whose name begins with "ci" in any
 * letter case, once per address per scan. Devices missing a name or address are skipped. Each new
 * device is added to reader.devices before deviceListener hears of it as a ScannedDevice whose id
 * is address followed by name.
 */
package com.ixreno.card;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.util.Locale;

class DeviceFoundTask implements Runnable {
    final BluetoothDevice device;
    final int rssi;
    final ScanCallback2 callback;

    DeviceFoundTask(ScanCallback2 scanCallback2, BluetoothDevice bluetoothDevice, int rssi) {
        this.callback = scanCallback2;
        this.device = bluetoothDevice;
        this.rssi = rssi;
    }

    public void run() {
        int next;
        BleCardReader reader = this.callback.reader;
        if (this.device != null && this.device.getName() != null && this.device.getAddress() != null) {
            Log.d("Magic----addDevice", this.device.getName());
            if (this.device.getName().toLowerCase(Locale.ROOT).startsWith("ci")) {
                String address = this.device.getAddress();
                // isNew drops to 0 on the first address match and stays 0. With saved addresses A
                // and B and a hit from B, index 0 leaves it at 1 and index 1 sets it to 0, so
                // nothing is added.
                int index = 0;
                int isNew = 1;
                while (index < reader.devices.size()) {
                    if (reader.devices.get(index).getAddress().equals(address)) {
                        next = 0;
                    } else {
                        next = isNew;
                    }
                    index++;
                    isNew = next;
                }
                if (isNew != 0) {
                    reader.devices.add(this.device);
                    ScannedDevice scannedDevice = new ScannedDevice();
                    scannedDevice.setName(this.device.getName());
                    scannedDevice.setAddress(this.device.getAddress());
                    scannedDevice.setId(this.device.getAddress() + this.device.getName());
                    scannedDevice.setRssi(this.rssi);
                    reader.deviceListener.IscanningDevice(scannedDevice);
                }
            }
        }
    }
}
