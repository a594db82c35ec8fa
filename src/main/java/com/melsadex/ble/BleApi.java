package com.melsadex.ble;

import android.content.Context;

import com.melsadex.ble.bean.ble.BleSleepBean;
import com.melsadex.ble.bean.ble.BleSportBean;
import com.melsadex.ble.bean.ble.BleSportDetailBean;
import com.melsadex.ble.listener.ConnectionListener;
import com.melsadex.ble.listener.DeviceListener;
import com.melsadex.ble.listener.ResultCallback;

/**
 * 设备操作 Driver：每个厂商一个实现（maker.&lt;maker&gt;.Ble&lt;MAKER&gt;），BleFacade 按厂商名反射创建。
 * Every answer comes back through its callback, on whatever thread the maker's SDK uses.
 */
public interface BleApi {

    void init(Context context);

    void setModel(String model);

    void startScan(DeviceListener listener);

    void stopScan();

    void connect(String mac, ConnectionListener listener);

    void connectSure(ResultCallback<Boolean> callback);

    void disconnect(ConnectionListener listener);

    void isConnected(ResultCallback<Boolean> callback);

    void getFirmwareVersion(ResultCallback<String> callback);

    void sePowerOn(ResultCallback<Boolean> callback);

    void sePowerOff(ResultCallback<Boolean> callback);

    /**
     * @param apdu the command as hex text; the callback gets the response hex (status word last), or null
     */
    void sendApdu(String apdu, ResultCallback<String> callback);

    void dispose();

    /** @param index day index, 0 = today */
    void getSportData(int index, ResultCallback<BleSportBean> callback);

    void getSportDetail(int index, ResultCallback<BleSportDetailBean> callback);

    void getSleepData(int index, ResultCallback<BleSleepBean> callback);
}
