package com.obrinor.wristband.hander;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.obrinor.wristband.wrapper.WristbandInfo;

/**
 * 蓝牙手环操作类
 */
public interface IWristbankHandler {



    // 判断是否正在扫描中
    boolean isScaningDevices();

    // 校验当前连接是否是指定同一个连接
    void checkCurrentDeviceIsMain(String currentDeviceMac);

    /**
     * 检查设备是否正常连接
     * @param deviceType
     */
    public boolean checkDeviceIsConnect(String deviceType);


    /**
     * 进行扫描对应的设备
     *
     * @param deviceType
     */
    Runnable scanBlueDevices(int deviceType, BlueToothCallback callback);


    /**
     * 进行连接对应的设备
     */
    Runnable connectDevice(WristbandInfo deviceInfo, BlueToothCallback callback);


    /**
     * 断开蓝牙设备连接
     */
    public Runnable disconnectBluetoothDevice(BlueToothCallback callback);

    /**
     * 断开蓝牙设备连接
     */
    public void  disconnectBluetoothDevice();


    /**
     * 读取卡号
     *
     * @param intent
     * @return
     */
    Runnable getCardNumber(Intent intent, BlueToothCallback callback);

    /**
     * 读取卡余额信息
     *
     * @return
     */
    Runnable getCardNumberBalance(Intent intent, BlueToothCallback callback);

    /**
     * 进行读取记录信息
     *
     * @return
     */
    Runnable getRecordInfo(Intent intent, BlueToothCallback callback);

    /**
     * 进行充值接口
     *
     * @param amount     充值金额
     * @param payOrderId     支付订单号
     * @return
     */
    Runnable recharge(Intent intent, String outAccCode, @NonNull String amount,String payOrderId, BlueToothCallback callback);


}
