/*
 * Android service that follows Bluetooth ACL connect and disconnect broadcasts and exposes
 * wristband operations to bound clients through ConnectBinder. onCreate registers the receiver,
 * onStartCommand creates the handler, and almost every binder method just forwards to that
 * handler. The receiver keeps isWristbandConnect and copies it into WristbandEngine on each
 * broadcast, while checkDeviceIsConnect combines it with the handler's own check. The binder's
 * handler-backed methods rely on mHander, which only onStartCommand creates, so the service must
 * have been started, not only bound, before they are called.
 */
package com.obrinor.wristband.service;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zenrelia.framework.android.util.ThreadPoolAdapter;
import com.obrinor.wristband.hander.BlueToothCallback;
import com.obrinor.wristband.hander.IWristbankHandler;
import com.obrinor.wristband.hander.WristbankConnectHandler;
import com.obrinor.wristband.util.Constant;
import com.obrinor.wristband.util.WristbandEngine;
import com.obrinor.wristband.wrapper.WristbandInfo;

public class WristbandConnectService extends Service {

    private static final String TAG = "WristbandConnectService";
    private ConnectBinder mBinder = new ConnectBinder();
    private IWristbankHandler mHander;

    /**
     * Set only by ACL broadcasts, so it reflects the latest link event for any device, not a
     * specific wristband address.
     */
    private boolean isWristbandConnect;

    /**
     * 广播接收器，监听手环蓝牙连接情况
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 获取蓝牙设备
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {// 找到设备
                Log.d(TAG, "Device found-->" + device.getName());
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {// 设备连接成功
                Log.d(TAG, "Device is now connected-->" + device.getName());
                // Only ACL_CONNECTED and ACL_DISCONNECTED change the flag; a disconnect request
                // leaves it as it was.
                isWristbandConnect = true;
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {// 完成扫描
                Log.d(TAG, "Done searching-->" + device.getName());
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {// 断开连接
                Log.d(TAG, "Device is about to disconnect-->" + device.getName());
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {// 已断开连接
                Log.d(TAG, "Device has disconnected-->" + device.getName());
                isWristbandConnect = false;
            }
            // Runs for every received action, so WristbandEngine is refreshed even when the flag
            // did not change.
            WristbandEngine.changeConnectStatus(isWristbandConnect);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        initReceiver();//初始化广播接收器
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Created once and reused, so repeated start commands keep the same handler and its state.
        if (mHander == null) {
            mHander = new WristbankConnectHandler(this);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The disconnect is queued on a pool thread, so onDestroy continues to unregister the
        // receiver without waiting for it.
        mBinder.disconnectBluetoothDevice();//销毁时，断开蓝牙手环连接
        // One call removes all three registrations made in initReceiver, since they share the same
        // receiver object.
        unregisterReceiver(mReceiver);
    }

    /**
     * 初始化广播接收器
     */
    private void initReceiver() {
        // One filter per action; the same receiver is registered three times, once for each.
        IntentFilter filter0 = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        IntentFilter filter1 = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        IntentFilter filter2 = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(mReceiver, filter0);
        registerReceiver(mReceiver, filter1);
        registerReceiver(mReceiver, filter2);
    }

    public class ConnectBinder extends Binder {

        public void checkCurrentDeviceIsMain(String address) {
            mHander.checkCurrentDeviceIsMain(address);
        }

        /**
         * The binder returns the handler's Runnable without running it, so the caller decides
         * which thread executes it; the same holds for the other Runnable-returning methods.
         */
        public Runnable getCardNumber(Intent data, BlueToothCallback callback) {
            return mHander.getCardNumber(data, callback);
        }

        public Runnable getCardNumberBalance(Intent data, BlueToothCallback callback) {
            return mHander.getCardNumberBalance(data, callback);
        }

        public Runnable getRecordInfo(Intent data, BlueToothCallback callback) {
            return mHander.getRecordInfo(data, callback);
        }

        public Runnable recharge(Intent data, String password, @NonNull String paymentServer, String userId, BlueToothCallback callback) {
            return mHander.recharge(data, password, paymentServer, userId, callback);
        }

        public Runnable scanBlueDevices(int timeout, BlueToothCallback callback) {
            return mHander.scanBlueDevices(timeout, callback);
        }

        public boolean checkDeviceIsConnect(String address) {
            // True only when the handler sees the address as connected and the last ACL broadcast
            // was a connect.
            return mHander.checkDeviceIsConnect(address)&&isWristbandConnect;
        }

        public Runnable connectDevice(WristbandInfo info, BlueToothCallback callback) {
            return mHander.connectDevice(info, callback);
        }

        public void disconnectBluetoothDevice() {
            // Runs off the calling thread, so the method returns before the handler has
            // disconnected.
            ThreadPoolAdapter.getFixedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    mHander.disconnectBluetoothDevice();
                }
            });

        }

        public boolean isScaningDevices() {
            return mHander.isScaningDevices();
        }

        /**
         * 蓝牙已开启时 onSuccess；未开启时请求开启（请求码 1010，结果由 activity 的 onActivityResult 处理）并 onFailure。
         */
        public void checkBluetoothStatus(Activity activity, BlueToothCallback callback) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // A null default adapter means the device has no Bluetooth hardware.
            if (adapter == null) {
                callback.onFailure("设备不支持蓝牙");
            } else if (adapter.isEnabled()) {
                callback.onSuccess(null, "蓝牙已开启");
            } else {
                // The user's answer arrives later in the activity's onActivityResult; the callback
                // already reports failure here.
                activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Constant.OPEN_BLUETOOTH_REQUESTCODE);
                callback.onFailure("蓝牙未开启");
            }
        }
    }
}
