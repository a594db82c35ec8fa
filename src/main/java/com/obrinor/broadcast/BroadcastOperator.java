/*
 * Contract for registering, sending to and unregistering broadcast receivers, with each receiver
 * tied to a UI host.
 */
package com.obrinor.broadcast;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import com.obrinor.ui.UiHost;

public interface BroadcastOperator {

    void register(UiHost uiHost, BroadcastReceiver receiver);

    void send(UiHost uiHost);

    void send(UiHost uiHost, Bundle extras);

    void unregister(UiHost uiHost, BroadcastReceiver receiver);

}
