/*
 * Reports connectivity changes to the event bus. Each broadcast posts NETWORK_ON or NETWORK_OFF,
 * depending on whether isNetworkConnected finds an active network, and other code can call that
 * check statically.
 */
package com.norrerix.payrealization.bluetooth.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.norrerix.payrealization.bluetooth.common.EventCode;
import com.norrerix.payrealization.event.EventBusUtil;

public class NetworkStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (isNetworkConnected(context)) {
	         Log.d("Magic", "网络恢复正常");
			EventBusUtil.post(EventCode.NETWORK_ON);
		} else {
		     Log.d("Magic", "网络出错");
			EventBusUtil.post(EventCode.NETWORK_OFF);
		}
	}

	/**
	 * Returns false for a null context or when there is no active network. Only State.CONNECTED
	 * counts, so a network still CONNECTING reports as offline.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				Log.d("Magic", "mNetworkInfo: " + mNetworkInfo);
				return mNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
			}
		}
		return false;
	}
	
}
