package com.veltedor.lib.bluetooth;

/**
 * Called by GattEventCallback when a connect attempt ends with a GATT error while a client is still open: drops
 * that link before the core closes the client and retries.
 */
final class GattExceptionHandler {
	private BluetoothCore core;

	GattExceptionHandler(BluetoothCore core) {
		this.core = core;
	}

	final void bluetoothExceptionHandling() {
		if (core.mBluetoothGatt != null) {
			core.mBluetoothGatt.disconnect();
		}
	}
}
