/*
 * Handles a requested disconnect. Setting iLaunchState to 1 makes the disconnect callback report
 * state 0 instead of flagging reconnection; reconnection and the saved address are cleared, and
 * the GATT is asked to disconnect only when both adapter and handle exist.
 */
package com.veltedor.lib.bluetooth;

import android.content.SharedPreferences;
import android.util.Log;

final class DisconnectRunnable implements Runnable {
	private BluetoothCore core;

	DisconnectRunnable(BluetoothCore core) {
		this.core = core;
	}

	@Override
	public final void run() {
		Log.i("xju", "xju =call =disconnect");
		core.iLaunchState = 1;
		core.reconnectFlag = false;

		SharedPreferences sp = core.context.getSharedPreferences("Address", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("address", "");
		editor.commit();

		if (core.mBluetoothAdapter != null && core.mBluetoothGatt != null) {
			core.mBluetoothGatt.disconnect();
		}
	}
}
