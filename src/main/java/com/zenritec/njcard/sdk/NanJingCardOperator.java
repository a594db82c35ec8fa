package com.zenritec.njcard.sdk;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;

import com.quanolia.blesevice.DeviceInfo;
import com.zenritec.njcard.sdk.carddata.CardDataCommon;
import com.zenritec.njcard.sdk.enums.EnumDeviceType;

import nanjing.etu.com.jar.PapaUtil;

/**
 * 南京市民卡操作入口
 * <p>
 * One instance for the app. init chooses the channel: NFC (the IsoDep of the tag in the Intent that
 * each operation is given) or the Bluetooth wristband (PapaUtil, the SDK's implementation of
 * IBluetoothInterfaceService). Each card operation finds the card first: an Intent carrying a tag
 * (NFC), or any Intent (Bluetooth), makes a new NanJingCardReader and polls it; a null Intent, or an
 * NFC Intent without a tag, reuses the card found last. A card that cannot be found is reported
 * through onFail(-2) and leaves the last card in place. Then the reader does the work on the calling thread and reports through the
 * callback, server replies arriving on the main thread. The getters read what the last operation
 * left in that reader.
 */
public class NanJingCardOperator {

    private static NanJingCardOperator instance;

    private NanJingCardReader mReader;

    private NanJingCardOperator() {
    }

    public static synchronized NanJingCardOperator getInstance() {
        if (instance == null) {
            instance = new NanJingCardOperator();
        }
        return instance;
    }

    /**
     * @param busiNum    业务编号, sent as busiNum in every request
     * @param checkCode  校验码, sent as checkCode
     * @param systemNum  系统编号, sent as systemNum
     * @param deviceType DEVICE_TYPE_BLUETOOTH uses the wristband, the others NFC
     */
    public void init(Context context, String busiNum, String checkCode, String systemNum, EnumDeviceType deviceType) {
        CardDataCommon.busiNum = busiNum;
        CardDataCommon.checkCode = checkCode;
        CardDataCommon.systemNum = systemNum;
        Config.bluetoothFlag = deviceType == EnumDeviceType.DEVICE_TYPE_BLUETOOTH;
        if (Config.bluetoothFlag) {
            Config.bluetoothService = PapaUtil.getInstance(context);
        }
    }

    /**
     * Connects the wristband; 0 when connected. The device is kept so that a later poll can
     * reconnect it.
     */
    public int connectBluetoothDevice(DeviceInfo deviceInfo) {
        int ret = Config.bluetoothService.connectBluetoothDevice(deviceInfo);
        if (ret == 0) {
            Config.deviceInfo = deviceInfo;
        }
        return ret;
    }

    public void disconnectBluetoothDevice() {
        Config.bluetoothService.disconnectBluetoothDevice();
        Config.deviceInfo = null;
    }

    /** 读卡号、余额和交易记录 */
    public void readCardInfo(Intent intent, NanJingCardCallback callback) {
        if (findCard(intent, callback)) {
            mReader.readCardInfo(callback);
        }
    }

    /**
     * 圈存
     *
     * @param amount     金额（分）
     * @param payOrderId 支付订单号
     */
    public void recharge(Intent intent, String transType, String outAccCode, String cardNo, String amount,
                         String payOrderId, NanJingCardCallback callback) {
        if (findCard(intent, callback)) {
            mReader.recharge(transType, outAccCode, cardNo, amount, payOrderId, callback);
        }
    }

    /**
     * 圈提
     *
     * @param amount 金额（分）
     */
    public void cashWithdraw(Intent intent, String transType, String inAccCode, String amount,
                             NanJingCardCallback callback) {
        if (findCard(intent, callback)) {
            mReader.cashWithdraw(transType, inAccCode, amount, callback);
        }
    }

    /**
     * 卡片检查与修复
     *
     * @param type "00000001" checks the validity date only, any other value all fields
     */
    public void checkCardInfo(Intent intent, String type, NanJingCardCallback callback) {
        if (findCard(intent, callback)) {
            mReader.checkCardInfo(type, callback);
        }
    }

    public String getCardNumber() {
        return mReader == null ? null : mReader.getCardNumber();
    }

    public NumberBalanceInfo getCardNumberBalance() {
        return mReader == null ? null : new NumberBalanceInfo(mReader.getCardNumber(), mReader.getCardBalance());
    }

    public RecordsInfo getRecordInfo() {
        return mReader == null ? null : mReader.getRecordsInfos();
    }

    /** 有效期 yyyyMMdd */
    public String getCardValidDate() {
        return mReader == null ? null : mReader.getCardValidDate();
    }

    private boolean findCard(Intent intent, NanJingCardCallback callback) {
        boolean newCard = Config.bluetoothFlag ? intent != null
                : intent != null && intent.getParcelableExtra(NfcAdapter.EXTRA_TAG) != null;
        if (newCard) {
            NanJingCardReader reader = new NanJingCardReader(intent);
            if (!reader.NanJingCardPolling()) {
                callback.onFail(-2, new Exception("寻卡失败：" + reader.getErrorMsg()));
                return false;
            }
            mReader = reader;
        } else if (mReader == null) {
            callback.onFail(-2, new Exception("未寻到卡"));
            return false;
        }
        return true;
    }
}
