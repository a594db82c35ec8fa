/*
 * Bluetooth scan screen for picking a wristband to bind. On create it registers one receiver for
 * the device-found and discovery-finished broadcasts, then checks the adapter. It either asks the
 * user to enable Bluetooth or starts discovery, and found devices are appended to the list
 * adapter. Tapping a row opens a confirm dialog that builds a WristbandInfo from the device and
 * asks the driver's back service to bind it. A successful bind triggers a wristband list reload,
 * and a successful reload sets RESULT_OK and finishes.
 */
package com.obrinor.wristband.views.devices;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrelia.framework.android.AbstractTitleActivity;
import com.obrinor.wristband.R;
import com.obrinor.wristband.util.Constant;
import com.obrinor.wristband.util.WristbandEngine;
import com.obrinor.wristband.util.WristbandType;
import com.obrinor.wristband.widget.ObrinorWristbandViewDialog;
import com.obrinor.wristband.wrapper.Driver;
import com.obrinor.wristband.wrapper.DriverManager;
import com.obrinor.wristband.wrapper.WristbandBackService;
import com.obrinor.wristband.wrapper.WristbandInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 搜索设备
 */
public class QueryDeviceListActivity extends AbstractTitleActivity {

	/**
	 * Holds the scan results; the receiver appends to its list, and item clicks read from it by
	 * position.
	 */
	private MyBluetoothDevicesAdapter devicesAdapter;
	
	private ProgressBar progressBar;
	
	private ListView listView;
	
	/**
	 * Set in checkBluetoothStatus; it is null when the device has no adapter, which onDestroy
	 * checks for.
	 */
	private BluetoothAdapter bluetoothAdapter;
	
	/**
	 * One receiver handles both registered actions. ACTION_FOUND appends the device without
	 * checking for duplicates and refreshes the list; ACTION_DISCOVERY_FINISHED hides the progress
	 * bar.
	 */
	private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Log.i(QueryDeviceListActivity.class.getSimpleName(), "====> " + device.getName() + " " + device.getAddress());
                devicesAdapter.getDatas().add(device);
                
                devicesAdapter.notifyDataSetChanged();
            } else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
            	progressBar.setVisibility(View.GONE);
            	Log.i(QueryDeviceListActivity.class.getSimpleName(), "====> 扫描蓝牙设备结束...");
            }
        }
	};
	
	
	@Override
	public Integer getContentView() {
		return R.layout.activity_search_device;
	}
	
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		super.onCreateActivity(savedInstanceState);
		super.setTitle("搜索手环设备");
		// Both the root view and the title bar take the resource returned by
		// getStatusBarTintResource, which this class overrides below.
		this.getRootView().setBackgroundResource(this.getStatusBarTintResource());
		super.findViewById(R.id.twy_top_title_layout)
			 .setBackgroundResource(this.getStatusBarTintResource());
		
		progressBar = (ProgressBar) super.findViewById(R.id.search_device_scan_loadding);
		listView = (ListView) super.findViewById(R.id.search_device_list);
		
		devicesAdapter = new MyBluetoothDevicesAdapter(mContext);
		listView.setAdapter(devicesAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				bindWristband(devicesAdapter.getDatas().get(position));
			}
		});
		
		// 注册广播接收器
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// The same receiver is registered under two filters, so it receives both actions.
		// Registration comes before checkBluetoothStatus, which can start discovery at once, so
		// early found broadcasts still reach the list.
		registerReceiver(bluetoothReceiver, filter); 
		
        IntentFilter filter2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(bluetoothReceiver, filter2); 
        
        // Sets bluetoothAdapter, which the rescan listener below reads.
        this.checkBluetoothStatus();
        
        // A rescan tap is ignored while a discovery is running; otherwise startBluetoothDiscovery
        // clears the list and scans again.
        super.setTopTitleRightView("重新搜索", new View.OnClickListener(){
			@Override public void onClick(View v) {
				if(!bluetoothAdapter.isDiscovering()){
					startBluetoothDiscovery();
				}
			}
		});
	}
	
	/**
	 * On confirm, belong is the numeric code of the WristbandType matched from the Bluetooth name,
	 * and deviceId is a fresh random UUID on every bind. The model is a fixed string. A null name
	 * or an unmatched type shows an unsupported-device toast, and nothing is bound.
	 */
	private void bindWristband(final BluetoothDevice bluetoothDevice){
		TextView contentView = new TextView(this);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		contentView.setGravity(Gravity.CENTER);
		contentView.setTextColor(Color.parseColor("#959595"));
		contentView.setText("安卓系统需要下载手环应用服务才能正常使用");
		
		
		ObrinorWristbandViewDialog dialog = new ObrinorWristbandViewDialog(this, "下载应用服务", contentView , "下载", "取消");
		dialog.setOnConfirmClickListener(new ObrinorWristbandViewDialog.OnConfirmClickListener() {
			@Override public void onConfirmClick(View parent) {
				Driver driver = DriverManager.getInstance().getDriver();
				
				WristbandInfo info = new WristbandInfo();
				String bluetoothName = bluetoothDevice.getName();
				WristbandType wristbandType = bluetoothName == null ? null : WristbandType.getByBluetoothName( bluetoothName );
				if(wristbandType == null){
					mContext.showToastMessage("不支持该手环设备");
					return;
				}
				info.setBelong(String.valueOf(wristbandType.getCode()));
				info.setDeviceId(UUID.randomUUID().toString());
				info.setDeviceMac(bluetoothDevice.getAddress());
				info.setDeviceModel("TEST-V1.0");
				info.setDeviceName(bluetoothDevice.getName());
				
				// The result arrives through MyWristbandBackServiceCallback with optType 0, which
				// starts the follow-up list reload.
				driver.getWristbandBackService( mContext ).bindWristband(info, new MyWristbandBackServiceCallback(0));
			}
		});
		dialog.show();
	}
	
	/**
	 * One class serves both stages, told apart by optType: 0 means the bind finished, and 1 means
	 * the list reload finished. Any other value does nothing on success. An error in either stage
	 * only shows its message.
	 */
	private class MyWristbandBackServiceCallback implements WristbandBackService.Callback<Void>{
		
		private int optType;

		public MyWristbandBackServiceCallback(int optType){
			this.optType = optType;
		}
		
		@Override public void callback(Void data) {
			if(optType == 0){
				QueryDeviceListActivity.this.mContext.showToastMessage("绑定成功");
				
				WristbandEngine.loadWristbandList(QueryDeviceListActivity.this.mContext, 
												  new MyWristbandBackServiceCallback(1));
			}else if(optType == 1){
				QueryDeviceListActivity.this.mContext.setResult(Activity.RESULT_OK);
				QueryDeviceListActivity.this.mContext.finish();
			}
		}

		@Override public void error(String message) {
			QueryDeviceListActivity.this.mContext.showToastMessage( message );
		}
		
	}
	
	@Override
	protected Integer getStatusBarTintResource() {
		return R.color.query_devices_bg_color;
	}
	
	/**
	 * Finishes when no adapter exists. If Bluetooth is off, it asks the system to enable it and
	 * leaves the scan to onActivityResult; otherwise it scans at once.
	 */
	private void checkBluetoothStatus(){
		
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();  
        if (bluetoothAdapter == null) {  
            super.showToastMessage("不支持蓝牙功能");
            mContext.finish();
            return ; 
        }  
        if (!bluetoothAdapter.isEnabled()) {  
        	Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        	mContext.startActivityForResult(intent, Constant.OPEN_BLUETOOTH_REQUESTCODE);
        }else{
        	startBluetoothDiscovery();
        }
        
	}

	/**
	 * Only a RESULT_OK reply to the enable request starts discovery; a refusal leaves the list
	 * empty until the user taps rescan.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == Constant.OPEN_BLUETOOTH_REQUESTCODE){
			if(resultCode == Activity.RESULT_OK){
				startBluetoothDiscovery();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Requires an enabled adapter. It cancels any running discovery, then empties the list before
	 * starting, so each scan shows only devices found in that run.
	 */
	private void startBluetoothDiscovery(){
		if(!bluetoothAdapter.isEnabled()){
			super.showToastMessage("请打开蓝牙");
			return ;
		}
		if (bluetoothAdapter.isDiscovering()) {  
            bluetoothAdapter.cancelDiscovery();  
        }  
        devicesAdapter.getDatas().clear();
        devicesAdapter.notifyDataSetChanged();
		Log.i(QueryDeviceListActivity.class.getSimpleName(), "====> 开始扫描蓝牙设备...");
		progressBar.setVisibility(View.VISIBLE);
		bluetoothAdapter.startDiscovery();
	}
	
	
	/**
	 * Unregisters the receiver from onCreateActivity. The null check covers the path where no
	 * adapter exists and the activity finished early.
	 */
	@Override 
    protected void onDestroy() {  
        super.onDestroy();  
        unregisterReceiver(bluetoothReceiver);  
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {  
        	bluetoothAdapter.cancelDiscovery();  
        }  
    }
	
	
	/**
	 * Adapter over a mutable list exposed by getDatas. Callers edit that list directly and must
	 * call notifyDataSetChanged themselves. The item id is simply the position.
	 */
	public static class MyBluetoothDevicesAdapter extends BaseAdapter{
		
		private List<BluetoothDevice> bluetoothDevices = new ArrayList<BluetoothDevice>();
		
		private Context context;
		
		public MyBluetoothDevicesAdapter(Context context){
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

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public List<BluetoothDevice> getDatas(){
			return bluetoothDevices;
		}

		/**
		 * Reuses convertView when one is given and inflates a row only otherwise; each row shows
		 * just the device name.
		 */
		@SuppressLint({ "ViewHolder", "InflateParams" }) 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_search_device_item, null);
			}
			
			BluetoothDevice device = bluetoothDevices.get(position);
			TextView tv = (TextView) convertView.findViewById(R.id.search_device_item_text);
			tv.setText( device.getName() );
			
			return convertView;
		}
	}
}
