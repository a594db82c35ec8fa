/*
 * Wraps a model-specific BleApi driver, chosen by reflection in the constructor. It turns the
 * driver's callback-driven operations into blocking calls, or into BaseResponse callbacks posted
 * on the Looper thread that built the facade. For a blocking call, the driver gets a QueueCallback
 * over a fair SynchronousQueue: the result is put on one executor thread, pullFromSyncQueue polls
 * with a timeout on another, and the caller waits on the Future. Scan, connect, disconnect and
 * upgrade race driver events against a TimerUtil timer through a Handler whose flags stop repeat
 * reports. Operations beyond BleApi run only when the driver is also a BleService.
 */
package com.melsadex.ble.facade;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melsadex.ble.BleApi;
import com.melsadex.ble.BleService;
import com.melsadex.ble.apdu.ApduCommandBuilder;
import com.melsadex.ble.apdu.ApduCommandSet;
import com.melsadex.ble.apdu.CardResponseParser;
import com.melsadex.ble.bean.ble.BleAlarmBean;
import com.melsadex.ble.bean.ble.BleDeviceBean;
import com.melsadex.ble.bean.ble.BleHeartRateBean;
import com.melsadex.ble.bean.ble.BleScanningBean;
import com.melsadex.ble.bean.ble.BleSedentaryRemindBean;
import com.melsadex.ble.bean.ble.BleSleepBean;
import com.melsadex.ble.bean.ble.BleSportBean;
import com.melsadex.ble.bean.ble.BleSportDetailBean;
import com.melsadex.ble.bean.ble.BleSwitchStateBean;
import com.melsadex.ble.bean.response.BaseResponse;
import com.melsadex.ble.bean.se.SeCardNumberBean;
import com.melsadex.ble.bean.se.SeRechargeBean;
import com.melsadex.ble.bean.se.SeTranRecordBean;
import com.melsadex.ble.callback.BleEventListener;
import com.melsadex.ble.callback.ResponseCallback;
import com.melsadex.ble.util.BleUtil;
import com.melsadex.ble.util.LogUtil2;
import com.melsadex.ble.util.TimerUtil;
import com.melsadex.ble.listener.ConnectionListener;
import com.melsadex.ble.listener.DeviceListener;
import com.melsadex.ble.listener.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

/**
 * 设备操作封装
 */
public final class BleFacade {

    // 设备操作 Driver
    private BleApi bleDriver;

    /**
     * Runs both sides of every queue hand-off: the blocking put in pushToSyncQueue and the poll in
     * pullFromSyncQueue. A cached pool starts a new thread whenever none is idle, so a put parked
     * waiting for a taker does not hold up the poll that would take it.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Stays null until the first card operation; read it through getApduBuilder, which creates it
     * on demand and then reuses the same instance for every APDU.
     */
    private ApduCommandSet apduBuilder;

    /**
     * Used by the Bluetooth availability checks in the scan methods; the driver receives it once,
     * through init in the constructor.
     */
    private Context context;

    /**
     * The driver class name comes from the model. For example, model "Abc" loads
     * com.melsadex.ble.maker.abc.BleAbc. If that class cannot be loaded or instantiated, BleNJLH is
     * used instead.
     */
    public BleFacade(Context context, String model){
        // Field initializers, including mainHandler, have already run at this point, so the facade
        // must be built on a thread with a Looper, or the Handler constructor throws before any
        // driver is loaded.
        this.context = context;

        // 根据设备型号 反射创建 BleApi 实例
        try {
            // Class.newInstance needs an accessible no-argument constructor. A missing class, a
            // failing constructor, a class that is not a BleApi (ClassCastException) or a null
            // model (NullPointerException from toLowerCase) all land in the catch. Example: model
            // "NJLH" builds com.melsadex.ble.maker.njlh.BleNJLH, the same class as the fallback
            // below.
            bleDriver = (BleApi) Class.forName("com.melsadex.ble.maker." + model.toLowerCase() + ".Ble" + model)
                    .newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs after both success and failure, but only acts when the
            // reflective load left bleDriver null.
            if (bleDriver == null) {
                // 获取不到则使用默认实现
                try {
                    bleDriver = (BleApi) Class.forName("com.melsadex.ble.maker.njlh.BleNJLH").newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    // When even the fallback cannot be created, bleDriver stays null and the init
                    // call below throws NullPointerException out of the constructor, so no facade
                    // instance exists without a driver.
                    bleDriver = null;
                }
            }
        }

        // The chosen driver is initialised with the context before any other facade method can
        // reach it.
        bleDriver.init(context);
    }


    /**
     * Lazily creates the ApduCommandBuilder on the first card command and returns the same
     * instance afterwards.
     */
    private ApduCommandSet getApduBuilder(){
        if(apduBuilder == null){
            apduBuilder = new ApduCommandBuilder();
        }
        return apduBuilder;
    }


    /**
     * Forwards the model to the already loaded driver; the driver class chosen in the constructor
     * is not changed.
     */
    public void setModel(String model){
        bleDriver.setModel(model);
    }


    /**
     * 搜索蓝牙设备
     */
    public void scanDevices(final int scanTimeout, final ResponseCallback<BaseResponse<BleScanningBean>> callback){
        // With Bluetooth unavailable the method returns without any callback; the failure response
        // further down is only posted for exceptions during setup.
        if(!BleUtil.isBleAvailable(context)){
            // 蓝牙不可用
            return;
        }

        try {
            // One bean and one list serve every response of this scan, so each callback receives
            // the same live objects, which later discoveries keep changing.
            final BleScanningBean scanningBean = new BleScanningBean();
            final List<BleDeviceBean> list = new ArrayList();
            scanningBean.setDevices(list);

            // TimerUtil.start is given this timer, scanTimeout and what 0, which matches the
            // completion case below; handling that case cancels the timer.
            final Timer timer = new Timer();
            // The Handler binds to the calling thread's Looper, so the method must be called on a
            // Looper thread; without one the constructor throws and the failure response is posted
            // instead.
            final Handler timerHandler = new Handler(new Handler.Callback() {
                // Set when the completion message is handled; every message after that, including
                // a late device-found message, is ignored, so no progress response follows the
                // final one.
                private boolean isCompleted = false;

                @Override
                public boolean handleMessage(Message msg) {
                    if(isCompleted) {
                        return false;
                    }

                    // what 0 comes from the timer and what 1 from onDeviceFound below; any other
                    // value is ignored.
                    switch (msg.what) {
                        case 0:
                            // 完成扫描
                            bleDriver.stopScan();
                            isCompleted = true;
                            scanningBean.setScanning(false);
                            TimerUtil.cancel(timer);
                            // Final response: scanning false and the deduplicated, sorted device
                            // list, with return code 0 even when no device was found.
                            postResponse(callback, "获取设备列表成功", scanningBean, 0);
                            break;
                        case 1:
                            // 发现设备
                            scanningBean.setScanning(true);
                            // Sent once per new device. Example: a 5000 ms scan that sees device A
                            // twice and device B once gives two progress responses with scanning
                            // true, then one final response listing A and B.
                            postResponse(callback, "正在获取设备列表", scanningBean, 0);
                            break;
                        default:
                            break;
                    }

                    return false;
                }
            });

            bleDriver.startScan(new DeviceListener() {
                @Override
                public void onDeviceFound(BleDeviceBean deviceBean) {
                    // Duplicates are decided by BleDeviceBean.equals, so repeated advertisements
                    // of the same device add nothing and send no progress message.
                    if(list.contains(deviceBean)) {
                        return;
                    }

                    list.add(deviceBean);
                    // Sorted on every insert by the beans' natural ordering, so each progress
                    // response already carries an ordered list.
                    Collections.sort(list);

                    timerHandler.sendEmptyMessage(1);
                }
            });

            // 延时停止扫描
            TimerUtil.start(timer, scanTimeout, timerHandler, 0);
        } catch (Exception e) {
            // Reached when the scan could not be set up, for example when the Handler cannot be
            // built or startScan throws; the callback then gets null with code -1.
            e.printStackTrace();
            postResponse(callback, "获取设备列表失败", null, -1);
        }
    }


    /**
     * 搜索蓝牙设备
     */
    public void scanDeviceList(final int scanTimeout, final ResponseCallback<BaseResponse<List<BleDeviceBean>>> callback){
        if(!BleUtil.isBleAvailable(context)){
            // 蓝牙不可用
            return;
        }

        try {
            final Timer timer = new Timer();
            // Unlike scanDevices, devices are only collected here: nothing is reported until the
            // timer fires, and the list is sorted once at that point.
            final List<BleDeviceBean> devices = new ArrayList();
            final Handler timerHandler = new Handler(new Handler.Callback() {

                // Every message is treated as completion, with no flag; in the shown code only the
                // timer is given this handler.
                @Override
                public boolean handleMessage(Message msg) {

                    // 完成扫描
                    bleDriver.stopScan();
                    Collections.sort(devices);

                    // Posts the sorted device list, empty when nothing was found, with code 0.
                    postResponse(callback, "获取设备列表成功", devices, 0);

                    return false;
                }
            });

            bleDriver.startScan(new DeviceListener() {
                @Override
                public void onDeviceFound(BleDeviceBean deviceBean) {
                    if(devices.contains(deviceBean)) {
                        return;
                    }
                    devices.add(deviceBean);
                }
            });

            // 延时停止扫描
            TimerUtil.start(timer, scanTimeout, timerHandler, 0);
        } catch (Exception e) {
            e.printStackTrace();
            postResponse(callback, "获取设备列表失败", null, -1);
        }
    }

    /**
     * Scans until the device with the given MAC is seen or scanTimeout ms pass, then reports true
     * or false with code 0. An empty MAC gives false with -1, a setup error gives false with -2,
     * and unavailable Bluetooth gives no callback at all.
     */
    public void searchDevice(final int scanTimeout, final String mac, final ResponseCallback<BaseResponse<Boolean>> callback){
        if(!BleUtil.isBleAvailable(context)){
            // 蓝牙不可用
            return;
        }

        if(TextUtils.isEmpty(mac)) {
            postResponse(callback, "搜索失败：mac不能为空", false, -1);
            return;
        }

        try{
            final Timer timer = new Timer();
            Handler timerHandler = new Handler(new Handler.Callback() {
                // The first message, from a match or from the timer, stops both the scan and the
                // timer; matches seen later are dropped.
                private boolean isCompleted = false;

                @Override
                public boolean handleMessage(Message msg) {
                    if (isCompleted) {
                        return false;
                    }

                    // 完成扫描
                    bleDriver.stopScan();
                    isCompleted = true;

                    TimerUtil.cancel(timer);

                    boolean isFound = false;
                    // Only a match sets obj, to true; a message without obj reports the device as
                    // not found.
                    if(msg.obj != null){
                        isFound = (boolean) msg.obj;
                    }

                    postResponse(callback, "搜索完成", isFound, 0);

                    return false;
                }
            });

            bleDriver.startScan(new DeviceListener() {
                @Override
                public void onDeviceFound(BleDeviceBean deviceBean) {
                    // 非当前设备mac
                    if (!mac.toUpperCase().equals(deviceBean.getMac())) {
                        return;
                    }

                    // what 0 with obj true marks a match; because the handler treats any message
                    // as completion, the first match ends the search at once.
                    Message message = timerHandler.obtainMessage();
                    message.what = 0;
                    message.obj = true;

                    timerHandler.sendMessage(message);
                }
            });

            // 延时停止扫描
            TimerUtil.start(timer, scanTimeout, timerHandler, 0);

        } catch (Exception e) {
            e.printStackTrace();
            postResponse(callback, "搜索失败", false, -2);
        }
    }


    /**
     * Exceptions from the driver are logged and swallowed, so callers never see them.
     */
    public void stopScan(){
        try {
            bleDriver.stopScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 蓝牙连接
     */
    public void connectDevice(final int connTimeout, final String bleMac, final ResponseCallback<BaseResponse<Boolean>> callback){

        // No Bluetooth availability check here, unlike the scans; only an empty MAC is rejected up
        // front, with false and code -1.
        if(TextUtils.isEmpty(bleMac)) {
            postResponse(callback, "连接失败：mac不能为空", false, -1);
            return;
        }

        try {
            final Timer timer = new Timer();
            Handler timerHandler = new Handler(new Handler.Callback() {
                // Set by the first message, a driver result or the timer, which is the only one
                // reported to the caller.
                private boolean isCompleted = false;
                // Records whether true was reported, so a repeated connected result after a
                // success does not disconnect the link the caller was told is up.
                private boolean reportedConnected = false;

                @Override
                public boolean handleMessage(Message msg) {
                    // A connect result that arrives after a failure was already reported, such as
                    // after the timeout, causes a disconnect, so no link is left open that the
                    // caller was told failed.
                    if(isCompleted){
                        // Example: with connTimeout 10000 and onConnect(true) arriving after 12000
                        // ms, the timeout is reported first as false; the late true then finds
                        // isCompleted set and reportedConnected false, so disconnect(null) is
                        // called.
                        if(Boolean.TRUE.equals(msg.obj) && !reportedConnected) {
                            bleDriver.disconnect(null);
                        }
                        return false;
                    }

                    isCompleted = true;

                    TimerUtil.cancel(timer);

                    boolean isConnected = false;

                    // A message without obj counts as a failed connection.
                    if(msg.obj != null) {
                        isConnected = (boolean) msg.obj;
                    }

                    reportedConnected = isConnected;
                    // Success and failure both use return code 0; the Boolean result carries the
                    // outcome, and -2 is kept for setup errors.
                    postResponse(callback, isConnected ? "连接成功" : "连接失败", isConnected, 0);
                    return false;
                }
            });

            bleDriver.connect(bleMac, new ConnectionListener() {
                @Override
                public void onConnect(boolean connected) {

                    Message message = timerHandler.obtainMessage();
                    message.obj = connected;

                    timerHandler.sendMessage(message);
                }

                // Disconnect events on this listener are ignored, so a link dropped after
                // connecting is not reported through this callback.
                @Override
                public void onDisconnect(boolean disconnected) {

                }
            });

            // Arms the timeout with what 0; whichever of the timer and onConnect reaches the
            // handler first decides the reported result.
            TimerUtil.start(timer, connTimeout, timerHandler, 0);
        }
        catch (Exception e) {
            e.printStackTrace();
            postResponse(callback, "连接失败", false, -2);
        }
    }


    /**
     * 向设备发送确认连接
     *
     */
    public void confirmConnect(final ResponseCallback<BaseResponse<Boolean>> callback){
        // Blocks the calling thread for up to connectTimeout (15000 ms) while waiting for the
        // driver's answer, then posts it.
        try {
            final SynchronousQueue<Boolean> queue = newSyncQueue();
            QueueCallback<Boolean> queueCallback = newQueueCallback(queue);

            bleDriver.connectSure(queueCallback);

            // 同步队列
            Boolean isConnected = pullFromSyncQueue(connectTimeout, queue, queueCallback);

            // No answer within the timeout is reported as false with code 0; code -1 only signals
            // an exception.
            if(isConnected == null) {
                isConnected = false;
            }

            postResponse(callback, isConnected ? "确认连接成功" : "确认连接失败", isConnected, 0);
        } catch (Exception e) {
            e.printStackTrace();
            postResponse(callback, "确认连接失败", false, -1);
        }
    }


    /**
     * 断开连接
     */
    public void disconnectDevice(final ResponseCallback<BaseResponse<Boolean>> callback){
        try {
            final Timer timer = new Timer();
            Handler timerHandler = new Handler(new Handler.Callback() {

                // The first message wins, either the driver's onDisconnect or the timer after 5000
                // ms; later ones are ignored.
                private boolean isCompleted = false;

                @Override
                public boolean handleMessage(Message msg) {
                    if(isCompleted){
                        return false;
                    }

                    isCompleted = true;

                    TimerUtil.cancel(timer);

                    boolean isDisConnectSuccess = false;
                    // A message without obj counts as a failed disconnect.
                    if(msg.obj != null) {
                        isDisConnectSuccess = (boolean) msg.obj;
                    }

                    postResponse(callback,  isDisConnectSuccess ? "断开连接成功" : "断开连接失败",
                            isDisConnectSuccess, 0);
                    return false;
                }
            });


            // Only onDisconnect feeds the handler; connect events on this listener are ignored.
            bleDriver.disconnect(new ConnectionListener() {
                @Override
                public void onConnect(boolean connected) {

                }

                @Override
                public void onDisconnect(boolean disconnected) {
                    Message message = timerHandler.obtainMessage();
                    message.obj = disconnected;

                    timerHandler.sendMessage(message);
                }
            });

            // A fixed 5000 ms wait, unlike the caller-supplied timeouts of scan and connect.
            TimerUtil.start(timer, 5000, timerHandler, 0);
        }
        catch (Exception e) {
            e.printStackTrace();
            postResponse(callback, "断开连接失败", false, -1);
        }

    }


    /**
     * 是否连接
     */
    // 同步
    public boolean isConnected(){
        // Blocks for up to syncTimeout (3000 ms); false covers both a disconnected device and a
        // driver that did not answer in time.
        try {
            final SynchronousQueue<Boolean> queue = newSyncQueue();
            QueueCallback<Boolean> queueCallback = newQueueCallback(queue);

            bleDriver.isConnected(queueCallback);

            // 同步队列
            Boolean isConnected = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            if(isConnected == null){
                return false;
            }

            return isConnected;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 获取固件版本
     */
    public String getFirmwareVersion(){
        // Returns the driver's version string, or null on a timeout or an exception.
        try {
            final SynchronousQueue<String> queue = newSyncQueue();
            QueueCallback<String> queueCallback = newQueueCallback(queue);

            bleDriver.getFirmwareVersion(queueCallback);

            // 获取结果
            return pullFromSyncQueue(syncTimeout, queue, queueCallback);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取固件版本（异步）
     */
    public void getFirmwareVersion(final ResponseCallback<BaseResponse<String>> callback){
        // Runs the blocking overload on a new thread so the caller is not held up, then posts code
        // 0 with the version, or -1 with null when none arrived.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String version = getFirmwareVersion();
                postResponse(callback, version != null ? "获取固件版本成功" : "获取固件版本失败", version, version != null ? 0 : -1);
            }
        }).start();
    }

    /**
     * 获取运动数据
     */
    public BleSportBean getSportData(int index) {
        // The index goes to the driver unchanged; null means no answer within 3000 ms or an
        // exception.
        try {
            final SynchronousQueue<BleSportBean> queue = newSyncQueue();
            QueueCallback<BleSportBean> queueCallback = newQueueCallback(queue);

            bleDriver.getSportData(index, queueCallback);

            // 获取结果
            return pullFromSyncQueue(syncTimeout, queue, queueCallback);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取运动数据
     */
    public void getSportDataList(final int totalDay, final ResponseCallback<BaseResponse<List<BleSportBean>>> callback) {
        // A non-positive day count is rejected with null and -1, posted without starting a thread.
        if(totalDay > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<BleSportBean> sportDataList = new ArrayList();
                    // Indices 0 to totalDay-1 are fetched one after another, each waiting up to
                    // 3000 ms, so 7 days can take up to 21 s. Failed indices are skipped, so list
                    // positions need not match indices: if index 1 of 3 fails, the list holds
                    // indices 0 and 2 at positions 0 and 1.
                    for (int i = 0; i < totalDay; i++) {
                        BleSportBean sportBean = getSportData(i);
                        if(sportBean != null) {
                            sportDataList.add(sportBean);
                        }
                    }

                    // Reported with code 0 even when every index failed and the list is empty.
                    postResponse(callback, "获取运动数据成功", sportDataList, 0);
                }
            }).start();
        } else {
            postResponse(callback, "获取运动数据失败", null, -1);
        }
    }

    /**
     * 获取运动详细数据
     */
    public BleSportDetailBean getSportDetail(int index) {
        // Same blocking pattern as getSportData, for the detail record at this index.
        try {
            final SynchronousQueue<BleSportDetailBean> queue = newSyncQueue();
            QueueCallback<BleSportDetailBean> queueCallback = newQueueCallback(queue);

            bleDriver.getSportDetail(index, queueCallback);

            // 获取结果
            return pullFromSyncQueue(syncTimeout, queue, queueCallback);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 获取运动数据
     */
    public void getSportDetailList(final int totalDay, final ResponseCallback<BaseResponse<List<BleSportDetailBean>>> callback) {
        if(totalDay > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<BleSportDetailBean> sportDetailList = new ArrayList();
                    // Same sequential fetch as getSportDataList: indices 0 to totalDay-1, each
                    // waiting up to 3000 ms, with failed ones left out.
                    for (int i = 0; i < totalDay; i++) {
                        BleSportDetailBean sportDetailBean = getSportDetail(i);
                        if(sportDetailBean != null) {
                            sportDetailList.add(sportDetailBean);
                        }
                    }

                    postResponse(callback, "获取运动数据成功", sportDetailList, 0);
                }
            }).start();
        } else {
            postResponse(callback, "获取运动数据失败", null, -1);
        }
    }

    /**
     * 获取睡眠数据
     */
    public BleSleepBean getSleepData(int index){
        // Same blocking pattern as getSportData: null when no sleep record arrives within 3000 ms
        // or the driver throws.
        try {
            final SynchronousQueue<BleSleepBean> queue = newSyncQueue();
            QueueCallback<BleSleepBean> queueCallback = newQueueCallback(queue);

            bleDriver.getSleepData(index, queueCallback);

            return pullFromSyncQueue(syncTimeout, queue, queueCallback);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 获取睡眠数据
     */
    public void getSleepDataList(int totalDay, final ResponseCallback<BaseResponse<List<BleSleepBean>>> callback){
        if(totalDay > 0) {
            // Copied into a final local so the anonymous Runnable can capture it, since the
            // parameter itself is not final.
            final int total = totalDay;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<BleSleepBean> sleepDataList = new ArrayList();
                    // Indices 0 to total-1 are read in order and null results are dropped, so an
                    // empty list still reports code 0.
                    for (int i = 0; i < total; i++) {
                        BleSleepBean sleepBean = getSleepData(i);
                        if(sleepBean != null) {
                            sleepDataList.add(sleepBean);
                        }
                    }

                    postResponse(callback, "获取睡眠数据成功", sleepDataList, 0);
                }
            }).start();
        } else {
            postResponse(callback, "获取睡眠数据失败", null, -1);
        }
    }


    /**
     * 释放资源
     */
    public void dispose() {
        try {
            // Only the driver is released; the executor and the facade's own fields are left as
            // they are, and exceptions are logged and dropped.
            bleDriver.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 给SE卡供电
     */
    public boolean powerOnSe() {
        try {
            SynchronousQueue<Boolean> queue = newSyncQueue();
            QueueCallback<Boolean> queueCallback = newQueueCallback(queue);

            // Returns the driver's Boolean answer, or false when nothing arrives within 3000 ms or
            // an exception occurs.
            bleDriver.sePowerOn(queueCallback);

            Boolean result = pullFromSyncQueue(syncTimeout, queue, queueCallback);
            if(result == null) {
                result = false;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * SE卡断电
     */
    public boolean powerOffSe() {
        try {
            final SynchronousQueue<Boolean> queue = newSyncQueue();
            QueueCallback<Boolean> queueCallback = newQueueCallback(queue);

            // Same pattern as powerOnSe: the driver's answer, or false on a timeout or an
            // exception.
            bleDriver.sePowerOff(queueCallback);

            Boolean result = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            if(result == null) {
                result = false;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * SE卡校验
     */
    public boolean verifySe() {
        try {
            final SynchronousQueue<String> queue = newSyncQueue();

            // A String queue because sendApdu answers with the card's response as a string; the
            // response handed to the parser may be null when nothing arrived within 3000 ms.
            QueueCallback<String> queueCallback = newQueueCallback(queue);

            // 发送命令
            bleDriver.sendApdu(getApduBuilder().getSelectAppCommand(), queueCallback);

            // 获取结果
            String response = pullFromSyncQueue(syncTimeout, queue, queueCallback);
            // 解析
            return CardResponseParser.isSuccess(response);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 获取余额
     */
    public float getSeBalance() {
        try {
            final SynchronousQueue<String> queue = newSyncQueue();
            QueueCallback<String> queueCallback = newQueueCallback(queue);

            bleDriver.sendApdu(getApduBuilder().getBalanceCommand(), queueCallback);

            // 获取结果
            String response = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            // The catch below also returns 0, so a value of 0 alone does not show whether the read
            // worked.
            return CardResponseParser.getBalance(response);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取卡号
     */
    public SeCardNumberBean getSeCardNumber() {
        try {
            final SynchronousQueue<String> queue = newSyncQueue();
            QueueCallback<String> queueCallback = newQueueCallback(queue);

            bleDriver.sendApdu(getApduBuilder().getReadCardInfoCommand(), queueCallback);

            // 获取结果
            String response = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            // Parsed from the read-card-info response; null on an exception, otherwise whatever
            // the parser produces.
            return CardResponseParser.getCardInfo(response);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取卡信息
     */
    public String getSeCardInfo() {

        try {
            final SynchronousQueue<String> queue = newSyncQueue();
            QueueCallback<String> queueCallback = newQueueCallback(queue);

            bleDriver.sendApdu(getApduBuilder().getReadTranFileCommand(), queueCallback);

            // 获取结果
            String response = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            // The response to the read-transaction-file command is parsed with getCardSerial, so
            // the string returned is what that parser extracts.
            return CardResponseParser.getCardSerial(response);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 获取单条交易记录
     */
    public SeTranRecordBean getSeTranRecord(int index) {

        try {
            final SynchronousQueue<String> queue = newSyncQueue();
            QueueCallback<String> queueCallback = newQueueCallback(queue);

            bleDriver.sendApdu(getApduBuilder().getReadRecordCommand(index), queueCallback);

            // 获取结果
            String response = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            // The record read at the given index is parsed with getLastTransaction; the index
            // reaches getReadRecordCommand unchanged, and getSeTranRecordList passes 1 to 10.
            return CardResponseParser.getLastTransaction(response);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 获取交易记录列表
     */
    public void getSeTranRecordList(final int total, final ResponseCallback<BaseResponse<List<SeTranRecordBean>>> callback) {

        // Only 1 to 10 records may be requested; any other count is rejected with null and code -2
        // before a thread starts.
        if(total <= 0 || total > 10) {
            postResponse(callback, "获取交易记录失败", null, -2);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<SeTranRecordBean> tranRecordList = new ArrayList();
                    // Records are read from index 1 up to total, each waiting up to 3000 ms, so 10
                    // records can take up to 30 s.
                    for (int i = 1; i <= total; i++) {
                        SeTranRecordBean tranRecord = getSeTranRecord(i);
                        // A record counts as empty and is skipped when it is null or its tranYear
                        // is empty or "0000". Example: total 3 where record 2 has tranYear "0000"
                        // gives a two-item list of records 1 and 3.
                        if(tranRecord == null || TextUtils.isEmpty(tranRecord.tranYear) || "0000".equals(tranRecord.tranYear)) {
                            continue;
                        }
                        tranRecordList.add(tranRecord);
                    }

                    postResponse(callback, "获取交易记录成功", tranRecordList, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    postResponse(callback, "获取交易记录失败", null, -1);
                }
            }
        }).start();

    }


    /**
     * 获取充值状态
     */
    public String getSeRechargeStatus() {

        try {
            final SynchronousQueue<String> queue = newSyncQueue();
            QueueCallback<String> queueCallback = newQueueCallback(queue);

            bleDriver.sendApdu(getApduBuilder().getCreditCommand("0.00"), queueCallback);

            // 获取结果
            String response = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            // The status comes from a credit command built for the amount "0.00", whose response
            // is parsed by getRechargeInfo.
            return CardResponseParser.getRechargeInfo(response);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 充值
     */
    public SeRechargeBean seRecharge(String amount){

        try {
            final SynchronousQueue<String> queue = newSyncQueue();
            QueueCallback<String> queueCallback = newQueueCallback(queue);

            bleDriver.sendApdu(getApduBuilder().getInitLoadCommand(amount), queueCallback);

            // 获取结果
            String response = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            // The amount reaches getInitLoadCommand as given, with no format check here; null
            // means an exception, otherwise the parsed bean is returned.
            return CardResponseParser.getRechargeBean(response);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 扣款
     */
    public String seDebit(String amount){
        try {
            final SynchronousQueue<String> queue = newSyncQueue();
            QueueCallback<String> queueCallback = newQueueCallback(queue);

            bleDriver.sendApdu(getApduBuilder().getDebitCommand(amount), queueCallback);

            // 获取结果
            String response = pullFromSyncQueue(syncTimeout, queue, queueCallback);
            // The amount reaches getDebitCommand unchanged, and the debit response is parsed with
            // getDebitInfo.
            return CardResponseParser.getDebitInfo(response);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 直接向设备发送 apdu 命令
     */
    public String sendRawApdu(String command) {
        try {
            final SynchronousQueue<String> queue = newSyncQueue();
            QueueCallback<String> queueCallback = newQueueCallback(queue);

            // The command goes to the driver without the builder or any parsing; the raw response
            // is returned, or null after 3000 ms.
            bleDriver.sendApdu(command, queueCallback);

            return pullFromSyncQueue(syncTimeout, queue, queueCallback);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Extended operations need the driver to implement BleService as well as BleApi. Each one
     * checks this first and, when it fails, returns false, 0 or null, or reports an error through
     * its callback or listener.
     */
    private boolean supportsExtended() {

        return (bleDriver instanceof BleService);
    }

    /**
     * 获取区号
     */
    public String getZone2() {
        if(!supportsExtended()) {
            return null;
        }

        try {
            // Raw queue and callback types, so the result comes back as Object and is cast; a
            // value of another type throws ClassCastException, caught below, and the method
            // returns null.
            SynchronousQueue queue = newSyncQueue();
            QueueCallback queueCallback = newQueueCallback(queue);

            ((BleService)bleDriver).getZone(queueCallback);

            Object result = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            return (String)result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取电量
     */
    public int getDeviceBattery2() {
        if(!supportsExtended()) {
            return 0;
        }

        try {
            SynchronousQueue queue = newSyncQueue();
            QueueCallback queueCallback = newQueueCallback(queue);

            ((BleService)bleDriver).getDeviceBattery(queueCallback);

            Object result = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            // No answer within 3000 ms is reported as 0, the same value as an unsupported driver
            // or an exception.
            if(result == null) {
                result = 0;
            }
            return (Integer)result;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 设置手环时间
     */
    public boolean syncDeviceTime() {
        if(!supportsExtended()) {
            return false;
        }

        try {
            // syncTime receives only the callback and no value from this facade; its Boolean
            // answer is returned, or false on a timeout or an error.
            SynchronousQueue queue = newSyncQueue();
            QueueCallback queueCallback = newQueueCallback(queue);

            ((BleService)bleDriver).syncTime(queueCallback);

            Object result = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            if(result == null) {
                result = false;
            }
            return (Boolean)result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 获取手环时间
     */
    public String getDeviceTime2() {
        if(!supportsExtended()) {
            return null;
        }

        try {
            SynchronousQueue queue = newSyncQueue();
            QueueCallback queueCallback = newQueueCallback(queue);

            ((BleService)bleDriver).getDeviceTime(queueCallback);

            // The driver's String answer, or null on a timeout, an exception or an unsupported
            // driver.
            Object result = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            return (String)result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 测试心率
     */
    public void testHeartRate(final ResponseCallback<BaseResponse<String>> callback) {
        // Unsupported drivers get null with -1 at once; otherwise a new thread waits for the
        // measurement.
        if(!supportsExtended()) {
            postResponse(callback, "当前版本不支持", null, -1);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SynchronousQueue queue = newSyncQueue();
                    QueueCallback queueCallback = newQueueCallback(queue);

                    ((BleService)bleDriver).testHeartRate(queueCallback);

                    // Waits up to testTimeout (65000 ms), far longer than other reads. When
                    // nothing arrives, the success message is posted with a null result and code
                    // 0; only an exception gives -2.
                    Object result = pullFromSyncQueue(testTimeout, queue, queueCallback);
                    String heartRate = (String)result;

                    postResponse(callback, "测试心率成功", heartRate, 0);
                } catch (Exception e) {
                    e.printStackTrace();

                    postResponse(callback, "测试心率失败", null,-2);
                }
            }
        }).start();
    }


    /**
     * 获取心率
     */
    public void getHeartRateList(final ResponseCallback<BaseResponse<List<BleHeartRateBean>>> callback) {
        if(!supportsExtended()) {
            postResponse(callback, "当前版本不支持", null, -1);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SynchronousQueue queue = newSyncQueue();
                    QueueCallback queueCallback = newQueueCallback(queue);

                    ((BleService)bleDriver).getHeartRateList(queueCallback);

                    // Waits up to syncTimeout (3000 ms); on timeout the list is null but code 0 is
                    // still posted. The cast to a typed list is unchecked.
                    Object result = pullFromSyncQueue(syncTimeout, queue, queueCallback);

                    List<BleHeartRateBean> heartRateList = (List<BleHeartRateBean>)result;

                    postResponse(callback, "获取心率数据成功", heartRateList, 0);
                } catch (Exception e) {
                    e.printStackTrace();

                    postResponse(callback, "获取心率数据失败", null, -2);
                }
            }
        }).start();
    }


    /**
     * 设置卡号
     */
    public boolean setNfc(String cardNumber) {
        if(!supportsExtended()) {
            return false;
        }

        try {
            SynchronousQueue queue = newSyncQueue();
            QueueCallback queueCallback = newQueueCallback(queue);

            ((BleService)bleDriver).setNFC(cardNumber, queueCallback);

            // cardNumber goes to setNFC unchanged; the driver's Boolean answer is returned, or
            // false when there is none.
            Object result = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            if(result == null) {
                result = false;
            }
            return (Boolean)result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 获取卡号
     */
    public String getNfc() {
        if(!supportsExtended()) {
            return null;
        }

        try {
            SynchronousQueue queue = newSyncQueue();
            QueueCallback queueCallback = newQueueCallback(queue);

            ((BleService)bleDriver).getNFC(queueCallback);

            // The driver's String answer, or null on a timeout, an exception or an unsupported
            // driver.
            Object result = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            return (String)result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 设置步数目标
     */
    public boolean setSportTarget2(int target) {
        if(!supportsExtended()) {
            return false;
        }

        try {
            SynchronousQueue queue = newSyncQueue();
            QueueCallback queueCallback = newQueueCallback(queue);

            ((BleService)bleDriver).setSportTarget(target, queueCallback);

            // target goes to setSportTarget unchanged; a missing answer becomes false.
            Object result = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            if(result == null) {
                result = false;
            }
            return (Boolean)result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 获取步数目标
     */
    public int getSportTarget2() {
        if(!supportsExtended()) {
            return 0;
        }

        try {
            SynchronousQueue queue = newSyncQueue();
            QueueCallback queueCallback = newQueueCallback(queue);

            ((BleService)bleDriver).getSportTarget(queueCallback);

            Object result = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            if(result == null) {
                result = 0;
            }
            // The (int) cast unboxes the Object, so the driver must answer with an Integer; any
            // other type throws ClassCastException, caught below, and 0 is returned.
            return (int)result;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * 设置闹钟
     */
    public boolean setAlarm2(int id, boolean isOpen, String day, int hour, int minute) {
        if(!supportsExtended()) {
            return false;
        }

        try {
            // day is read as a binary string, so "0000011" becomes 3 and "1111111" becomes 127,
            // and isOpen becomes 1 or 0. A null or non-binary day throws NumberFormatException,
            // which makes the method return false.
            SynchronousQueue queue = newSyncQueue();
            QueueCallback queueCallback = newQueueCallback(queue);

            ((BleService)bleDriver).setAlarm(id, isOpen ? 1 : 0, Integer.parseInt(day, 2),
                    hour, minute, queueCallback);

            Object result = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            if(result == null) {
                result = false;
            }
            return (Boolean)result;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 获取闹钟列表
     */
    public void getAlarmList(final ResponseCallback<BaseResponse<List<BleAlarmBean>>> callback) {
        if(!supportsExtended()) {
            postResponse(callback, "当前版本不支持", null, -1);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SynchronousQueue queue = newSyncQueue();
                    QueueCallback queueCallback = newQueueCallback(queue);

                    ((BleService)bleDriver).getAlarmList(queueCallback);

                    // Waits up to 3000 ms; on timeout a null list is posted with code 0, and -2
                    // only follows an exception.
                    Object result = pullFromSyncQueue(syncTimeout, queue, queueCallback);

                    List<BleAlarmBean> alarmList = (List<BleAlarmBean>)result;

                    postResponse(callback, "获取闹钟数据成功", alarmList, 0);
                } catch (Exception e) {
                    e.printStackTrace();

                    postResponse(callback, "获取闹钟数据失败", null,-2);
                }
            }
        }).start();
    }


    /**
     * 设置开关状态
     */
    public boolean setSwitchState2(boolean is24Hour, boolean isClockWise, boolean isMeasureFromWrist, boolean isRaiseToLighted,
                                   boolean isMeasureHeartRate, boolean isMeasureBloodPressure,
                                   boolean isMeasureBloodOxygen, boolean isOpenNotificationPush) {
        if(!supportsExtended()) {
            return false;
        }

        try {
            // The eight flags are forwarded in parameter order; the driver's Boolean answer is
            // returned, or false when there is none.
            SynchronousQueue queue = newSyncQueue();
            QueueCallback queueCallback = newQueueCallback(queue);

            ((BleService)bleDriver).setSwitchState(is24Hour, isClockWise, isMeasureFromWrist, isRaiseToLighted,
                    isMeasureHeartRate, isMeasureBloodPressure,
                    isMeasureBloodOxygen, isOpenNotificationPush, queueCallback);

            Object result = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            if(result == null) {
                result = false;
            }
            return (Boolean)result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, since every other path returns inside the try.
        return false;
    }


    /**
     * 获取开关状态
     */
    public BleSwitchStateBean getSwitchState2() {
        if(!supportsExtended()) {
            return null;
        }

        try {
            SynchronousQueue queue = newSyncQueue();
            QueueCallback queueCallback = newQueueCallback(queue);

            ((BleService)bleDriver).getSwitchState(queueCallback);

            // Cast to BleSwitchStateBean; null when nothing arrived within 3000 ms.
            Object stateInfo = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            return (BleSwitchStateBean)stateInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 设置通知
     */
    public boolean setRemind2(int type, String content) {
        if(!supportsExtended()) {
            return false;
        }

        try {
            SynchronousQueue queue = newSyncQueue();
            QueueCallback queueCallback = newQueueCallback(queue);

            ((BleService)bleDriver).setRemind(type, content, queueCallback);

            // type and content go to setRemind unchanged; a missing answer becomes false.
            Object result = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            if(result == null) {
                result = false;
            }
            return (Boolean)result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置久坐提醒
     */
    public boolean setSedentaryRemind2(String day, int timeInterval, int startHour, int startMinute,
                                       int endHour, int endMinute) {
        if(!supportsExtended()) {
            return false;
        }

        try {
            // day is parsed in base 2 as in setAlarm2, so "1111100" gives 124; a string that is
            // not binary ends in the NumberFormatException catch, and the method returns false.
            SynchronousQueue queue = newSyncQueue();
            QueueCallback queueCallback = newQueueCallback(queue);

            ((BleService)bleDriver).setSedentaryRemind(Integer.parseInt(day, 2),
                    timeInterval, startHour, startMinute, endHour, endMinute, queueCallback);

            Object result = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            if(result == null) {
                result = false;
            }
            return (Boolean)result;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * 获取久坐提醒
     */
    public BleSedentaryRemindBean getSedentaryRemind2() {
        if(!supportsExtended()) {
            return null;
        }

        try {
            SynchronousQueue queue = newSyncQueue();
            QueueCallback queueCallback = newQueueCallback(queue);

            ((BleService)bleDriver).getSedentaryRemind(queueCallback);

            // Cast to BleSedentaryRemindBean; null on a timeout, an exception or an unsupported
            // driver.
            Object remindInfo = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            return (BleSedentaryRemindBean)remindInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 发送来电状态与来电信息
     */
    public boolean setCallState2(int callState, String callPhoneText) {
        if(!supportsExtended()) {
            return false;
        }

        try {
            SynchronousQueue queue = newSyncQueue();
            QueueCallback queueCallback = newQueueCallback(queue);

            ((BleService)bleDriver).setCallState(callState, callPhoneText, queueCallback);

            // callState and callPhoneText are forwarded unchanged; a missing answer becomes false.
            Object result = pullFromSyncQueue(syncTimeout, queue, queueCallback);

            if(result == null) {
                result = false;
            }
            return (Boolean)result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 固件升级
     */
    public void updateOta(final String filePath, final BleEventListener listener) {

        // With no listener nothing is started, since every outcome is reported only through it.
        if(listener == null) {
            return;
        }

        if(!supportsExtended()) {
            listener.onError("当前版本不支持");
            return;
        }

        try {
            final Timer timer = new Timer();
            Handler timerHandler = new Handler(new Handler.Callback() {
                private boolean isCompleted = false;
                // Highest progress reported so far; it starts at -1 so that a first value of 0 is
                // still forwarded.
                private int curProgress = -1;


                @Override
                public boolean handleMessage(Message msg) {
                    // Only the timeout case sets isCompleted; finish and error cancel the timer
                    // but leave the handler accepting later messages.
                    if(isCompleted){
                        return false;
                    }

                    switch (msg.what) {
                        case 0:
                            listener.onStart();
                            break;
                        case 1:
                            // Only rising values are forwarded, and anything above 100 is clamped.
                            // Example: 10, 30, 25, 120 arrive; the listener sees 10, 30 and 100,
                            // and 25 is dropped.
                            int progress = (int)msg.obj;
                            if(progress > curProgress){
                                curProgress = progress;
                                if(curProgress > 100) {
                                    curProgress = 100;
                                }
                                listener.onStateChanged(curProgress);
                            }
                            break;
                        case 2:
                            listener.onFinish();

                            TimerUtil.cancel(timer);
                            break;
                        case 3:
                            listener.onError((String)msg.obj);

                            TimerUtil.cancel(timer);
                            break;
                        case 4:
                            // The timeout message, armed with what 4 after upgradeTimeout (65000
                            // ms), counted from the start of this call.
                            isCompleted = true;
                            listener.onError("升级超时");
                            break;
                        default:
                            break;
                    }


                    return false;
                }
            });

            // Turns the driver's upgrade events into handler messages, so the caller's listener
            // runs on the Handler's thread. onStarted sends 0, onError sends an int progress as 1,
            // onFinished sends 2, and onData sends an error text as 3.
            com.melsadex.ble.listener.BleEventListener bleEventListener = new com.melsadex.ble.listener.BleEventListener() {
                @Override
                public void onStarted() {
                    Message message = new Message();

                    message.what = 0;
                    timerHandler.sendMessage(message);
                }

                @Override
                public void onError(int progress) {
                    Message message = new Message();

                    message.what = 1;
                    message.obj = progress;
                    timerHandler.sendMessage(message);
                }

                @Override
                public void onFinished() {
                    Message message = new Message();

                    message.what = 2;

                    timerHandler.sendMessage(message);
                }

                @Override
                public void onData(String errorMessage) {
                    Message message = new Message();

                    message.what = 3;
                    message.obj = errorMessage;

                    timerHandler.sendMessage(message);
                }
            };

            ((BleService)bleDriver).updateOta(filePath, bleEventListener);

            // 升级超时
            TimerUtil.start(timer, upgradeTimeout, timerHandler, 4);
        } catch (Exception e) {
            // Setup failures, including a Handler that cannot be created, reach the listener as an
            // error rather than as an exception.
            e.printStackTrace();
            listener.onError("固件升级失败");
        }
    }


    /**
     * 恢复出厂设置
     */
    public void restoreFactorySettings(final ResponseCallback<BaseResponse<Boolean>> callback){
        if(!supportsExtended()) {
            postResponse(callback, "当前版本不支持", false, -1);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SynchronousQueue queue = newSyncQueue();
                    QueueCallback queueCallback = newQueueCallback(queue);

                    ((BleService)bleDriver).restore(queueCallback);

                    // Waits up to restoreTimeout (10000 ms). The success message and code 0 are
                    // posted whatever the Boolean says, so the outcome must be read from result,
                    // which is false on a timeout.
                    Object result = pullFromSyncQueue(restoreTimeout, queue, queueCallback);

                    if(result == null) {
                        result = false;
                    }

                    postResponse(callback, "恢复出厂设置成功", (Boolean)result, 0);
                } catch (Exception e) {
                    e.printStackTrace();

                    postResponse(callback, "恢复出厂设置失败", false,-2);
                }
            }
        }).start();
    }


    /**
     * A fair (FIFO) synchronous queue holds no elements, so a put blocks until the poll in
     * pullFromSyncQueue takes the value.
     */
    private <T> SynchronousQueue<T> newSyncQueue(){
        return new SynchronousQueue(true);
    }


    private <T> QueueCallback<T> newQueueCallback(SynchronousQueue<T> queue){
        return new QueueCallback(queue);
    }


    /**
     * Driver callback that forwards only the first result to its queue. pullFromSyncQueue also
     * sets responded once its wait ends, so results arriving after a timeout are dropped rather
     * than handed to a put with no taker.
     */
    private class QueueCallback<T> implements ResultCallback<T> {

        boolean responded = false;
        SynchronousQueue<T> queue;

        private QueueCallback(SynchronousQueue<T> queue) {
            this.queue = queue;
        }

        @Override
        public void onResult(T obj) {
            if(responded) {
                return;
            }
            responded = true;

            // Pushed from an executor thread, so the driver's callback returns at once instead of
            // blocking until a taker arrives.
            pushToSyncQueue(queue, obj);
        }

    }


    /**
     * put blocks until the pulling side takes the value; running it on the executor keeps that
     * wait off the driver's thread.
     */
    private <T> void pushToSyncQueue(final SynchronousQueue<T> queue, final T obj){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    queue.put(obj);
                    if(obj == null) {
                        LogUtil2.debug("-> pushSyncQueue obj is null");
                    } else {
                        LogUtil2.info("-> pushSyncQueue[" + Thread.currentThread().getName() + "]");
                    }
                } catch (Exception e) {
                    LogUtil2.error("-> pushSyncQueue error " + e);
                }
            }
        });
    }


    /**
     * Blocks the caller until the executor task ends, which for timeout > 0 is at most about
     * timeout ms. A timeout of -1 waits with take until a result arrives, and 0 or any other
     * negative value returns null at once. Example: syncTimeout 3000 with no driver answer returns
     * null after about 3 s.
     */
    private <T> T pullFromSyncQueue(final int timeout, final SynchronousQueue<T> queue,
                                    final QueueCallback<T> queueCallback) {
        T result = null;
        Future<T> future = executor.submit(new Callable<T>() {
            @Override
            public T call() throws Exception {
                T callResult = null;
                if (timeout > 0) {
                    // 超时
                    callResult = queue.poll(timeout, TimeUnit.MILLISECONDS);
                } else if (timeout == -1) {
                    callResult = queue.take();
                }

                if(callResult == null) {
                    LogUtil2.debug("-> pullSyncQueue: null");
                } else {
                    LogUtil2.info("-> pullSyncQueue[" + Thread.currentThread().getName() + "] - " + callResult);
                }
                return callResult;
            }
        });

        try {
            // future.get has no timeout of its own; the bound comes from the poll inside the task.
            // An interruption or a task exception leaves result null.
            result = future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        if (queueCallback != null) {
            // From here on the callback ignores results, so a late driver answer is never pushed.
            queueCallback.responded = true;
        }

        return result;
    }


    /**
     * Created together with the facade, so it posts to the Looper of the constructing thread, and
     * every BaseResponse callback runs there.
     */
    private Handler mainHandler = new Handler();

    /**
     * Always posts and never calls directly, so even immediate failures, such as a rejected
     * argument, reach the callback later on the handler's thread.
     */
    private <T> void postResponse(final ResponseCallback<BaseResponse<T>> callback,
                                        final String msg, final T result, final int returnCode) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed; the response is then dropped with a warning.
                if(callback != null) {
                    BaseResponse<T> baseResponse = new BaseResponse();

                    baseResponse.msg = msg;
                    baseResponse.result = result;
                    baseResponse.returnCode = returnCode;

                    callback.onResponse(baseResponse);
                } else {
                    LogUtil2.warn("listener is null");
                }
            }
        });

    }

    /**
     * Wait in milliseconds for most blocking driver calls made through pullFromSyncQueue.
     */
    private final int syncTimeout = 3000;
    /**
     * Wait in milliseconds for the driver's answer in confirmConnect.
     */
    private final int connectTimeout = 15000;
    /**
     * Wait in milliseconds for the measurement in testHeartRate.
     */
    private final int testTimeout = 65000;
    /**
     * Passed to TimerUtil as the OTA timeout in milliseconds.
     */
    private final int upgradeTimeout = 65000;
    /**
     * Wait in milliseconds for the driver's answer in restoreFactorySettings.
     */
    private final int restoreTimeout = 10000;
}
