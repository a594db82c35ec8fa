/*
 * Shows one wristband that the caller passes as a Serializable extra under DEVICE_KEY: its name,
 * MAC, model, a fixed battery text, the driver's bus card name and the card number. Tapping the
 * device row opens YTWristbandDevicesActivity and closes this screen.
 */
package com.obrinor.wristband.views.devices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelia.framework.android.AbstractTitleActivity;
import com.obrinor.wristband.R;
import com.obrinor.wristband.wrapper.DriverManager;
import com.obrinor.wristband.wrapper.WristbandInfo;

/**
 * 设备详细信息管理Activity类
 */
public class YTWristbandDeviceInfoActivity extends AbstractTitleActivity{

    /**
     * Callers must put a WristbandInfo under this key, because onCreateActivity casts the extra to
     * that type.
     */
    public static final String DEVICE_KEY = "DEVICE_KEY";

    private RelativeLayout change_device_layout;
    public Integer getContentView() {
        return R.layout.yingtong_activity_wristband_devices_manager;
    }
    
    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        super.setTitle("设备管理");
        
        change_device_layout = (RelativeLayout) findViewById(R.id.yt_wristband_devices_item);
        change_device_layout.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
			public void onClick(View v) {
				Intent intent = new Intent(YTWristbandDeviceInfoActivity.this, YTWristbandDevicesActivity.class);
    			startActivity(intent);
    			// Finishing here means pressing back in the device list does not return to this
    			// screen.
    			mContext.finish();
			}
        });
        WristbandInfo wristbandInfo = (WristbandInfo) getIntent().getSerializableExtra(DEVICE_KEY);
        // A missing extra shows a toast and closes the screen. The return keeps the text setters
        // below from reading a null record.
        if(null == wristbandInfo){
            mContext.showToastMessage("获取手环信息错误");
            mContext.finish();
            return;
        }

        ((TextView) findViewById(R.id.yt_device_name)).setText(wristbandInfo.getDeviceName());
        ((TextView) findViewById(R.id.yt_device_mac)).setText(wristbandInfo.getDeviceMac());
        ((TextView) findViewById(R.id.yt_device_version)).setText(wristbandInfo.getDeviceModel());
        // 电量暂为固定值
        ((TextView) findViewById(R.id.yt_device_recharge)).setText("75%");
        ((TextView) findViewById(R.id.device_info_card_text)).setText(DriverManager.getInstance().getDriver().getBusCardName());
        ((TextView) findViewById(R.id.device_info_card)).setText(wristbandInfo.getBusCardNo());
    }


    
}
