/*
 * Wraps a scanned device with its signal strength. Equality follows the device address, so repeat
 * sightings can be found in lists, and the natural order puts stronger signals first.
 */
package nanjing.etu.com.jar;

public class ExtendedBluetoothDevice implements Comparable<ExtendedBluetoothDevice> {
	int rssi;
	public BluetoothDeviceTemp device;

	public ExtendedBluetoothDevice(BluetoothDeviceTemp device, int rssi) {
		this.device = device;
		this.rssi = rssi;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof ExtendedBluetoothDevice) {
			ExtendedBluetoothDevice that = (ExtendedBluetoothDevice) o;
			return this.device.getAddress().equals(that.device.getAddress());
		} else {
			return super.equals(o);
		}
	}

	public BluetoothDeviceTemp getDevice() {
		return device;
	}

	public void setDevice(BluetoothDeviceTemp device) {
		this.device = device;
	}

	@Override
	public int compareTo(ExtendedBluetoothDevice another) {
		// Orders by rssi, highest first: with this at -40 and another at -70 the result is -1, so
		// this sorts earlier.
		if (another.rssi > this.rssi) {
			return 1;
		} else if (another.rssi < this.rssi) {
			return -1;
		} else {
			return 0;
		}
	}
}
