/*
 * Drives the home screen's bracelet and server work, and reports the outcome of each asynchronous
 * request through an IHomeModel listener that must be set with setiHomeModel before any request
 * runs. Secure-element reads run on an AsyncTask background thread and hand a key/value map to the
 * listener. Bluetooth search and connect go through BlePlatform callbacks using the MAC from
 * BraceletEntrance.bluetoothDeviceContent, and the HTTP calls send fields from
 * BraceletEntrance.accountReq or a stored EquipmentDB record. Each HTTP handler treats a null body
 * or a return code other than "0" as failure. Code "9998" additionally drops any live Bluetooth
 * link and opens the login screen before the failure is reported.
 */
package com.norrerix.payrealization.ui.home.model;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.melsadex.ble.bean.response.BaseResponse;
import com.melsadex.ble.bean.se.SeCardNumberBean;
import com.melsadex.ble.callback.ResponseCallback;
import com.melsadex.ble.connection.BlePlatform;
import com.norrerix.payrealization.R;
import com.norrerix.payrealization.bluetooth.receiver.BluetoothReceiver;
import com.norrerix.payrealization.data.bean.CheckIsOccupyBean;
import com.norrerix.payrealization.data.bean.DeviceBean;
import com.norrerix.payrealization.data.bean.DeviceListBean;
import com.norrerix.payrealization.data.bean.NoReturnResp;
import com.norrerix.payrealization.data.bean.UpdateResp;
import com.norrerix.payrealization.data.database.EquipmentDB;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.http.HttpRequest;
import com.norrerix.payrealization.http.JsonCallback;
import com.norrerix.payrealization.http.base.BaseResp;
import com.norrerix.payrealization.util.ToastUtil;
import com.norrerix.payrealization.view.banner.BannerBean;
import com.obrinor.sdk.public_sdk.ObrinorPublicSDKInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeModel {
    /**
     * Listener for every asynchronous result; it is null until setiHomeModel is called, and each
     * callback below dereferences it without a check.
     */
    private IHomeModel iHomeModel;
    /**
     * Used to reach BlePlatform and to open login, and cast to Activity for the Bluetooth-off
     * toast, so it must be an Activity whenever searchAppointDevice can run with Bluetooth off.
     */
    private Context context;

    public void setiHomeModel(IHomeModel iHomeModel) {
        this.iHomeModel = iHomeModel;
    }

    public HomeModel(Context context) {
        this.context = context;
    }

    /**
     * Powers on the secure element, verifies it, and reads balance, card number, card info and
     * firmware version off the main thread, then reports on the main thread in onPostExecute; an
     * empty map means failure.
     */
    public void readSeData() {
        new AsyncTask<Void, Void, Map<String, String>>() {
            @Override
            protected Map<String, String> doInBackground(Void... voids) {
                Map<String, String> map = new HashMap<>();
                // If power-on fails, nothing else is attempted and the empty map yields a failure
                // report.
                if (!BlePlatform.restore(context).powerOnSe()) {
                    return map;
                }
                if (BlePlatform.restore(context).verifySe()) {
                    float balance = BlePlatform.restore(context).getSeBalance();
                    SeCardNumberBean seCardNumberBean = BlePlatform.restore(context).getSeCardNumber();
                    // Without a card number bean the element is powered off and the whole read
                    // counts as failed, even though the balance was already read.
                    if (seCardNumberBean == null) {
                        BlePlatform.restore(context).powerOffSe();
                        return map;
                    }
                    String cardNumber = seCardNumberBean.cardNumber;
                    String cardWithinNumber = BlePlatform.restore(context).getSeInfo();
                    String firmwareVersion = BlePlatform.restore(context).getFirmwareVersion();
                    // Balance is stored as text by concatenation, e.g. 12.5f becomes "12.5";
                    // because this key is always put on this path, any verified read with a card
                    // number bean gives a non-empty map.
                    map.put("balance", balance + "");
                    // Null or empty strings are left out rather than stored, so the listener must
                    // treat these three keys as optional.
                    if (!TextUtils.isEmpty(cardNumber)) {
                        map.put("cardNumber", cardNumber);
                    }
                    if (!TextUtils.isEmpty(cardWithinNumber)) {
                        map.put("cardWithinNumber", cardWithinNumber);
                    }
                    if (!TextUtils.isEmpty(firmwareVersion)) {
                        map.put("firmwareVersion", firmwareVersion);
                    }
                } else {
                    return map;
                }
                BlePlatform.restore(context).powerOffSe();
                return map;
            }

            @Override
            protected void onPostExecute(Map<String, String> stringStringMap) {
                // Map size is the only success test: a map holding just "balance" still counts as
                // success.
                if (stringStringMap.size() <= 0) {
                    iHomeModel.setReadSeResult(false, null, "获取数据失败");
                    return;
                }
                iHomeModel.setReadSeResult(true, stringStringMap, "获取数据成功");
            }
        }.execute();
    }

    /**
     * Checks the Bluetooth switch first; when it is off, a toast is shown and the listener hears
     * nothing.
     */
    public void searchAppointDevice() {
        if (!BluetoothReceiver.isBlueToothOpen()) {
            ToastUtil.showShortToast((Activity) context, "蓝牙未开启，请手动开启蓝牙");
            return;
        }
        // Searches for the bracelet by its stored MAC with 5000 passed as the limit; the boolean
        // result alone decides success or failure.
        BlePlatform.restore(context).searchDevice(5000, BraceletEntrance.bluetoothDeviceContent.getMac(), new ResponseCallback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(BaseResponse<Boolean> booleanBaseResponse) {
                if (!booleanBaseResponse.result) {
                    iHomeModel.setSearchResult(false, "未搜索到当前设备");
                    return;
                }
                iHomeModel.setSearchResult(true, "搜索到该设备");
            }
        });
    }

    /**
     * Unlike searchAppointDevice, no Bluetooth-state check is made before asking the platform to
     * connect with a limit of 15000.
     */
    public void connectDevice() {
        BlePlatform.restore(context).connectDevice(15000, BraceletEntrance.bluetoothDeviceContent.getMac(), new ResponseCallback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(BaseResponse<Boolean> booleanBaseResponse) {
                if (!booleanBaseResponse.result) {
                    iHomeModel.setConnectResult(false, "连接失败了");
                    return;
                }
                // The device model is handed to the platform only after a successful connection
                // and before the listener is told, so listener code can rely on the model already
                // being set.
                BlePlatform.restore(context).setModel(BraceletEntrance.bluetoothDeviceContent.getModel());
                iHomeModel.setConnectResult(true, "连接成功了");
            }
        });
    }

    /**
     * Builds the banner list locally and synchronously: two entries, banner1 then banner3, with no
     * network call or listener involved.
     */
    public List<BannerBean> requestBannerData() {
        List<BannerBean> lists = new ArrayList<>();
        BannerBean bannerBean = new BannerBean();
        bannerBean.setResource(R.drawable.banner1);
        lists.add(bannerBean);
        BannerBean bannerBean1 = new BannerBean();
        bannerBean1.setResource(R.drawable.banner3);
        lists.add(bannerBean1);
        return lists;
    }

    /**
     * Sends the account's identifying fields from BraceletEntrance.accountReq to the server; only
     * return code "0" counts as success.
     */
    public void updateToken() {
        HttpRequest.updateToken(BraceletEntrance.accountReq.getZhAliasCode(), BraceletEntrance.accountReq.getMemberCode(),BraceletEntrance.accountReq.getTerminalCode(),
                BraceletEntrance.accountReq.getVersion(),BraceletEntrance.accountReq.getiTime(),BraceletEntrance.accountReq.getAppVersion(),new JsonCallback<BaseResp<NoReturnResp>>() {
            @Override
            public void onSuccess(Response<BaseResp<NoReturnResp>> response) {
                BaseResp rspT = response.body();
                if (rspT == null) {
                    iHomeModel.setUpdateTokenResult(false, "校验失败");
                    return;
                }
                // Any code other than "0", including "9998", ends in the same failure report once
                // the extra handling has run.
                if (!"0".equals(rspT.returnCode)) {
                    if ("9998".equals(rspT.returnCode)) {
                        // The link is dropped only when connected, so an idle platform is not
                        // asked to disconnect; the disconnect call is given null in place of a
                        // callback.
                        if (BlePlatform.restore(context).isConnected()) {
                            BlePlatform.restore(context).disconnectDevice(null);
                        }
                        ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                    }
                    iHomeModel.setUpdateTokenResult(false, "校验失败");
                    return;
                }
                iHomeModel.setUpdateTokenResult(true, "校验成功");
            }

            @Override
            public void onError(Response<BaseResp<NoReturnResp>> response) {
                // Errors report failure after the base callback's own error handling has run.
                super.onError(response);
                iHomeModel.setUpdateTokenResult(false, "校验失败");
            }
        });
    }

    /**
     * Fetches the devices bound to the account alias; success needs return code "0", a non-null
     * result and a non-null device list, while an empty list is passed on as success.
     */
    public void getBindDevices() {
        HttpRequest.getBindDevices(BraceletEntrance.accountReq.getZhAliasCode(), new JsonCallback<BaseResp<DeviceListBean>>() {
            @Override
            public void onSuccess(Response<BaseResp<DeviceListBean>> response) {
                BaseResp rspT = response.body();
                if (rspT == null) {
                    iHomeModel.setGetBindDevicesResult(false, null, "获取列表失败");
                    return;
                }
                if (!"0".equals(rspT.returnCode)) {
                    if ("9998".equals(rspT.returnCode)) {
                        if (BlePlatform.restore(context).isConnected()) {
                            BlePlatform.restore(context).disconnectDevice(null);
                        }
                        ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                    }
                    // The server's message is shown when present, falling back to the fixed
                    // failure text.
                    iHomeModel.setGetBindDevicesResult(false, null, TextUtils.isEmpty(rspT.msg) ? "获取列表失败" : rspT.msg);
                    return;
                }
                // The untyped result field of BaseResp is cast to the expected bean; the null
                // check that follows covers a missing result.
                DeviceListBean deviceListBean = (DeviceListBean) rspT.result;
                if (deviceListBean == null) {
                    iHomeModel.setGetBindDevicesResult(false, null, "获取列表失败");
                    return;
                }
                List<DeviceBean> devices = deviceListBean.getDevices();
                if (devices == null) {
                    iHomeModel.setGetBindDevicesResult(false, null, "获取列表失败");
                    return;
                }
                iHomeModel.setGetBindDevicesResult(true, devices, "获取列表失败");
            }

            @Override
            public void onError(Response<BaseResp<DeviceListBean>> response) {
                super.onError(response);
                iHomeModel.setGetBindDevicesResult(false, null, "获取列表失败");
            }
        });
    }

    /**
     * Pushes the stored record's id, alias code and firmware version to the server, with null for
     * the two other arguments.
     */
    public void updateDeviceInfo(EquipmentDB equipmentDB) {
        HttpRequest.updateDevice(equipmentDB.id, null, equipmentDB.aliasCode,
                equipmentDB.firmwareVersion, null, new JsonCallback<BaseResp<UpdateResp>>() {
            @Override
            public void onSuccess(Response<BaseResp<UpdateResp>> response) {
                BaseResp rspT = response.body();
                if (rspT == null) {
                    iHomeModel.setUpdateDeviceInfoResult(false, "更新失败");
                    return;
                }
                if (!"0".equals(rspT.returnCode)) {
                    if ("9998".equals(rspT.returnCode)) {
                        if (BlePlatform.restore(context).isConnected()) {
                            BlePlatform.restore(context).disconnectDevice(null);
                        }
                        ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                    }
                    iHomeModel.setUpdateDeviceInfoResult(false, TextUtils.isEmpty(rspT.msg) ? "更新失败" : rspT.msg);
                    return;
                }
                UpdateResp updateResp = (UpdateResp) rspT.result;
                if (updateResp == null) {
                    iHomeModel.setUpdateDeviceInfoResult(false, "更新失败");
                    return;
                }
                // A response reporting zero affected rows counts as failure even when the return
                // code is "0".
                if (updateResp.rows == 0) {
                    iHomeModel.setUpdateDeviceInfoResult(false, "更新失败");
                    return;
                }
                iHomeModel.setUpdateDeviceInfoResult(true, "更新成功");
            }

            @Override
            public void onError(Response<BaseResp<UpdateResp>> response) {
                super.onError(response);
                iHomeModel.setUpdateDeviceInfoResult(false, "更新失败");
            }
        });

    }

    /**
     * Asks the server whether the card with this alias code may be recharged; the listener gets
     * true only when the code is "0", a result is present and isRechargeAble is non-zero.
     */
    public void rechargeActivityStart(EquipmentDB equipmentDB) {
        HttpRequest.checkIsOccupy(equipmentDB.aliasCode, new JsonCallback<BaseResp<CheckIsOccupyBean>>() {
            @Override
            public void onSuccess(Response<BaseResp<CheckIsOccupyBean>> response) {
                BaseResp rspT = response.body();
                if (rspT == null) {
                    iHomeModel.setCheckIsOccupyResult(false, "校验失败");
                    return;
                }
                if (!"0".equals(rspT.returnCode)) {
                    if ("9998".equals(rspT.returnCode)) {
                        if (BlePlatform.restore(context).isConnected()) {
                            BlePlatform.restore(context).disconnectDevice(null);
                        }
                        ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                    }
                    iHomeModel.setCheckIsOccupyResult(false, TextUtils.isEmpty(rspT.msg) ? "校验失败":rspT.msg);
                    return;
                }
                CheckIsOccupyBean checkIsOccupyBean = (CheckIsOccupyBean) rspT.result;
                if (checkIsOccupyBean == null) {
                    iHomeModel.setCheckIsOccupyResult(false, "校验失败");
                    return;
                }
                // Zero marks the card as not rechargeable and gets its own message; any other
                // value passes.
                if (checkIsOccupyBean.isRechargeAble == 0) {
                    iHomeModel.setCheckIsOccupyResult(false, "此卡非本平台发售，不可操作");
                    return;
                }
                iHomeModel.setCheckIsOccupyResult(true, "校验成功");
            }

            @Override
            public void onError(Response<BaseResp<CheckIsOccupyBean>> response) {
                super.onError(response);
                iHomeModel.setCheckIsOccupyResult(false, "校验失败");
            }
        });
    }

    /**
     * Callbacks through which the view side receives results; each carries a success flag and a
     * message, and the read and device-list callbacks also carry data.
     */
    public interface IHomeModel {
        void setUpdateTokenResult(boolean isSuccess, String rsp);

        void setReadSeResult(boolean isSuccess, Map<String, String> map, String msg);

        void setSearchResult(boolean isSuccess, String msg);

        void setConnectResult(boolean isSuccess, String msg);

        void setGetBindDevicesResult(boolean isSuccess, List<DeviceBean> list, String msg);

        void setUpdateDeviceInfoResult(boolean isSuccess, String msg);

        void setCheckIsOccupyResult(boolean isSuccess, String msg);
    }
}
