package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;

import com.veltedor.lib.scanner.ScanResult;
import com.veltedor.lib.utils.LogPut;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the LE scan for the core and hands every hit to BleScanCallback as a batch of one. A failed scan is only
 * logged: BleScanCallback's failure handling would run su and clear the Bluetooth app's data.
 */
final class BleScannerHelper {
	Context context;
	private BluetoothAdapter adapter;
	private BluetoothLeScanner scanner;
	private final BleScanCallback callback = new BleScanCallback(this);

	private final android.bluetooth.le.ScanCallback systemCallback = new android.bluetooth.le.ScanCallback() {
		@Override
		public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
			callback.onBatchScanResults(Collections.singletonList(new ScanResult(result.getDevice(), result.getRssi())));
		}

		@Override
		public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
			List<ScanResult> list = new ArrayList<ScanResult>();
			for (android.bluetooth.le.ScanResult result : results) {
				list.add(new ScanResult(result.getDevice(), result.getRssi()));
			}
			callback.onBatchScanResults(list);
		}

		@Override
		public void onScanFailed(int errorCode) {
			LogPut.xrzPrint("scan failed: " + errorCode);
		}
	};

	BleScannerHelper(Context context, BluetoothAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}

	final void startScan() {
		if (adapter == null || !adapter.isEnabled()) {
			return;
		}
		scanner = adapter.getBluetoothLeScanner();
		if (scanner != null) {
			scanner.startScan(systemCallback);
		}
	}

	final void stopScan() {
		if (scanner != null && adapter != null && adapter.isEnabled()) {
			scanner.stopScan(systemCallback);
		}
		scanner = null;
	}
}
