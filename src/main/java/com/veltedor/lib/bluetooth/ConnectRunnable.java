/*
 * Starts a direct, one-shot GATT connection to a device. It saves the address under the "Address"
 * preferences, turns off reconnection, closes any previous handle, records the address as the
 * core's lastAddress and stores the new handle.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;
import android.util.Log;

final class ConnectRunnable implements Runnable {
	private BluetoothCore core;
	private final String address;
	private final BluetoothDevice device;

	ConnectRunnable(BluetoothCore core, String address, BluetoothDevice device) {
		this.core = core;
		this.address = address;
		this.device = device;
	}

	@Override
	public final void run() {
		SharedPreferences sp = core.context.getSharedPreferences("Address", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("address", address);
		// commit writes synchronously, so the address is saved before the connection attempt
		// starts.
		editor.commit();
		core.reconnectFlag = false;

		if (core.mBluetoothGatt != null) {
			core.mBluetoothGatt.close();
			core.mBluetoothGatt = null;
		}

		Log.i("xju", "xju =call=connect===========================================");
		core.lastAddress = address;
		// autoConnect false makes a single direct attempt; on errors GattEventCallback retries
		// through lastAddress.
		core.mBluetoothGatt = device.connectGatt(core.context, false, core.gattCallback);
	}
}
