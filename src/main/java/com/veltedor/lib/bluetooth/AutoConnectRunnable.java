/*
 * Replaces the core's current GATT connection with an auto-connecting one to the given device: any
 * open handle is closed first, and the new handle is stored back on the shared core.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothDevice;

final class AutoConnectRunnable implements Runnable {
	private BluetoothCore core;
	private final BluetoothDevice device;

	AutoConnectRunnable(BluetoothCore core, BluetoothDevice device) {
		this.core = core;
		this.device = device;
	}

	@Override
	public final void run() {
		if (core.mBluetoothGatt != null) {
			try {
				core.mBluetoothGatt.close();
				core.mBluetoothGatt = null;
			} catch (Exception e) {
			}
		}

		// Passing true asks Android to connect in the background whenever the device becomes
		// reachable, instead of making one direct attempt.
		core.mBluetoothGatt = device.connectGatt(core.context, true, core.gattCallback);
	}
}
