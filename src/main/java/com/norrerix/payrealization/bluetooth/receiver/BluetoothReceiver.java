/*
 * Turns Bluetooth adapter state broadcasts into event-bus posts: STATE_OFF posts BLUETOOTH_OFF and
 * STATE_ON posts BLUETOOTH_ON. Other states, such as turning on or turning off, post nothing. Two
 * static helpers query the default adapter directly, without needing the receiver.
 */
package com.norrerix.payrealization.bluetooth.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrerix.payrealization.bluetooth.common.EventCode;
import com.norrerix.payrealization.event.EventBusUtil;

public class BluetoothReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
					
		// When the intent lacks the extra, the lookup yields BluetoothAdapter.ERROR, which matches
		// neither branch, so nothing is posted.
		if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_OFF) {
			EventBusUtil.post(EventCode.BLUETOOTH_OFF);
		} else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
			EventBusUtil.post(EventCode.BLUETOOTH_ON);
		}
		
	}
	
	public static boolean isBlueToothOpen() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return false;
        }
        if (mBluetoothAdapter.isEnabled()) {
            return true;
        }
        return false;
    }

	/**
	 * Returns true whenever the device has an adapter, even a disabled one. isBlueToothOpen also
	 * requires the adapter to be enabled.
	 */
	public static boolean isBlueToothSport() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			return false;
		}
		return true;
	}
}
