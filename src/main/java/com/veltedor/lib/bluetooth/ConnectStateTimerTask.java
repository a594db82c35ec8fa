/*
 * Timer task that marks the core connected, closes the GATT handle, runs the core's connect task
 * and resets the retry count. It then reports state 1 when iLaunchState is 0, or 3 when it is 2;
 * any other state reports nothing.
 */
package com.veltedor.lib.bluetooth;

import com.veltedor.leve.bluetooth.BleUtils;

import java.util.TimerTask;

final class ConnectStateTimerTask extends TimerTask {
	private BluetoothCore core;
	
	ConnectStateTimerTask(BluetoothCore core) {
		this.core = core;
	}

	@Override
	public final void run() {
		core.connectState = true;
		core.closeGatt();
		core.connectTask();
		core.retryCount = 0;

		if (BleUtils.mCallBackListen != null) {
			if (core.iLaunchState == 0) {
				BleUtils.mCallBackListen
						.getBluetoothConnectState(1);
			} else if (core.iLaunchState == 2) {
				BleUtils.mCallBackListen
						.getBluetoothConnectState(3);
			}
		}
	}
}
