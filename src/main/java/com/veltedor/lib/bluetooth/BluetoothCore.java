package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veltedor.leve.bluetooth.BleAnalyze;
import com.veltedor.leve.bluetooth.BleUtils;
import com.veltedor.lib.utils.LogPut;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

/**
 * GATT link of the NJLH wristband library (written from its callers: BleUtils and the runnables, timer task and
 * callback of this package).
 * <p>
 * The wristband offers service FFF0 with a write characteristic FFF1 and a notify characteristic FFF2 (client
 * configuration descriptor 2902). Frames go out in packets of at most 20 bytes, one write at a time: the next
 * packet is written when onCharacteristicWrite acknowledges the previous one. Notifications are joined until the
 * length in a frame's bytes 2-3 is reached, then the frame goes to BleAnalyze.
 * <p>
 * The link counts as up (connectState, state 1 to the listener) once notifications are switched on after service
 * discovery and ConnectStateTimerTask has run.
 */
public final class BluetoothCore {
	static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	static final UUID WRITE_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	static final UUID NOTIFY_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
	static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	private static final int PACKET_SIZE = 20;
	/** time between switching notifications on and reporting the link as up */
	private static final long CONNECTED_DELAY_MS = 500;

	BluetoothGatt mBluetoothGatt;
	Context context;
	BluetoothGattCallback gattCallback;
	BluetoothAdapter mBluetoothAdapter;
	String lastAddress;
	boolean reconnectFlag;
	volatile boolean connectState;
	int retryCount;
	/** 0 connect asked by the app, 1 disconnect asked, 2 reconnect by the library */
	int iLaunchState;
	/** packets waiting to be written; the head is the one in flight */
	final List<byte[]> writeQueue = new ArrayList<byte[]>();
	GattExceptionHandler exceptionHandler;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final CloseGattRunnable closeGattRunnable;
	private final BleScannerHelper scannerHelper;
	private Timer connectTimer;
	private final ByteArrayOutputStream frameBuffer = new ByteArrayOutputStream();

	public BluetoothCore(Context context) {
		this.context = context;
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = manager == null ? null : manager.getAdapter();
		gattCallback = new GattEventCallback(this);
		exceptionHandler = new GattExceptionHandler(this);
		closeGattRunnable = new CloseGattRunnable(this);
		scannerHelper = new BleScannerHelper(context, mBluetoothAdapter);
	}

	public void startScan() {
		scannerHelper.startScan();
	}

	public void stopScan() {
		scannerHelper.stopScan();
	}

	public boolean isConnected() {
		return connectState;
	}

	/** connects as asked by the app; the listener hears 1 when the link is up, 5 when it failed */
	public void connect(String address) {
		if (mBluetoothAdapter == null) {
			return;
		}
		iLaunchState = 0;
		synchronized (writeQueue) {
			writeQueue.clear();
		}
		handler.post(new ConnectRunnable(this, address, mBluetoothAdapter.getRemoteDevice(address)));
	}

	/** reconnects by the library itself (autoConnect); the listener hears 3 when the link is up */
	void internalInterfaceConnect(String address) {
		if (mBluetoothAdapter == null) {
			return;
		}
		iLaunchState = 2;
		handler.post(new AutoConnectRunnable(this, mBluetoothAdapter.getRemoteDevice(address)));
	}

	/** the listener hears 0 once the link is down */
	public void disconnect() {
		handler.post(new DisconnectRunnable(this));
	}

	/** closes the GATT client on the main thread */
	void close() {
		handler.post(closeGattRunnable);
	}

	/** withdraws a close still waiting, so it cannot close the link that has just come up */
	void closeGatt() {
		handler.removeCallbacks(closeGattRunnable);
	}

	/** the connect task has run: drops its timer */
	void connectTask() {
		if (connectTimer != null) {
			connectTimer.cancel();
			connectTimer = null;
		}
	}

	BluetoothGattService getService() {
		BluetoothGatt gatt = mBluetoothGatt;
		return gatt == null ? null : gatt.getService(SERVICE_UUID);
	}

	/** switches notifications on, then reports the link as up after CONNECTED_DELAY_MS */
	void setNotification(BluetoothGattService service) {
		BluetoothGatt gatt = mBluetoothGatt;
		BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
		if (gatt == null || notify == null) {
			LogPut.xrzPrint("wristband service not found");
			if (BleUtils.mCallBackListen != null) {
				BleUtils.mCallBackListen.getBluetoothConnectState(2);
			}
			return;
		}
		gatt.setCharacteristicNotification(notify, true);
		BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG_UUID);
		if (descriptor != null) {
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			gatt.writeDescriptor(descriptor);
		}
		connectTask();
		connectTimer = new Timer();
		connectTimer.schedule(new ConnectStateTimerTask(this), CONNECTED_DELAY_MS);
	}

	/** queues a frame in packets of PACKET_SIZE and starts writing when nothing is in flight */
	public void send(byte[] frame) {
		synchronized (writeQueue) {
			boolean idle = writeQueue.isEmpty();
			for (int from = 0; from < frame.length; from += PACKET_SIZE) {
				int len = Math.min(PACKET_SIZE, frame.length - from);
				byte[] packet = new byte[len];
				System.arraycopy(frame, from, packet, 0, len);
				writeQueue.add(packet);
			}
			if (idle && !writeQueue.isEmpty()) {
				writeData(writeQueue.get(0));
			}
		}
	}

	void writeData(byte[] data) {
		BluetoothGatt gatt = mBluetoothGatt;
		BluetoothGattService service = getService();
		BluetoothGattCharacteristic write = service == null ? null : service.getCharacteristic(WRITE_UUID);
		if (gatt == null || write == null) {
			LogPut.xrzPrint("not connected, packet dropped");
			synchronized (writeQueue) {
				writeQueue.clear();
			}
			return;
		}
		write.setValue(data);
		if (!gatt.writeCharacteristic(write)) {
			LogPut.xrzPrint("write refused, packets dropped");
			synchronized (writeQueue) {
				writeQueue.clear();
			}
		}
	}

	/** joins notification packets into frames (8A FF, length in bytes 2-3) and hands each whole frame on */
	synchronized void handleNotifyData(byte[] data) {
		if (data == null || data.length == 0) {
			return;
		}
		if (data.length >= 2 && data[0] == (byte) 0x8A && data[1] == (byte) 0xFF) {
			frameBuffer.reset();
		} else if (frameBuffer.size() == 0) {
			return;
		}
		frameBuffer.write(data, 0, data.length);
		byte[] buf = frameBuffer.toByteArray();
		if (buf.length < 4) {
			return;
		}
		int length = ((buf[2] & 0xFF) << 8) | (buf[3] & 0xFF);
		if (buf.length < length) {
			return;
		}
		frameBuffer.reset();
		byte[] frame = new byte[length];
		System.arraycopy(buf, 0, frame, 0, length);
		BleAnalyze.dataAnalysis(frame);
	}
}
