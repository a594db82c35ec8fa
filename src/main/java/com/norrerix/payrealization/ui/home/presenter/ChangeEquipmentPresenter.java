/*
 * Backs the device-switching screen. It forwards bind-list, unbind and switch requests to
 * ChangeEquipmentModel after putting up a loading message, and gets the outcomes back through the
 * IChangeEquipmentModel callbacks. init must run first, because it stores the view and registers
 * this presenter as the model's callback. Each callback closes the loading dialog, brings the
 * local EquipmentDB rows in line with the result through DBUtil, and hands a device list back to
 * the view.
 */
package com.norrerix.payrealization.ui.home.presenter;

import android.content.Context;
import android.util.Log;

import com.norrerix.payrealization.bluetooth.util.BluetoothDataUtil;
import com.norrerix.payrealization.data.bean.DeviceBean;
import com.norrerix.payrealization.data.database.DBUtil;
import com.norrerix.payrealization.data.database.EquipmentDB;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.ui.home.interfaces.HomeActivityInterface;
import com.norrerix.payrealization.ui.home.model.ChangeEquipmentModel;
import com.norrerix.payrealization.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 对切换设备查询数据
 */
public class ChangeEquipmentPresenter implements ChangeEquipmentModel.IChangeEquipmentModel {
    private Context context;
    private HomeActivityInterface.IChangeEquipmentView iChangeEquipmentView;
    private ChangeEquipmentModel changeEquipmentModel;

    public void init(Context context, HomeActivityInterface.IChangeEquipmentView iChangeEquipmentView) {
        this.context = context;
        this.iChangeEquipmentView = iChangeEquipmentView;
        changeEquipmentModel = new ChangeEquipmentModel(this.context);
        // Without this registration the model has nowhere to deliver results, and the set...Result
        // methods below would never be reached.
        changeEquipmentModel.setiChangeEquipmentModel(this);
    }

    /**
     * 刷新设备列表
     */
    public void refreshEquipment() {
        // Refreshing is simply a fresh fetch of the server bind list; the result arrives in
        // setGetBindDevicesResult.
        getBindDevices();
    }

    /**
     * 获取服务器绑定列表
     */
    public void getBindDevices() {
        iChangeEquipmentView.showChangeEquipmentLoading("正在获取绑定设备...");
        changeEquipmentModel.getBindDevices();
    }

    /**
     * 解绑设备
     *
     * @param equipmentDB   设备数据
     * @param isNeedRequest 传给解绑操作的标志
     */
    public void unbind(EquipmentDB equipmentDB, boolean isNeedRequest) {
        iChangeEquipmentView.showChangeEquipmentLoading("正在解绑，请稍候...");
        // isNeedRequest is passed to the model unchanged; the outcome comes back in
        // setUnbindDeviceResult.
        changeEquipmentModel.unbindDevice(equipmentDB, isNeedRequest);
    }

    /**
     * 切换绑定
     *
     * @param equipmentDB   设备数据
     * @param isNeedRequest 传给切换操作的标志
     */
    public void switchDevices(EquipmentDB equipmentDB, boolean isNeedRequest) {
        iChangeEquipmentView.showChangeEquipmentLoading("正在切换绑定，请稍候...");
        // The outcome comes back in setSwitchDeviceResult with the EquipmentDB to make current.
        changeEquipmentModel.switchDevices(equipmentDB, isNeedRequest);
    }

    @Override
    public void setGetBindDevicesResult(boolean result, List<DeviceBean> deviceBeanList, String msg) {
        // Loading is closed before the result is checked, so the dialog also goes away on failure.
        iChangeEquipmentView.dismissChangeEquipmentLoading();
        if (result) {
            // 缓存到本地
            List<EquipmentDB> equipmentDBS = new ArrayList<>();
            for (DeviceBean deviceBean : deviceBeanList) {
                EquipmentDB equipmentDB = new EquipmentDB();
                equipmentDB.id = String.valueOf(deviceBean.id);
                equipmentDB.name = deviceBean.name;
                equipmentDB.code = deviceBean.code;
                equipmentDB.selectModel = deviceBean.model;
                equipmentDB.selectVendor = deviceBean.maker;
                equipmentDB.psgnCode = deviceBean.psgnCode;
                equipmentDB.aliasCode = deviceBean.aliasCode;
                equipmentDB.firmwareVersion = deviceBean.firmwareVersion;
                equipmentDB.remark = deviceBean.remark;
                equipmentDB.crtFlag = deviceBean.crtFlag;
                equipmentDB.updateTime = deviceBean.updateTime;
                // The key is name followed by code, so name "B1" with code "AA" gives "B1AA"; the
                // check below compares against the same concatenation.
                equipmentDB.key = equipmentDB.name + equipmentDB.code;
                equipmentDBS.add(equipmentDB);
                // 覆盖操作,会先查看数据库中是否有相同key的数据
                EquipmentDB equipmentDBDb = DBUtil.getAppointEquipment(equipmentDB.name, equipmentDB.code);
                if (equipmentDBDb != null) {
                    // A stored row that matches the key passes its locally held balance on to the
                    // new object; a row found by name and code but with a different key is deleted
                    // before saving.
                    if ((equipmentDB.name + equipmentDB.code).equals(equipmentDBDb.key)) {
                        equipmentDB.balance = equipmentDBDb.balance;     // 如果name和code一样,则也获得该条数据平台存储的余额
                    } else {
                        equipmentDBDb.delete();
                    }
                }
                // Each device is saved as soon as it is built; the view then gets these new
                // objects rather than a re-read of the table.
                equipmentDB.saveOrUpdate();
            }
            iChangeEquipmentView.setChangeEquipmentArrayList(equipmentDBS);
        } else {
            // On failure the stored rows and the shown list stay as they were.
            ToastUtil.showShortToast(msg);
        }
    }

    @Override
    public void setUnbindDeviceResult(boolean result, DeviceBean deviceBean, String msg) {
        iChangeEquipmentView.dismissChangeEquipmentLoading();
        // The message is shown on both success and failure.
        ToastUtil.showShortToast(msg);
        if (!result) {
            return;
        }
        List<EquipmentDB> equipmentDBs = DBUtil.getEquipmentList();
        // Only the row whose code equals the returned device's code keeps crtFlag; with codes A
        // and B and a returned code B, A becomes false and B true, and a null device clears the
        // flag on every row.
        for (EquipmentDB equipmentDB : equipmentDBs) {
            if (deviceBean != null) {
                if (deviceBean.code.equals(equipmentDB.code)) {
                    DBUtil.setCrtFlag(equipmentDB, true);
                } else {
                    DBUtil.setCrtFlag(equipmentDB, false);
                }
            } else {
                DBUtil.setCrtFlag(equipmentDB, false);
            }
        }
        // The list is read again so the view sees the flags just written.
        equipmentDBs = DBUtil.getEquipmentList();
        iChangeEquipmentView.setChangeEquipmentArrayList(equipmentDBs);
    }

    @Override
    public void setSwitchDeviceResult(boolean result, EquipmentDB equipmentDB, String msg) {
        iChangeEquipmentView.dismissChangeEquipmentLoading();
        ToastUtil.showShortToast(msg);
        if (result) {
            // All flags are cleared first so that, once this row is saved with crtFlag true, it is
            // the only current device.
            DBUtil.resetCrtFlag();              //数据库操作中 清除所有的crtFlag
            // 更新切换时间
            equipmentDB.changeTime = System.currentTimeMillis();
            // 清除设备的余额数据
            equipmentDB.balance = "";
            // 在保存前将crtFlag设置为true
            equipmentDB.crtFlag = true;
            equipmentDB.saveOrUpdate();
            Log.d("Magic", "Switch device to: "+ equipmentDB);
            // 保存设备的时候 ， 也保存当前设备
            BluetoothDataUtil.saveChangeEquipment(equipmentDB);
            // 按设备厂商和型号初始化蓝牙平台
            BraceletEntrance.initBlePlatformManager(context, equipmentDB.selectVendor, equipmentDB.selectModel);
            // The view gets the table re-read after the save, including the new current flag.
            iChangeEquipmentView.setChangeEquipmentArrayList(DBUtil.getEquipmentList());
        }
    }
}
