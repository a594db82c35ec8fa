/*
 * Drives scanning, connecting and binding of a BLE device for the choice screen, acting as the
 * model's listener. The constructor builds the model around the given BlePlatform, and `init`
 * registers the listener, shows the searching state and starts the first scan. Scan results return
 * through `setDeviceArrayList`. A connect request returns through `setConnectDeviceResult`, which
 * either starts binding or disconnects. `setBindResult` saves the bound device, flags its database
 * row as current and hands the device to the view. Several entry points stop with a toast when
 * Bluetooth is off.
 */
package com.norrerix.payrealization.ui.choice.presenter;

import android.content.Context;

import com.melsadex.ble.bean.ble.BleDeviceBean;
import com.melsadex.ble.callback.ResponseCallback;
import com.melsadex.ble.connection.BlePlatform;
import com.norrerix.payrealization.bluetooth.device.BluetoothDeviceContent;
import com.norrerix.payrealization.bluetooth.receiver.BluetoothReceiver;
import com.norrerix.payrealization.bluetooth.util.BluetoothDataUtil;
import com.norrerix.payrealization.data.database.DBUtil;
import com.norrerix.payrealization.data.database.EquipmentDB;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.ui.choice.interfaces.ChoiceActivityInterface;
import com.norrerix.payrealization.ui.choice.model.SearchBoundDeviceModel;
import com.norrerix.payrealization.util.ToastUtil;

import java.util.List;

public class SearchBoundDevicePresenter implements SearchBoundDeviceModel.ISearchBoundDevice {

    private SearchBoundDeviceModel searchBoundDeviceModel;

    private Context mContext;
    private BlePlatform mScanHelper;

    private ChoiceActivityInterface.ISearchBoundDeviceView iSearchBoundDeviceView;

    /**
     * The constructor does not register this presenter with the model, so model callbacks only
     * reach it after `init` has run.
     */
    public SearchBoundDevicePresenter(Context context, BlePlatform scanHelper) {
        this.mContext = context;

        this.mScanHelper = scanHelper;
        searchBoundDeviceModel = new SearchBoundDeviceModel(mContext, mScanHelper);
    }

    public void init(ChoiceActivityInterface.ISearchBoundDeviceView iSearchBoundDeviceView) {
        this.iSearchBoundDeviceView = iSearchBoundDeviceView;

        searchBoundDeviceModel.setiSearchBoundDevice(this);

        this.iSearchBoundDeviceView.showSearching();
        startScan();
    }

    /**
     * Unlike `startScan`, a closed Bluetooth adapter here only produces a toast; the view is not
     * asked to enable Bluetooth.
     */
    public void searchAgain(){
        if (!BluetoothReceiver.isBlueToothOpen()) {
            ToastUtil.showShortToast("蓝牙未开启，请手动开启蓝牙");
            return;
        }
        iSearchBoundDeviceView.showSearching();
        startScan();
    }

    /**
     * When Bluetooth is off no scan starts, and the view's `startBlueTooth` is called instead.
     */
    public void startScan() {
        if (!BluetoothReceiver.isBlueToothOpen()) {
            ToastUtil.showShortToast("蓝牙未开启，请手动开启蓝牙");
            iSearchBoundDeviceView.startBlueTooth();
            return;
        }
        searchBoundDeviceModel.startScan();

    }

    public void stopScan() {
        searchBoundDeviceModel.stopScan();
    }

    public void connectDevice(BleDeviceBean bleDeviceBean){
        iSearchBoundDeviceView.showConnectLoading("正在连接设备，请稍后");
        searchBoundDeviceModel.connectDevice(bleDeviceBean);
    }

    @Override
    public void setDeviceArrayList(List<BleDeviceBean> bleDeviceList) {
        // Results that arrive after Bluetooth was switched off are dropped without touching the
        // view.
        if (!BluetoothReceiver.isBlueToothOpen()) {
            ToastUtil.showShortToast("蓝牙未开启，请手动开启蓝牙");
            return;
        }

        // Null and empty lists both show the "no device found" message. The list, even when null,
        // is still passed to the view below.
        if (bleDeviceList == null || bleDeviceList.size() == 0) {
            iSearchBoundDeviceView.showSearchResult(false, "暂未搜索到设备");
        } else {
            iSearchBoundDeviceView.showSearchResult(true, "");
        }

        iSearchBoundDeviceView.setDeviceArrayList(bleDeviceList);
    }

    @Override
    public void setConnectDeviceResult(boolean isSuccess, BluetoothDeviceContent bluetoothDeviceContent, String msg) {
        // Connecting and binding run as two stages behind the same loading dialog: success only
        // changes its text and starts binding, while failure closes it and disconnects through the
        // model.
        if (isSuccess) {
            iSearchBoundDeviceView.showConnectLoading("正在绑定设备，请稍后");
            searchBoundDeviceModel.bind(bluetoothDeviceContent);
        } else {
            iSearchBoundDeviceView.dismissConnectLoading();
            ToastUtil.showShortToast(msg);
            searchBoundDeviceModel.disconnectDevice();
        }
    }

    @Override
    public void setBindResult(boolean isSuccess, BluetoothDeviceContent bluetoothDeviceContent, String msg) {
        iSearchBoundDeviceView.dismissConnectLoading();
        if (isSuccess) {
            //绑定成功后存储设备相关数据对象
            BluetoothDataUtil.saveCurrentEquipment(bluetoothDeviceContent);

            // The current-device flag is cleared first and then set on the row matching the shared
            // device's name and MAC. The lookup reads BraceletEntrance.bluetoothDeviceContent, not
            // the method argument.
            DBUtil.resetCrtFlag();
            EquipmentDB equipmentDB = DBUtil.getEquipment(BraceletEntrance.bluetoothDeviceContent.getName(),BraceletEntrance.bluetoothDeviceContent.getMac());
            DBUtil.setCrtFlag(equipmentDB, true);

            // The view receives the shared BraceletEntrance device object rather than the
            // bluetoothDeviceContent argument.
            iSearchBoundDeviceView.showConnectSuccess(BraceletEntrance.bluetoothDeviceContent);
            BraceletEntrance.isRefreshHome = true;
        } else {
            // On bind failure the link is dropped directly on the platform, and only while it is
            // still connected. A null callback means no disconnect result is reported.
            if(mScanHelper.isConnected() ) {
                mScanHelper.disconnectDevice((ResponseCallback) null);
            }

            ToastUtil.showShortToast(msg);
        }
    }

}
