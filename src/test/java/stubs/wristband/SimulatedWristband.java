// Test-side part of the wristband stand-in (stubs.wristband.Wristband stands in for the NJLH "PaPa" wristband): the
// phone's Bluetooth under Robolectric. It switches the simulated adapter on, lets LE scans find the wristband under
// its name and address (ShadowBluetoothLeScanner), and answers GATT connections to it (ShadowBluetoothDevice's
// connection interceptor): service FFF0 with write characteristic FFF1 and notify characteristic FFF2 (descriptor
// 2902). Every packet the app writes to FFF1 goes to the wristband; its answer packets come back through the app's
// own BluetoothGattCallback.onCharacteristicChanged once the app has switched notifications on. Robolectric
// acknowledges each write at once (onCharacteristicWrite on the writing thread), so answers come on that thread too.
package stubs.wristband;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class SimulatedWristband {

	static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	static final UUID WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	static final UUID NOTIFY = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
	static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private SimulatedWristband() {
	}

	/**
	 * Makes the wristband reachable in this test: the adapter on, the wristband in range of scans, connections to its
	 * address answered by it. Call it in the test's set-up (Robolectric gives every test a new adapter). It also
	 * drops the BLE layer's singletons that a previous test in the same sandbox left behind (BleUtils' library
	 * instance, BlePlatform's instances and facades), which would still hold the previous test's adapter.
	 */
	public static BluetoothDevice install(final Wristband band) {
		forgetPreviousTest();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = adapter.getRemoteDevice(band.address);
		ShadowBluetoothDevice shadowDevice = shadowOf(device);
		shadowDevice.setName(band.name);
		shadowDevice.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
			@Override
			public void onNewGattConnection(BluetoothGatt gatt) {
				attach(band, gatt);
			}
		});
		shadowOf(adapter.getBluetoothLeScanner())
				.addScanResult(new ScanResult(device, null, band.rssi, SystemClock.elapsedRealtimeNanos()));
		return device;
	}

	/**
	 * A new GATT client to the wristband: its services become discoverable, the app's callback is relayed through
	 * the wristband, and the link comes up on the main looper (after connectGatt has returned, as on a phone).
	 */
	static void attach(Wristband band, BluetoothGatt gatt) {
		final ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(write);
		service.addCharacteristic(notify);
		shadowGatt.addDiscoverableService(service);
		shadowGatt.allowCharacteristicNotification(notify);
		shadowGatt.setGattCallback(new Relay(band, shadowGatt.getGattCallback(), notify));
		final String address = band.address;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				shadowGatt.notifyConnection(address);
			}
		});
	}

	/** The app's callback, with the wristband between the app's writes and its notifications. */
	static final class Relay extends BluetoothGattCallback {
		private final Wristband band;
		private final BluetoothGattCallback app;
		private final BluetoothGattCharacteristic notify;
		private volatile boolean notifying;

		Relay(Wristband band, BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
			this.band = band;
			this.app = app;
			this.notify = notify;
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			app.onConnectionStateChange(gatt, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			app.onServicesDiscovered(gatt, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			if (CLIENT_CONFIG.equals(descriptor.getUuid()) && NOTIFY.equals(descriptor.getCharacteristic().getUuid())) {
				notifying = Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, descriptor.getValue());
			}
			app.onDescriptorWrite(gatt, descriptor, status);
		}

		/** The packet goes to the wristband before the app writes its next one; the answer follows the ack. */
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			List<byte[]> answer = band.write(characteristic.getValue());
			app.onCharacteristicWrite(gatt, characteristic, status);
			if (!notifying) {
				return;
			}
			for (byte[] packet : answer) {
				notify.setValue(packet);
				app.onCharacteristicChanged(gatt, notify, packet);
			}
		}
	}

	/** Drops the BLE layer's static instances, as a new app process would start without them. */
	static void forgetPreviousTest() {
		try {
			setStatic("com.veltedor.leve.bluetooth.BleUtils", "instance", null);
			setStatic("com.veltedor.leve.bluetooth.BleUtils", "mCallBackListen", null);
			setStatic("com.melsadex.ble.connection.BlePlatform", "instance", null);
			setStatic("com.melsadex.ble.connection.BlePlatform", "secondaryInstance", null);
			Field cache = Class.forName("com.melsadex.ble.connection.BlePlatform").getDeclaredField("apiCache");
			cache.setAccessible(true);
			((Map<?, ?>) cache.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void setStatic(String className, String name, Object value) throws ReflectiveOperationException {
		Field field = Class.forName(className).getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
