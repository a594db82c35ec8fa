package com.veltedor.lib.bluetooth;

import android.content.DialogInterface;

/**
 * "NO" on the Bluetooth-failure dialog: closes it.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
