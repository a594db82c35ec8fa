/*
 * Collects card readers while a scan runs. Each device whose advertisement passes
 * isCardAdvertisement is added once to the owner's device list, keyed by MAC. devicesByMac always
 * holds the latest BluetoothDevice seen for that MAC.
 */
package com.alnebex.card;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

final class ScanCallback implements BluetoothAdapter.LeScanCallback
{
	private BluetoothCardService	owner;

	ScanCallback(BluetoothCardService parent)
	{
		owner = parent;
	}

	@Override
	public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
	{
		if ((device != null) && (BluetoothCardService.isCardAdvertisement(scanRecord)))
		{
			String mac = device.getAddress();
			// Later sightings keep the rssi, name and model from the first one.
			if (!owner.devicesByMac.containsKey(mac))
			{
				Dev dev = new Dev();
				dev.setRssi(rssi);
				dev.setMac(mac);
				dev.setId(BluetoothCardService.formatMac(mac));
				dev.setName(TextUtils.isEmpty(device.getName()) ? "UNKNOW" : device.getName());
				dev.setModel(BluetoothCardService.lookupModel(dev.getName()));

				owner.devices.add(dev);
			}
			owner.devicesByMac.put(mac, device);
		}
	}
}
