/*
 * Translates Android GATT callbacks into BluetoothCore actions and into state codes for the
 * listeners in BleUtils. Notifications hand their bytes to the core, and each successful write
 * drops the head of the core's write queue and sends the next entry, so writes go out one at a
 * time. Connection changes lead to service discovery, a reported code, a retry or a reconnection
 * flag, depending on status, iLaunchState and the OTA flag. A successful discovery enables
 * notifications on the core's service.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import com.veltedor.leve.bluetooth.BleUtils;
import com.veltedor.lib.utils.LogPut;

/**
 * Routes GATT events to BluetoothCore.
 */
final class GattEventCallback extends BluetoothGattCallback {
	private BluetoothCore core;

	GattEventCallback(BluetoothCore core) {
		this.core = core;
	}
	
	@Override
	public final void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		core.handleNotifyData(characteristic.getValue());
	}
	
	@Override
	public final void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
	}
	
	@Override
	public final void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		// A failed write leaves the queue untouched, so the head entry stays and no further write
		// is sent from here.
		if (status != BluetoothGatt.GATT_SUCCESS || core.writeQueue == null) {
			return;
		}
		
		// Index 0 holds the entry just written; it is removed before the next one is sent, so an
		// empty queue ends the chain.
		if (core.writeQueue.size() != 0) {
			core.writeQueue.remove(0);
		}
		
		if (core.writeQueue.size() != 0) {
			core.writeData(core.writeQueue.get(0));
		}
	}
	
	@Override
	public final void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {
		LogPut.xrzPrint("BluetoothGattCallback =status======" + status);
		if (status == BluetoothGatt.GATT_SUCCESS) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				// With a stored handle, discovery continues the setup; without one, the connection
				// is restarted through connect or internalInterfaceConnect, depending on
				// iLaunchState.
				if (core.mBluetoothGatt != null) {
					core.mBluetoothGatt.discoverServices();
				} else if (core.iLaunchState == 0) {
					core.connect(core.lastAddress);
				} else {
					core.internalInterfaceConnect(core.lastAddress);
				}
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				LogPut.xrzPrint("STATE_DISCONNECTED==");
				// During OTA only state 0 is reported and the core is not closed; mCallBackListen
				// is not null-checked on this path.
				if (BleUtils.getInstance().evtOta) {
					BleUtils.mCallBackListen.getBluetoothConnectState(0);
				} else {
					core.connectState = false;
					core.close();
					try {
						// Blocks this callback thread for two seconds after closing, before the
						// disconnect is reported.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// iLaunchState 1 is set by DisconnectRunnable, so a requested disconnect
					// reports 0; any other state reports 2 and, when a state listener exists,
					// flags reconnection.
					if (core.iLaunchState == 1) {
						if (BleUtils.mCallBackListen != null) {
							BleUtils.mCallBackListen.getBluetoothConnectState(0);
						}
					} else {
						if (BleUtils.mCallBackListen != null) {
							BleUtils.mCallBackListen.getBluetoothConnectState(2);
						}
						if (BleUtils.mbleStateListener != null) {
							core.reconnectFlag = true;
							BleUtils.mbleStateListener.getbleConnectState(0);
						}
					}
				}
			}
		} else {
			LogPut.xrzPrint("STATE_DISCONNECTED=AND ERROR==");
			if (BleUtils.getInstance().evtOta) {
				BleUtils.mCallBackListen.getBluetoothConnectState(0);
			} else {
				if (core.iLaunchState == 0) {
					if (core.mBluetoothGatt != null) {
						core.exceptionHandler.bluetoothExceptionHandling();
						core.close();
					}
					
					// Example: a first failure while not connected makes retryCount 1, which is
					// below 2, so one retry follows. A second failure reaches 2 and reports 5, or
					// reports 2 with reconnection when already connected, and then resets the
					// count.
					core.retryCount++;
					if (core.retryCount < 2 && !core.connectState) {
						core.connect(core.lastAddress);
					} else {
						if (core.connectState) {
							if (BleUtils.mCallBackListen != null) {
								BleUtils.mCallBackListen.getBluetoothConnectState(2);
								if (BleUtils.mbleStateListener != null) {
									core.reconnectFlag = true;
									BleUtils.mbleStateListener.getbleConnectState(0);
								}
							}
						} else {
							if (BleUtils.mCallBackListen != null) {
								BleUtils.mCallBackListen.getBluetoothConnectState(5);
							}
						}
						core.retryCount = 0;
					}
				} else if (core.iLaunchState == 2) {
					if (BleUtils.mbleStateListener != null) {
						core.reconnectFlag = true;
						BleUtils.mbleStateListener.getbleConnectState(2);
					}
				} else {
					if (BleUtils.mCallBackListen != null) {
						BleUtils.mCallBackListen.getBluetoothConnectState(0);
					}
				}
				// Runs after every non-OTA error branch, so later events see the link as down.
				core.connectState = false;
			}
		}
	}
	
	@Override
	public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
		LogPut.xrzPrint("onServicesDiscovered =status======" + status);
		if (status == BluetoothGatt.GATT_SUCCESS) {
			// A failed discovery reports state 2 and leaves notifications unset.
			core.setNotification(core.getService());
		} else {
			if (BleUtils.mCallBackListen != null) {
				BleUtils.mCallBackListen.getBluetoothConnectState(2);
			}
		}
	}
}
