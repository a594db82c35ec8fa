/*
 * Drives a GATT connection up to a ready card session. A successful connect starts service
 * discovery. Discovery looks up the BleCardParser service and enables notifications on it. The
 * successful descriptor write for the notify characteristic then creates the session and hands it
 * to the subclass through onSessionReady. After that, notifications and successful characteristic
 * writes are forwarded to the session. A disconnect closes the gatt and drops the session, so
 * later callbacks are ignored until a new session is built.
 */
package com.alnebex.card;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

public abstract class BleGattCallback extends BluetoothGattCallback
{
	/**
	 * Set on each successful discovery, possibly to null; a session is created only while it holds
	 * the found service.
	 */
	private BluetoothGattService	service;
	private BleCardParser			session;

	public abstract void onSessionReady(BleCardParser session);

	public static void log(String msg)
	{
		if (BluetoothCardService.debug)
			Log.w("PARSER", msg);
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
	{
		super.onCharacteristicChanged(gatt, characteristic);
		if (session != null)
		{
			session.onDataReceived(characteristic);
		}
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
	{
		super.onCharacteristicWrite(gatt, characteristic, status);
		if (status == BluetoothGatt.GATT_SUCCESS)
		{
			if (session != null)
			{
				session.onCharacteristicWrite(characteristic);
			}
		}
		else
		{
			log("onCharacteristicWrite Failed :" + characteristic.getUuid());
		}
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
	{
		super.onConnectionStateChange(gatt, status, newState);
		// A non-success status still closes the gatt when the new state is disconnected, so the
		// connection is released on both paths.
		if (status == BluetoothGatt.GATT_SUCCESS)
		{
			switch (newState)
			{
			case BluetoothProfile.STATE_CONNECTED:
				gatt.discoverServices();
				break;
			case BluetoothProfile.STATE_DISCONNECTED:
				gatt.close();
				session = null;
				break;
			default:
				break;
			}
		}
		else
		{
			log("CONNECT STATUS ERROR");
			if (newState == BluetoothProfile.STATE_DISCONNECTED)
			{
				gatt.close();
				session = null;
			}
		}
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
	{
		super.onDescriptorWrite(gatt, descriptor, status);
		if (status == BluetoothGatt.GATT_SUCCESS)
		{
			// Descriptor writes for other characteristics are only logged; the session is built
			// for the notify characteristic alone.
			if (descriptor.getCharacteristic().getUuid().equals(BleCardParser.notifyUuid))
			{
				if (service != null)
				{
					session = BleCardParser.getInstance(gatt);
					onSessionReady(session);
				}
			}

			if (BluetoothCardService.debug)
				log("onDescriptorWrite Success :" + descriptor.getCharacteristic().getUuid());
		}
		else
		{
			log("onDescriptorWrite Failed :" + descriptor.getCharacteristic().getUuid());
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status)
	{
		super.onServicesDiscovered(gatt, status);
		if (status == BluetoothGatt.GATT_SUCCESS)
		{
			service = gatt.getService(BleCardParser.serviceUuid);
			if (service != null)
			{
				BleCardParser.enableNotification(gatt, service, true);
			}
			else
			{
				log("Drariro BluetoothService Not Found");
			}
		}
		else
		{
			log("onServicesDiscovered Failed");
		}
	}
}
