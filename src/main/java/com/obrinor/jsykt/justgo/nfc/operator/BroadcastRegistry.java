/*
 * Keeps at most one BroadcastReceiver per Context. Each receiver's class name serves as the intent
 * action both when registering and when sending. A send fans one intent out to every registered
 * receiver, limited to the sender's own package.
 */
package com.obrinor.jsykt.justgo.nfc.operator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import java.util.Map;

class BroadcastRegistry implements BroadcastOperator {

    private ArrayMap<Context, BroadcastReceiver> receivers = new ArrayMap<>();

    @Override
    public void registerReceiver(Context context, BroadcastReceiver receiver) {
        // A second registration for the same Context is refused, because the map holds only one
        // receiver per key.
        if (receivers.get(context) != null) {
            throw new RuntimeException("当前Context已在此Operator注册过广播，广播操作为：" + getClass().getName());
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(receiver.getClass().getName());
        // From API 33 a runtime receiver must state whether it is exported; marking it not
        // exported keeps other apps from sending to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        receivers.put(context, receiver);
    }

    @Override
    public void sendBroadcast(Context context) {
        sendBroadcast(context, null);
    }

    @Override
    public void sendBroadcast(Context context, Bundle extras) {
        // With nothing registered, no intent is sent at all.
        if (!receivers.isEmpty()) {
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            if (null != extras) {
                intent.putExtras(extras);
            }
            for (Map.Entry<Context, BroadcastReceiver> entry : receivers.entrySet()) {
                // The same Intent is reused with only the action changed, so each receiver gets
                // one broadcast carrying the same extras.
                intent.setAction(entry.getValue().getClass().getName());
                context.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (receivers.get(context) != null) {
            context.unregisterReceiver(receiver);
            receivers.remove(context);
        }
    }
}
