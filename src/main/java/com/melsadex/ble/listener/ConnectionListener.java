/*
 * Reports whether connecting and disconnecting succeeded, as two separate callbacks.
 */
package com.melsadex.ble.listener;

/**
 * 连接蓝牙状态监听
 */
public interface ConnectionListener {
    void onConnect(boolean success);

    void onDisconnect(boolean success);
}
