package com.zenritec.njcard.sdk;

import com.quanolia.blesevice.DeviceInfo;
import com.quanolia.blesevice.IBluetoothInterfaceService;

/**
 * 读卡配置（静态）
 * <p>
 * NanJingCardOperator.init sets bluetoothFlag and bluetoothService; connectBluetoothDevice stores
 * deviceInfo, which NanJingCardPolling uses to reconnect a dropped link. The reader sets
 * desfireOldFlag while polling and the two times around a CPU read.
 */
public class Config {

    /**
     * 卡业务服务器地址. Neither the code nor the gap map names the card-key server's address (it
     * lived in the missing HttpHelper), so the default is this machine, port 7001; the system property
     * server.host points it at another one.
     */
    public static String serverUrl = "http://" + System.getProperty("server.host", "127.0.0.1") + ":7001/";

    /** true: 使用蓝牙手环的SE通道; false: NFC IsoDep */
    public static boolean bluetoothFlag = false;

    public static IBluetoothInterfaceService bluetoothService;

    /** 当前连接的蓝牙设备 */
    public static DeviceInfo deviceInfo;

    /** 1: 新DESFIRE卡, 0: 旧DESFIRE卡 */
    public static int desfireOldFlag;

    public static long startTime_Total;
    public static long endTime_Total;

    /**
     * 测试开关: 1 makes a recharge or withdrawal stop before writing and ask for a reversal
     * (TestCardFlushes), or stop before the commit and report a gray record (TestGrayTarns). Keep 0.
     */
    public static int TestCardFlushes = 0;
    public static int TestGrayTarns = 0;
}
