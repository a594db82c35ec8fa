/*
 * Dialog button handler that opens the system application-details settings screen for the
 * Bluetooth package, using the scanner helper's context reached through the scan callback.
 */
package com.veltedor.lib.bluetooth;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenSettingsListener implements DialogInterface.OnClickListener {
	private BleScanCallback callback;
	
	OpenSettingsListener(BleScanCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse("package:com.android.bluetooth");
		Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
		callback.helper.context.startActivity(intent);
	}
}
