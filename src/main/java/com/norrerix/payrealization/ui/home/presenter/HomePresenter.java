/*
 * Drives the home screen. It loads the bound devices from the server through HomeModel or from the
 * local table, picks the current one, sets up the BLE platform for its vendor and model, and fills
 * in the view. At first entry the path runs initHomeData, then the token check, then the bind-list
 * fetch, then setHomeInfo. Connecting runs refreshHome, initModel, the search and connect
 * callbacks, the SE read, and setHomeInfo with upload. The bindDevices and equipmentDB fields are
 * shared across these callbacks, and the static BraceletEntrance flags isUpdateToken and
 * isJustUpdateToken decide where a finished token check leads.
 */
package com.norrerix.payrealization.ui.home.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.melsadex.ble.connection.BlePlatform;
import com.norrerix.payrealization.bluetooth.common.BluetoothConstant;
import com.norrerix.payrealization.bluetooth.receiver.BluetoothReceiver;
import com.norrerix.payrealization.bluetooth.receiver.NetworkStateReceiver;
import com.norrerix.payrealization.bluetooth.util.BluetoothDataUtil;
import com.norrerix.payrealization.data.SharedPreferencesUtil;
import com.norrerix.payrealization.data.bean.DeviceBean;
import com.norrerix.payrealization.data.database.DBUtil;
import com.norrerix.payrealization.data.database.EquipmentDB;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.ui.choice.activity.SelectVendorActivity;
import com.norrerix.payrealization.ui.healthy.activity.HealthyActivity;
import com.norrerix.payrealization.ui.home.activity.ChangeEquipmentActivity;
import com.norrerix.payrealization.ui.home.activity.TranRecordActivity;
import com.norrerix.payrealization.ui.home.interfaces.HomeActivityInterface;
import com.norrerix.payrealization.ui.home.interfaces.HomePresenterInterface;
import com.norrerix.payrealization.ui.home.model.HomeModel;
import com.norrerix.payrealization.ui.recharge.activity.RechargeSelectActivity;
import com.norrerix.payrealization.util.DialogUtil;
import com.norrerix.payrealization.util.ToastUtil;
import com.norrerix.payrealization.view.banner.BannerBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主页面业务逻辑处理
 */
public class HomePresenter implements HomePresenterInterface.IHomePresenter, HomeModel.IHomeModel {

    private Context context;
    private HomeActivityInterface.IHomeView iHomeView;
    private HomeModel homeModel;
    /**
     * Current device. It is set by refreshHome, setHomeInfo and setConnectResult, and read by
     * rechargeActivityStart, so it can still be null if none of those has run.
     */
    public EquipmentDB equipmentDB;
    /**
     * Working list. refreshHome and setDefaultHomeData clear and refill it, but
     * setGetBindDevicesResult only appends, so it relies on an earlier clear to avoid duplicates.
     */
    public List<EquipmentDB> bindDevices = new ArrayList<>();  //绑定设备列表

    public void init(Context context, HomeActivityInterface.IHomeView iHomeView) {
        this.context = context;
        this.iHomeView = iHomeView;
        homeModel = new HomeModel(this.context);
        homeModel.setiHomeModel(this);
    }

    /**
     * app首次进入homeActivity
     */
    public void initHomeData() {
        // 每次先清除原有的设备列表
        bindDevices.clear();
        // The local table is emptied as well, so after the token check and bind-list fetch the
        // server list is the only source.
        DBUtil.clearEquipment();
        updateToken();
    }

    /**
     * homeActivity重新加载数据
     */
    public void refreshHome() {
        bindDevices.clear();
        bindDevices.addAll(DBUtil.getEquipmentList());
        Log.d("Magic", "refreshHome: "+ bindDevices);
        // An empty list stops here, which keeps get(0) from running on nothing.
        if (!getPublicData()) {
            return;
        }
        // This takes the first row in table order, not the row with crtFlag set.
        equipmentDB = bindDevices.get(0);       // 默认取第一个绑定的手环的数据
        initModel();
    }

    /**
     * homeActivity附带刷新数据，不连接蓝牙
     */
    public void setDefaultHomeData() {
        bindDevices.clear();
        List<EquipmentDB> equipmentDBs = DBUtil.getEquipmentList();
        bindDevices.addAll(equipmentDBs);
        // Only the first row with crtFlag is shown; if none is flagged nothing is shown. An empty
        // table falls back to the server fetch instead.
        if (bindDevices.size() != 0) {
            for (EquipmentDB equipmentDB : bindDevices) {
                if (equipmentDB.crtFlag) {
                    setHomeInfo(equipmentDB, false);
                    break;
                }
            }
        } else {
            getBindDevices();
        }
    }

    @Override
    public void setHomeInfo(EquipmentDB equipmentDB, boolean isNeedUpload) {
        Log.d("Magic", "setHomeInfo(): equipmentDB=" + equipmentDB + ", isRefresh="+isNeedUpload);
        // 按设备厂商和型号初始化蓝牙平台
        BraceletEntrance.initBlePlatformManager(context, equipmentDB.selectVendor, equipmentDB.selectModel);
        // This checks the bindDevices field, not the device passed in.
        if (!getPublicData()) {
            return;
        }
        this.equipmentDB = equipmentDB;
        // 保存当前启用的设备
        BluetoothDataUtil.saveCurrentEquipment(equipmentDB);
        // 是否提交设备信息
        if (isNeedUpload) {
            // Only the SE-read path passes true, so a fresh read is uploaded through
            // updateDeviceInfo.
            updateDeviceInfo(equipmentDB);
        }
        showHomeInfo(equipmentDB);
    }

    /**
     * 对UI界面进行刷新
     *
     * @param equipmentDB 设备信息
     */
    private void showHomeInfo(EquipmentDB equipmentDB) {
        boolean isConnected = BlePlatform.restore(context).isConnected();
        // The balance is shown only while BLE is connected and the stored balance is non-empty.
        // Every other field falls back to a placeholder when empty, and the remark is also
        // trimmed.
        iHomeView.setBalance(isConnected && !TextUtils.isEmpty(equipmentDB.balance) ? equipmentDB.balance : BluetoothConstant.NO_BLE_DATA);
        iHomeView.setCardNumber(TextUtils.isEmpty(equipmentDB.aliasCode) ? BluetoothConstant.NO_BLE_DATA : equipmentDB.aliasCode);
        iHomeView.setBluetoothName(TextUtils.isEmpty(equipmentDB.name) ? BluetoothConstant.NO_BLE_DATA : equipmentDB.name);
        iHomeView.setMacAddress(TextUtils.isEmpty(equipmentDB.code) ? BluetoothConstant.NO_BLE_DATA : equipmentDB.code);
        iHomeView.setFirmwareVersion(TextUtils.isEmpty(equipmentDB.firmwareVersion) ? BluetoothConstant.NO_BLE_DATA : equipmentDB.firmwareVersion);
        iHomeView.setRemarks(TextUtils.isEmpty(equipmentDB.remark) ? "未备注" : equipmentDB.remark.trim());
    }

    public void connect() {
        // 先判断当前蓝牙手环和设备状态是否正常
        if (!BraceletEntrance.abnormalJudgment()) {
            return;
        }
        refreshHome();
    }

    public List<BannerBean> requestBannerData() {
        return homeModel.requestBannerData();
    }

    /**
     * 判断是否有绑定的设备，并更新绑定状态显示
     *
     * @return 是否有绑定的设备
     */
    private boolean getPublicData() {
        // The bind status on the view is updated on both outcomes as a side effect.
        if (bindDevices.size() == 0) {
            // 查询未绑定设备
            iHomeView.showBindStatus(false);
            return false;
        }
        // 查询设备成功
        iHomeView.showBindStatus(true);
        return true;
    }

    private void initModel() {
        boolean isConnected = BlePlatform.restore(context).isConnected();
        // When connected, the SE is read straight away. Otherwise a search runs first, and
        // connecting and reading follow through setSearchResult and setConnectResult.
        if (isConnected) {
            //如果已连接 -->读取数据
            showHomeLoading("正在读取数据，请稍候");
            homeModel.readSeData();
        } else {
            //如果未连接 , 则搜索手环
            showHomeLoading("正在搜索当前设备，请稍候");
            homeModel.searchAppointDevice();
        }
    }


    /**
     * homePresenter加载窗口
     *
     * @param message 加载窗口的文本显示
     */
    @Override
    public void showHomeLoading(String message) {
        iHomeView.showHomeLoading(message);
    }

    // homePresenter关闭加载
    @Override
    public void dismissLoading() {
        iHomeView.dismissHomeLoading();
    }

    @Override
    public boolean isInConnection() {
        return BlePlatform.restore(context).isConnected();
    }

    /**
     * 校验token
     */
    public void updateToken() {
        showHomeLoading("正在校验...");
        homeModel.updateToken();
    }

    /**
     * 获取设备绑定列表
     */
    public void getBindDevices() {
        showHomeLoading("正在获取绑定设备...");
        homeModel.getBindDevices();
    }


    /**
     * 更新手环存储信息
     *
     * @param equipmentDB 设备信息
     */
    public void updateDeviceInfo(EquipmentDB equipmentDB) {
        showHomeLoading("正在更新设备信息...");
        homeModel.updateDeviceInfo(equipmentDB);
    }


    @Override
    public void bindNewEquipment() {
        // 更新校验token的全局变量true
        BraceletEntrance.isJustUpdateToken = true;
        // isJustUpdateToken is set before these checks, so it stays true when bluetooth or network
        // is off. A token check started here ends in SelectVendorActivity instead of the bind-list
        // fetch.
        if (!BluetoothReceiver.isBlueToothOpen()) {
            ToastUtil.showShortToast((Activity) context, "蓝牙未开启，请手动开启蓝牙");
            return;
        }
        if (!NetworkStateReceiver.isNetworkConnected(context)) {
            ToastUtil.showShortToast((Activity) context, "网络未连接，请连接后重试");
            return;
        }
        // isUpdateToken becomes true only when setUpdateTokenResult succeeds.
        if (!BraceletEntrance.isUpdateToken) {
            updateToken();
        } else {
            // 表示已经校验过了 , 继续进入下一个界面
            //启动选择品牌Activity
            BraceletEntrance.isJustUpdateToken = false;
            SelectVendorActivity.start(context);
        }
    }

    public void changeEquipmentActivityStart() {
        ChangeEquipmentActivity.start(context);
    }

    public void healthyActivityStart() {
        // 先判断当前蓝牙手环和设备状态是否正常
        if (!BraceletEntrance.abnormalJudgment()) {
            return;
        }
        if (!isInConnection()) {
            ToastUtil.showShortToast("手环未连接，请连接手环后再试...");
            return;
        }
        // The health screen opens only when the stored equipment maker equals "NJLH".
        if (SharedPreferencesUtil.getEquipmentMaker().equals("NJLH")) {
            HealthyActivity.start(context);
        } else {
            ToastUtil.showShortToast("该设备暂不支持此功能");
        }
    }


    public void rechargeActivityStart() {
        // 先判断当前蓝牙手环和设备状态是否正常，再校验充值环境
        if (!BraceletEntrance.abnormalJudgment()) {
            return;
        }
        if (!isInConnection()) {
            ToastUtil.showShortToast("手环未连接，请连接手环后再试...");
            return;
        }
        iHomeView.showHomeLoading("正在校验充值环境，请稍后");
        // The check runs for the equipmentDB field as last set; the result arrives in
        // setCheckIsOccupyResult.
        homeModel.rechargeActivityStart(equipmentDB);
    }

    public void TranRecordActivityStart() {
        // 先判断当前蓝牙手环和设备状态是否正常
        if (!BraceletEntrance.abnormalJudgment()) {
            return;
        }
        if (!isInConnection()) {
            ToastUtil.showShortToast("手环未连接，请连接手环后再试...");
            return;
        }
        TranRecordActivity.start(context);
    }

    // 设备搜索回调
    @Override
    public void setSearchResult(boolean isSuccess, String errorMessage) {
        // Failure closes the dialog. Success keeps it open with a new message while the connect
        // runs.
        if (!isSuccess) {
            dismissLoading();
            ToastUtil.showShortToast(errorMessage);
        } else {
            iHomeView.showHomeLoading("正在连接手环，请稍后");
            homeModel.connectDevice();
        }
    }

    // 设备连接回调
    @Override
    public void setConnectResult(boolean isSuccess, String errorMessage) {
        if (!isSuccess) {
            dismissLoading();
            ToastUtil.showShortToast(errorMessage);
        } else {
            // The current device is re-read from the table after connecting, replacing the field.
            equipmentDB = DBUtil.getCurrentEquipment();
            // 保存此时对应的手环
            BluetoothDataUtil.saveChangeEquipment(equipmentDB);
            // 如果连接成功需要先读取数据
            iHomeView.showHomeLoading("正在读取手环数据，请稍后");
            homeModel.readSeData(); // --> 读取手环缓存数据
        }
    }

    // 设备读取SE回调
    @Override
    public void setReadSeResult(boolean isSuccess, Map<String, String> seMessage, String errorMessage) {
        // 释放掉loading弹框
        iHomeView.dismissHomeLoading();
        // errorMessage is shown on success too.
        ToastUtil.showShortToast(errorMessage);
        if (!isSuccess) {
            return;
        }
        // 把读取的SE缓存数据, 保存到手环连接对象中
        BraceletEntrance.bluetoothDeviceContent.setBalance(seMessage.get("balance"));
        BraceletEntrance.bluetoothDeviceContent.setCardNumber(seMessage.get("cardNumber"));
        BraceletEntrance.bluetoothDeviceContent.setCardWithinNumber(seMessage.get("cardWithinNumber"));
        BraceletEntrance.bluetoothDeviceContent.setFirmwareVersionNumber(seMessage.get("firmwareVersion"));
        EquipmentDB equipmentDB = DBUtil.getEquipment(
                BraceletEntrance.bluetoothDeviceContent.getName(),
                BraceletEntrance.bluetoothDeviceContent.getMac());
        equipmentDB.balance = BraceletEntrance.bluetoothDeviceContent.getBalance();
        equipmentDB.aliasCode = BraceletEntrance.bluetoothDeviceContent.getCardNumber();
        equipmentDB.psgnCode = BraceletEntrance.bluetoothDeviceContent.getCardWithinNumber();
        equipmentDB.firmwareVersion = BraceletEntrance.bluetoothDeviceContent.getFirmwareVersionNumber();
        equipmentDB.saveOrUpdate();
        // Passing true makes setHomeInfo upload the freshly read values.
        setHomeInfo(equipmentDB, true);
    }

    // 更新token回调
    @Override
    public void setUpdateTokenResult(boolean result, String errorMessage) {
        iHomeView.dismissHomeLoading();
        if (!result) {
            ToastUtil.showShortToast(errorMessage);
            // The dialog's button finishes the screen; context must be an Activity for the cast to
            // work.
            DialogUtil.showUpdateTokenErrorDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).finish();//关闭当前页面
                }
            });
        } else {
            BraceletEntrance.isUpdateToken = true;
            // A plain token check goes on to the bind list. One started by bindNewEquipment
            // prepares new device parameters, opens vendor selection and clears the flag.
            if (!BraceletEntrance.isJustUpdateToken) {
                // 获取绑定设备
                getBindDevices();
            } else {
                //启动选择品牌Activity
                BluetoothDataUtil.newCurrentEquipment();//创建新设备参数
                SelectVendorActivity.start(context);
                BraceletEntrance.isJustUpdateToken = false;
            }
        }
    }

    // 绑定设备列表回调
    @Override
    public void setGetBindDevicesResult(boolean result, List<DeviceBean> deviceBeanList, String errorMessage) {
        iHomeView.dismissHomeLoading();
        if (!result) {
            ToastUtil.showShortToast(errorMessage);
        } else {
            List<EquipmentDB> equipmentDBList = new ArrayList<>();
            for (DeviceBean deviceBean : deviceBeanList) {
                EquipmentDB equipmentDB = new EquipmentDB();
                equipmentDB.id = String.valueOf(deviceBean.id);
                equipmentDB.name = deviceBean.name;
                equipmentDB.code = deviceBean.code;
                equipmentDB.selectVendor = deviceBean.maker;
                equipmentDB.selectModel = deviceBean.model;
                equipmentDB.psgnCode = deviceBean.psgnCode;
                equipmentDB.aliasCode = deviceBean.aliasCode;
                equipmentDB.firmwareVersion = deviceBean.firmwareVersion;
                equipmentDB.remark = deviceBean.remark;
                equipmentDB.crtFlag = deviceBean.crtFlag;
                equipmentDB.updateTime = deviceBean.updateTime;
                equipmentDB.key = equipmentDB.name + equipmentDB.code;
                equipmentDBList.add(equipmentDB);
            }
            // This only appends, relying on initHomeData having cleared the list before the token
            // check.
            bindDevices.addAll(equipmentDBList);
            if (!getPublicData()) {
                return;
            }
            // 将绑定设备列表的数据存储本地
            for (EquipmentDB equipmentDB : bindDevices) {
                // 覆盖操作,会先查看数据库中是否有相同key的数据
                EquipmentDB equipmentDBDb = DBUtil.getAppointEquipment(equipmentDB.name, equipmentDB.code);
                if (equipmentDBDb != null) {
                    // A matching local row passes its balance on, since the server data is saved
                    // over it.
                    equipmentDB.balance = equipmentDBDb.balance;
                }
                equipmentDB.saveOrUpdate();
            }
            // 刷新Home数据
            for (EquipmentDB equipmentDB : bindDevices) {
                // setHomeInfo runs for every flagged device, so with two flagged the later one
                // ends up as the field and on screen; with none flagged the screen is not filled.
                if (equipmentDB.crtFlag) {
                    setHomeInfo(equipmentDB, false);
                }
            }
        }
    }

    @Override
    public void setUpdateDeviceInfoResult(boolean result, String errorMessage) {
        iHomeView.dismissHomeLoading();
        // The message is shown whatever the result; nothing else changes.
        ToastUtil.showShortToast(errorMessage);
    }

    @Override
    public void setCheckIsOccupyResult(boolean result, String errorMessage) {
        iHomeView.dismissHomeLoading();
        ToastUtil.showShortToast(errorMessage);
        if (!result) {
            return;
        }
        // The recharge screen opens only when the check succeeds.
        RechargeSelectActivity.start(context);
    }
}
