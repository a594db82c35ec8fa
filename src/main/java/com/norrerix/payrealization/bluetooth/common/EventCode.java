/*
 * Integer codes naming app events: 0–5 cover closing a screen, Bluetooth and network turning on or
 * off, and a device disconnect, while 1000 and 1003 sit in a separate range.
 */
package com.norrerix.payrealization.bluetooth.common;

/******************************************************************************************
 * 事件Code定义
 ******************************************************************************************/
public class EventCode {

    public static final int FINISH_ACTIVITY = 0;
    public static final int BLUETOOTH_ON = 1;
    public static final int BLUETOOTH_OFF = 2;
    public static final int NETWORK_ON = 3;
    public static final int NETWORK_OFF=4;
    public static final int DISCONNECT_EQUIPMENT = 5;

    public static final int FINISH_RECHARGE_ACTIVITY = 1000;

    public static final int LOGIN_INVALID = 1003;

}
