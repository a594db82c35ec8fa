/*
 * Abstracts the card-facing connection: its lifecycle, the NFC support check, APDU exchange and
 * card reading. AirIssueBaseService calls initService with the bind intent before it builds the
 * binder, and calls release on unbind. TsmBinder forwards its readCard calls here.
 */
package com.obrinor.jsykt.justgo.nfc.service;

import android.content.Context;
import android.content.Intent;

import com.obrinor.jsykt.justgo.nfc.entity.ApduMode;
import com.obrinor.jsykt.justgo.nfc.entity.TsmCard;
import com.obrinor.jsykt.justgo.nfc.entity.TsmReturnApdu;

import java.net.UnknownServiceException;
import java.util.List;

/**
 * 功能操作类
 */
public interface TsmOperateService {

    /**
     * 连接
     */
    void connect();

    /**
     * 判断当前连接是否在使用
     */
    boolean isConnected();

    /**
     * 释放连接
     */
    void release();

    /**
     * 判断当前设备是否支持 NFC,并做 NFC属性初始化(由于不同卡片芯片需要其对应 Service，因此子类可以在其覆写的
     * <p>
     * initService 方法中初始化其对应 Service 并调用该方法检测是否支持 NFC)
     */
    boolean isSupported();

    /**
     * 执行apdu命令帧
     *
     * @return 设备执行命令，返回的结果
     */
    TsmReturnApdu transmitApdu(String cmdApdu);

    /**
     * Batch form of transmitApdu, taking ApduMode entries in place of a raw command string.
     */
    List<TsmReturnApdu> transmitApduList(List<ApduMode> apduModes);

    /**
     * 初始化服务
     */
    void initService(Context context, Intent intent) throws UnknownServiceException;

    /**
     * 读卡
     */
    void readCard(ResultCallback<TsmCard> callback);

    /**
     * 获取上下文
     */
    Context getContext();
}
