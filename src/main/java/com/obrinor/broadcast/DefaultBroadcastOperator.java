/*
 * Registers at most one broadcast receiver per UI host and sends in-app broadcasts to every
 * receiver it holds. Each receiver listens on an action built from the app package plus its
 * class's simple name. send builds that action for each stored receiver, so one call reaches all
 * of them.
 */
package com.obrinor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.obrinor.ui.UiHost;

import java.util.Map;

/**
 * <pre>
 *     benefit   : 默认广播操作器，开发者也可以通过实现BroadcastOperator自定义广播操作器
 * </pre>
 */

class DefaultBroadcastOperator implements BroadcastOperator {

    /**
     * Maps each registered host to its single receiver; register adds entries and unregister
     * removes them.
     */
    private ArrayMap<UiHost, BroadcastReceiver> receivers = new ArrayMap<>();

    public DefaultBroadcastOperator() {
    }

    @Override
    public void register(UiHost uiHost, BroadcastReceiver receiver) {
        // A second register for the same host throws instead of replacing the receiver already
        // stored.
        if(receivers.get(uiHost) != null){
            throw new RuntimeException("当前Context已在此Operator注册过广播，广播操作为：" + this.getClass().getName());
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(buildAction(uiHost.getContext(), receiver));
        // On API 33 and above the receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            uiHost.getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            uiHost.getContext().registerReceiver(receiver, filter);
        }
        receivers.put(uiHost, receiver);
    }

    @Override
    public void send(UiHost uiHost) {
        send(uiHost, null);
    }

    @Override
    public void send(UiHost uiHost, Bundle extras) {
        // With no receivers registered, nothing is sent.
        if(!receivers.isEmpty()){
            Intent intent = new Intent();
            // Limiting the intent to this app's package keeps the broadcast inside the app.
            intent.setPackage(uiHost.getContext().getPackageName());
            if(extras != null) {
                intent.putExtras(extras);
            }
            // The same intent is reused, with its action reset before each send. Two receivers of
            // the same class share an action and so each gets both sends.
            for (Map.Entry<UiHost, BroadcastReceiver> entry : receivers.entrySet()) {
                intent.setAction(buildAction(uiHost.getContext(), entry.getValue()));
                uiHost.getContext().sendBroadcast(intent);
            }
        }
    }

    @Override
    public void unregister(UiHost uiHost, BroadcastReceiver receiver) {
        // Unknown hosts are ignored, so a repeated unregister does nothing.
        if (receivers.get(uiHost) != null) {
            uiHost.getContext().unregisterReceiver(receiver);
            receivers.remove(uiHost);
        }
    }

    /**
     * For example, package "a.b" and a receiver of class FooReceiver give the action
     * "a.b.FooReceiver".
     */
    private String buildAction(Context context, BroadcastReceiver receiver) {
        return context.getApplicationInfo().packageName + "." + receiver.getClass().getSimpleName();
    }
}
