/*
 * Scans for nearby Bluetooth devices through ZhihuiBleBizProxy, collects each distinct reported
 * device, and gives the sorted list to a presenter when scanning stops. init must run first,
 * because it stores the context and presenter that startScan and stopScan use. startScan empties
 * the list and either tells the presenter Bluetooth is off or starts a scan whose callback appends
 * devices. stopScan ends the scan, sorts the collected list and hands that list object to the
 * presenter.
 */
package com.norrerix.payrealization.bluetooth.business;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.norrerix.etublecore.BleDevice;
import com.norrerix.etublecore.business.OnBleRespListener2;
import com.norrerix.etublecore.business.RespBean;
import com.norrerix.etublecore.business.ZhihuiBleBizProxy;
import com.melsadex.ble.bean.ble.BleDeviceBean;
import com.norrerix.payrealization.bluetooth.interfaces.ISearchDevice;
import com.norrerix.payrealization.bluetooth.receiver.BluetoothReceiver;
import com.norrerix.payrealization.ui.choice.interfaces.ChoicePresenterInterface;
import com.norrerix.payrealization.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PaPaSearch implements ISearchDevice {

    /**
     * Set only by init; startScan and stopScan call it without a null check, so init must come
     * before either.
     */
    private ChoicePresenterInterface.ISearchBoundDevicePresenter iSearchBoundDevicePresenter;
    private List<BleDeviceBean> deviceList = new ArrayList<>();//存储搜索到的设备列表
    /**
     * startScan casts this to Activity when Bluetooth is off, so the context given to init must be
     * an Activity or that cast throws ClassCastException.
     */
    private Context context;

    public void init(Context context, ChoicePresenterInterface.ISearchBoundDevicePresenter iSearchBoundDevicePresenter) {
        this.iSearchBoundDevicePresenter = iSearchBoundDevicePresenter;
        this.context = context;
        deviceList.clear();
        // The fields are already assigned before this check, and the return is the method's last
        // step, so an unsupported phone only gets a toast and later calls still run.
        if (!BluetoothReceiver.isBlueToothSport()) {//当前手机不支持蓝牙
            ToastUtil.showShortToast("没有找到蓝牙设备！");
            return;
        }
    }

    @Override
    public void startScan() {
        Log.d("Magic", "startScan");
        // The presenter received this same list object from an earlier stopScan, so clearing here
        // also empties what it holds.
        deviceList.clear();
        //如果当前蓝牙没开启，反馈给前端-任务停止
        if (!BluetoothReceiver.isBlueToothOpen()) {
            ToastUtil.showShortToast((Activity) context, "蓝牙未开启，请手动开启蓝牙");
            // The presenter is told about the off state, and no scan is started, so the list stays
            // empty.
            iSearchBoundDevicePresenter.showBlueToothOff();
            return;
        }

        /***************************************************掌慧一代***************************************************/
        ZhihuiBleBizProxy.getDefault().scanningDevice(5000, null, new OnBleRespListener2<RespBean<BleDevice>>() {

            @Override
            public void onResponse(RespBean<BleDevice> response) {
                BleDevice result = response.result;
                // Reports without a device are skipped, so only real devices reach the list.
                if (result == null) {
                    return;
                }
                BleDeviceBean bleDeviceBean = new BleDeviceBean();
                bleDeviceBean.setName(result.getDeviceName());
                bleDeviceBean.setMac(result.getDeviceMac());
                // The RSSI reading is kept as the bean's signal value.
                bleDeviceBean.setSignal(result.getRssi());
                // Duplicates are judged by BleDeviceBean's equals. A later report equal
                // to a stored one does not replace it.
                if (!deviceList.contains(bleDeviceBean)) {
                    deviceList.add(bleDeviceBean);
                }
            }
        });
    }

    @Override
    public void stopScan() {
        // If Bluetooth was switched off during the scan, the presenter receives an empty list
        // rather than partial results.
        if (!BluetoothReceiver.isBlueToothOpen()) {
            deviceList.clear();
        }

        /***************************************************掌慧一代***************************************************/
        ZhihuiBleBizProxy.getDefault().stopScanDevice();

        Log.d("Magic", "deviceList=" + deviceList);
        // Sorting uses BleDeviceBean's natural order. The field itself is passed on, and
        // startScan and init clear that same list object.
        Collections.sort(deviceList);
        iSearchBoundDevicePresenter.setDeviceArrayList(deviceList);
    }
}
