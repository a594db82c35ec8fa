/*
 * Runs on the main looper to start a GATT connection without auto-connect, storing the new gatt on
 * the owner and routing its callbacks to the owner's gattCallback.
 */
package com.alnebex.card;

import android.bluetooth.BluetoothDevice;

final class ConnectRunnable implements Runnable
{
	private BluetoothCardService			owner;
	private final BluetoothDevice	dev;

	ConnectRunnable(BluetoothCardService parent, BluetoothDevice dev)
	  {
	    this.owner=parent;
	    this.dev = dev;
	  }

	  public final void run()
	  {
	    this.owner.gatt = this.dev.connectGatt(BluetoothCardService.instance.context, false, this.owner.gattCallback);
	  }
	
}
