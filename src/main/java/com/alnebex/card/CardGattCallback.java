/*
 * Links the generic GATT callback to BluetoothCardService. It publishes the ready session and the
 * connection flag to the owner. It counts down the owner's current latch on session ready, on
 * disconnect and on any failed status, so blocked connect and disconnect calls return.
 */
package com.alnebex.card;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

final class CardGattCallback extends BleGattCallback
{
	private BluetoothCardService	owner;
	
	CardGattCallback(BluetoothCardService card)
	  {
	    this.owner=card;
	  }
	  @Override
	  public final void onSessionReady(BleCardParser gattSession)
	  {
		  owner.gattSession=gattSession;
		  owner.latch.countDown();
	  }

	  public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
	  {
	    // The base class runs first, so on a disconnect the gatt is already closed and the session
	    // dropped before the owner's flag changes.
	    super.onConnectionStateChange(gatt, status, newState);
	    if (BluetoothCardService.debug)
	      log("onConnectionStateChange:" + (newState == BluetoothProfile.STATE_CONNECTED));
	    if (status == BluetoothGatt.GATT_SUCCESS)
	    {
	      switch (newState)
	      {
	      case BluetoothProfile.STATE_CONNECTED:
	    	  owner.connected = true;
	    	
	        break;
	      case BluetoothProfile.STATE_DISCONNECTED:
	    	  owner.connected = false;
	    	owner.latch.countDown();
	        break;
	      default:
	        break;
	      }
	    }
	    else {
	    	owner.connected = false;
	    	owner.latch.countDown();
	    }
	    
	  }
	
}
