/*
 * Lets the user scan for Bluetooth wristbands, pick one from a list, and then either bind it to
 * the account or make it the main wristband if it is already bound. onCreateActivity binds
 * WristbandConnectService, and only once that service connects does the binder check Bluetooth
 * status and start a scan that fills MyBluetoothDevicesAdapter. Tapping a row connects through the
 * binder. On success, a device whose MAC is not in WristbandEngine's loaded list goes to
 * bindWristband, which reads a card number, registers the device on the server and reloads the
 * list. An already bound device goes to setMainWristbandInfo instead. Every binder call goes
 * through getIBinder, so it depends on the binding made in onCreateActivity, which onDestroy
 * releases.
 */
package com.obrinor.wristband.views.devices;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrelia.framework.android.AbstractTitleActivity;
import com.zenrelia.framework.android.util.ThreadPoolAdapter;
import com.obrinor.wristband.R;
import com.obrinor.wristband.hander.BlueToothCallback;
import com.obrinor.wristband.service.ServiceOperator;
import com.obrinor.wristband.service.WristbandConnectService;
import com.obrinor.wristband.util.Constant;
import com.obrinor.wristband.util.WristbandEngine;
import com.obrinor.wristband.widget.ObrinorWristbandViewDialog;
import com.obrinor.wristband.wrapper.Driver;
import com.obrinor.wristband.wrapper.DriverManager;
import com.obrinor.wristband.wrapper.WristbandBackService;
import com.obrinor.wristband.wrapper.WristbandInfo;
import com.obrinor.wristband.wrapper.njcitizen.NJCitizenWristbandInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** 查询添加手环设备 */
public class YTQueryDeviceListActivity extends AbstractTitleActivity {



    /** 蓝牙搜索进度 */
	private ProgressBar progressBar;
	/** 搜索到的蓝牙列表 */
	private ListView listView;
	/** 蓝牙适配器 */
	private BluetoothAdapter bluetoothAdapter;
	/** 搜索到的蓝牙的适配器 */
	private MyBluetoothDevicesAdapter devicesAdapter;

    @Override
    public Integer getContentView() {
        return R.layout.activity_search_device;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        super.setTitle("搜索手环设备");
        // The root view and the title bar both take the resource from getStatusBarTintResource,
        // which this class overrides, so changing that one method recolours both.
        getRootView().setBackgroundResource(getStatusBarTintResource());
        super.findViewById(R.id.twy_top_title_layout).setBackgroundResource(getStatusBarTintResource());
        progressBar = (ProgressBar) super.findViewById(R.id.search_device_scan_loadding);
        listView = (ListView) super.findViewById(R.id.search_device_list);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        devicesAdapter = new MyBluetoothDevicesAdapter(mContext);
        listView.setAdapter(devicesAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row index is stored on the adapter before the lookup. The same
				// position then indexes the adapter's live list for both the bound check and the
				// connect call.
				devicesAdapter.currentItem = position;
				//检查当前设备是否已经绑定过了
				if(checkWristbandIsBandByOwn(devicesAdapter.getDatas().get(position))){
					//显示提示框
					showHasBindDialog(position);
				}else{
					// 连接蓝牙设备
					connectBluetoothDevice(devicesAdapter.getDatas().get(position));
				}
			}

		});
        //绑定服务
        ServiceOperator.getInstance().start(ServiceOperator.ConnFlags.BIND, this, WristbandConnectService.class, new ServiceOperator.OperatorCallback(){
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Discovery starts only from inside the bind callback, after the service is
                // connected. A failed Bluetooth check leaves the list empty and shows no message.
                getIBinder().checkBluetoothStatus(YTQueryDeviceListActivity.this, new BlueToothCallback() {

                    @Override
                    public void onSuccess(Object result, String msg) {
                        startBluetoothDiscovery();
                    }

                    @Override
                    public void onFailure(String reason) {
                    }

                });
            }


            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        });
        //重试
        super.setTopTitleRightView("重新搜索", new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A retry tap is ignored while the binder reports a scan in progress, so repeated
                // taps never start overlapping scans.
                if(!getIBinder().isScaningDevices()){
                    startBluetoothDiscovery();
                }
            }
        });
    }
    
    
    /**
     * 检查该手环是否已在本账号下绑定过
     * @param wristbandInfo
     * @return 已绑定返回true
     */
    private boolean checkWristbandIsBandByOwn(WristbandInfo wristbandInfo) {
        // Compares MAC strings against the list WristbandEngine has loaded. For example, if a
        // scanned device's MAC equals the MAC of any loaded entry, the result is true. An empty
        // list always gives false.
        List<WristbandInfo> listWristbandInfos = WristbandEngine.getWristbandInfos();
        if(!listWristbandInfos.isEmpty()){
            for (WristbandInfo loadedWristbandInfo : listWristbandInfos) {
                if(loadedWristbandInfo.getDeviceMac().equals(wristbandInfo.getDeviceMac())){
                    return true;
                }
            }   
        }
        return false;
    }


    /**
     * 显示已经绑定的手环弹框
     * @param position
     */
    private void showHasBindDialog(int position) {
        // The item is captured when the dialog opens, so the confirm button connects that device
        // even if a rescan clears and refills the list meanwhile.
        final WristbandInfo wristbandInfo = devicesAdapter.getDatas().get(position);
        ObrinorWristbandViewDialog wristbandViewDialog = ObrinorWristbandViewDialog.create(this, "提示", "已绑定过该手环设备，可直接连接", "立即连接", "取消");
        wristbandViewDialog.setOnConfirmClickListener(new ObrinorWristbandViewDialog.OnConfirmClickListener() {

            @Override
            public void onConfirmClick(View view) {
                connectBluetoothDevice(wristbandInfo);
            }

        });
        wristbandViewDialog.show();
    }


    /**
     * 设置设备为主手环
     * @param wristbandInfo 
     */
    private void setMainWristbandInfo(WristbandInfo wristbandInfo) {
        // Marks the MAC as main on the server, then reloads WristbandEngine's list, and finishes
        // only after the reload succeeds. A failure at either stage shows the message and keeps
        // the screen open.
        DriverManager.getInstance().getDriver().getWristbandBackService(mContext).setMainWristband(wristbandInfo.getDeviceMac(), new WristbandBackService.Callback<Void>() {

            @Override
            public void callback(Void result) {
                WristbandEngine.loadWristbandList(mContext, new WristbandBackService.Callback<Void>() {

                    @Override
                    public void callback(Void result) {
                        finish();
                    }

                    @Override
                    public void error(String msg) {
                        mContext.showToastMessage(msg);
                        
                    }
                });
            }

            @Override
            public void error(String msg) {
                mContext.showToastMessage(msg);
            }
        });
    }




    @Override
    protected void onDestroy() {
        ServiceOperator.getInstance().stop(this);
        super.onDestroy();
    }


    @Override
    protected Integer getStatusBarTintResource() {
        return R.color.query_devices_bg_color;
    }

    private WristbandConnectService.ConnectBinder getIBinder() {
        ServiceOperator serviceOperator = ServiceOperator.getInstance();
        // The cast assumes the binder ServiceOperator holds for this activity is
        // WristbandConnectService's ConnectBinder, which holds while the bind from
        // onCreateActivity is active.
        return (WristbandConnectService.ConnectBinder) serviceOperator.getBinder(this);
    }

    private void connectBluetoothDevice(WristbandInfo wristbandInfo) {
        final String connectionInfo = "正在连接蓝牙设备...";
        // connectDevice's return value is handed to runToThreadPool with the progress text. Both
        // callbacks call hidenLoadding first so that the progress display is closed on either
        // outcome.
        runToThreadPool(connectionInfo, getIBinder().connectDevice(wristbandInfo, new BlueToothCallback() {

            @Override
            public void onSuccess(Object result, String msg) {
                hidenLoadding();
                WristbandInfo bluetoothDevice = (WristbandInfo) result;
                //连接成功
                if(!checkWristbandIsBandByOwn(bluetoothDevice)){
                    //没有被绑过，开始绑定
                    bindWristband(bluetoothDevice);
                }else{
                    //连接成功并且已绑定过，默认为主手环
                    setMainWristbandInfo(bluetoothDevice);
                }
                
            }

            @Override
            public void onFailure(String reason) {
                hidenLoadding();
                showToastMessage("连接手环失败，请重试");
            }

        }));
    }
    
    /**
     * Chains the two server steps of a new binding. Type 0 runs after the server bind: it shows a
     * toast and reloads the list with a type 1 callback. Type 1 runs after the reload: it sets
     * RESULT_OK and finishes. Any other value does nothing.
     */
    private class MyWristbandBackServiceCallback implements WristbandBackService.Callback<Void> {
        
        private int optType;
        
        public MyWristbandBackServiceCallback(int optType){
            this.optType = optType;
        }

        @Override
        public void callback(Void result) {
            if(optType == 0){
                //接口返回服务器绑定结果。
                mContext.showToastMessage("绑定成功");
                WristbandEngine.loadWristbandList(mContext, new MyWristbandBackServiceCallback(1));
            }else if(optType == 1){
                mContext.setResult(Activity.RESULT_OK);
                mContext.finish();
            }
        }

        @Override
        public void error(String msg) {
            // A failure in either stage leaves the device connected but not recorded, so the
            // Bluetooth link is dropped after the message.
            mContext.showToastMessage(msg);
            // After onDestroy the binding is gone and getBinder would throw.
            if (!isDestroyed()) {
                getIBinder().disconnectBluetoothDevice();
            }
        }
    }

    /**
     * 绑定手环
     * @param bluetoothDevice
     */
    private void bindWristband(final WristbandInfo bluetoothDevice) {
        final String connectionInfo = "检查手环状态...";
        // getCardNumber is called with null, and its result is cast to String and stored as the
        // aimaliascode of the new record.
        runToThreadPool(connectionInfo, getIBinder().getCardNumber(null, new BlueToothCallback() {
            
            @Override
            public void onSuccess(Object result, String msg) {
                hidenLoadding();
                Driver obrinorDriver = DriverManager.getInstance().getDriver();
                NJCitizenWristbandInfo wristbandInfo = new NJCitizenWristbandInfo();
                wristbandInfo.setBelong(bluetoothDevice.getBelong());
                // Each bind creates a fresh random UUID as the device id. Belong, MAC and name are
                // copied from the connected device, and an empty model falls back to "TEST-V1.0".
                wristbandInfo.setDeviceId(UUID.randomUUID().toString());
                wristbandInfo.setDeviceMac(bluetoothDevice.getDeviceMac());
                wristbandInfo.setDeviceModel(TextUtils.isEmpty(bluetoothDevice.getDeviceModel()) ? "TEST-V1.0" : bluetoothDevice.getDeviceModel());
                wristbandInfo.setDeviceName(bluetoothDevice.getDeviceName());
                wristbandInfo.setAimaliascode((String) result);
                WristbandBackService wristbandBackService = obrinorDriver.getWristbandBackService(mContext);
                wristbandBackService.bindWristband(wristbandInfo,new MyWristbandBackServiceCallback(0));
            }
            
            @Override
            public void onFailure(String reason) {
                hidenLoadding();
                // If the card number cannot be read, the connection is closed so the device is not
                // left connected without being bound.
                getIBinder().disconnectBluetoothDevice();
                showToastMessage("手环状态异常，请重新连接");
            }
        }));
        
        
    }
    
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // This handles the return from the Bluetooth enable request: a rescan happens only if the
        // user accepted. All results still reach super.
        if(requestCode == Constant.OPEN_BLUETOOTH_REQUESTCODE && resultCode == Activity.RESULT_OK){
            startBluetoothDiscovery();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /** 开始扫描蓝牙 */
    private void startBluetoothDiscovery() {
        // With Bluetooth off the method stops after the toast. The list and progress bar are left
        // as they were.
        if (!bluetoothAdapter.isEnabled()) {
            // 提示用户开启蓝牙
            showToastMessage("请打开蓝牙");
            return;
        }
        // Any running system discovery is cancelled before the binder's scan starts, so the two
        // never run together.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        // Clearing first makes each scan replace the previous results instead of appending to
        // them.
        devicesAdapter.getDatas().clear();
        devicesAdapter.notifyDataSetChanged();
        Log.i("QueryDeviceListActivity", "====> 开始扫描蓝牙设备...");
        progressBar.setVisibility(View.VISIBLE);
        // scanBlueDevices returns the work that the fixed thread pool executes. Both callbacks
        // hide the progress bar, so it never stays visible after a result.
        ThreadPoolAdapter.getFixedThreadPool().execute(getIBinder().scanBlueDevices(0, new BlueToothCallback() {
            
            @Override
            public void onSuccess(Object result, String msg) {
                // The result is cast unchecked to a list of WristbandInfo and appended to the list
                // cleared before the scan.
                List<WristbandInfo> list = (List<WristbandInfo>) result;
                devicesAdapter.getDatas().addAll(list);
                devicesAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }
            
            @Override
            public void onFailure(String reason) {
                showToastMessage("未发现手环设备，请将手环靠近手机并重新搜索");
                progressBar.setVisibility(View.GONE);
            }
        }));
    }

    /** 蓝牙设备列表显示的adapter */
    public static class MyBluetoothDevicesAdapter extends BaseAdapter {
        /**
         * getDatas hands out this live list. The activity clears and fills it directly and must
         * call notifyDataSetChanged after each change.
         */
        private List<WristbandInfo> bluetoothDevices = new ArrayList<>();

        private Context context;
        
        public int currentItem = 0;

        public MyBluetoothDevicesAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return bluetoothDevices.size();
        }

        @Override
        public Object getItem(int position) {
            return bluetoothDevices.get(position);
        }

        public List<WristbandInfo> getDatas() {
            return bluetoothDevices;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint({ "ViewHolder", "InflateParams" })
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled views are reused, and a new row is inflated only when none is given.
                // Each row shows just the device name.
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_search_device_item, null);
            }
            WristbandInfo wristbandInfo = bluetoothDevices.get(position);
            ((TextView) convertView.findViewById(R.id.search_device_item_text)).setText(wristbandInfo.getDeviceName());
            return convertView;
        }
    }
    
}
