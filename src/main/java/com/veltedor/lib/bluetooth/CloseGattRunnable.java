/*
 * Closes and clears the core's shared GATT handle, and does nothing when no handle is held, so a
 * second call is harmless.
 */
package com.veltedor.lib.bluetooth;

import com.veltedor.lib.utils.LogPut;

final class CloseGattRunnable implements Runnable {
	private BluetoothCore core;

	CloseGattRunnable(BluetoothCore core) {
		this.core = core;
	}

	@Override
	public final void run() {
		LogPut.xrzPrint("close=close close==");
		if (core.mBluetoothGatt == null) {
			return;
		}

		core.mBluetoothGatt.close();
		core.mBluetoothGatt = null;
	}
}
