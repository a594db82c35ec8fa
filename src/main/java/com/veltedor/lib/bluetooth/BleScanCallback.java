/*
 * Receives BLE scan events for the scanner helper. Batched results are forwarded device by device,
 * with their signal strength, to the listener held in BleUtils, while single results are only
 * logged. A scan failure runs a rooted clear of the system Bluetooth app's data, and shows a
 * dialog instead when the command cannot be started.
 */
package com.veltedor.lib.bluetooth;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.veltedor.leve.bluetooth.BleUtils;
import com.veltedor.lib.scanner.ScanCallback;
import com.veltedor.lib.scanner.ScanResult;

import java.io.IOException;
import java.util.List;

/**
 * 蓝牙扫描结果回调
 */
final class BleScanCallback extends ScanCallback {
	BleScannerHelper helper;

	BleScanCallback(BleScannerHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onScanResult(int callbackType, ScanResult result) {
		Log.i("xju", "onScanResult===========");
		Log.i("xju", "callbackType===========" + callbackType);
	}
	
	@Override
	public final void onBatchScanResults(List<ScanResult> list) {
		// Each result is passed on separately; BleUtils.mCallBackListen must be set before batches
		// arrive, since it is not null-checked here.
		for (ScanResult result : list) {
			BluetoothDevice device = result.getDevice();
			int rssi = result.getRssi();
			BleUtils.mCallBackListen.getDeviceForScan(device, rssi);
		}
	}
	
	@Override
	public final void onScanFailed(int errorCode) {
		Log.i("xju", "onScanFailed===========errorCode==" + errorCode);
		Runtime runtime = Runtime.getRuntime();
		Process process = null;
		try {
			// Runs through su, so it needs a rooted device; waitFor blocks the callback thread
			// until the command ends.
			process = runtime.exec(new String[]{"su", "-c", "pm clear com.android.bluetooth"});
			process.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (IOException e) {
			// An IOException here means the su process could not be started, so the user is asked
			// instead, and YES opens the Bluetooth app's settings page.
			AlertDialog.Builder br = new AlertDialog.Builder(this.helper.context);
			br.setMessage("Bluetooth exception, please clear the Bluetooth data");
			br.setPositiveButton("YES", new OpenSettingsListener(this));
			br.setNegativeButton("NO", new CancelClickListener());
			br.show();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}
}
