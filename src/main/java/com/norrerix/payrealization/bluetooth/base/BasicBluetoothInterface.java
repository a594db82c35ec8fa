/*
 * Holds the callback interface the connection flow uses to drive its view: showing or hiding a
 * loading message and reporting the connected device.
 */
package com.norrerix.payrealization.bluetooth.base;

import com.norrerix.payrealization.bluetooth.device.BluetoothDeviceContent;

/** 连接设备、绑定相关抽象接口类
 *
 */
public class BasicBluetoothInterface {


    public interface IConnectViewShow {
        /**
         * 展示loading框
         */
        void showConnectLoading(String msg);

        /**
         * 取消loading框
         */
        void dismissConnectLoading();

        /**
         * 展示连接成功
         */
        void showConnectSuccess(BluetoothDeviceContent bluetoothDevice);

    }


}
