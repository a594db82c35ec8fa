package nanjing.etu.com.jar;

/**
 * Name and address of a scanned Bluetooth device, kept apart from android.bluetooth.BluetoothDevice.
 */
public class BluetoothDeviceTemp {

	private String name;
	private String address;

	public BluetoothDeviceTemp(String name, String address) {
		this.name = name;
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
