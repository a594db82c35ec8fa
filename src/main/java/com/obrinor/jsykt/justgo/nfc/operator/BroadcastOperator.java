/*
 * Registers receivers against a Context and sends broadcasts to them, optionally with a Bundle of
 * extras.
 */
package com.obrinor.jsykt.justgo.nfc.operator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;

public interface BroadcastOperator {
    void registerReceiver(Context context, BroadcastReceiver receiver);

    void sendBroadcast(Context context);

    void sendBroadcast(Context context, Bundle extras);

    void unregisterReceiver(Context context, BroadcastReceiver receiver);
}
