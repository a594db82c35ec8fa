/*
 * Shows the account's wristband state. If WristbandEngine holds any wristbands, the first one's
 * name and MAC appear with an unbind button. Otherwise an empty panel appears whose text opens
 * YTQueryDeviceListActivity. initWristbandDevicesInfo rebuilds this from WristbandEngine on
 * create, on every resume and after each server change. Unbinding and setting the main wristband
 * each ask for confirmation, call the driver's back service by MAC, reload the list through
 * WristbandEngine, then drop the Bluetooth link through the service binder and redraw. The service
 * is bound in onCreateActivity and released in onDestroy, and callers of getIBinder check for
 * null.
 */
package com.obrinor.wristband.views.devices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelia.framework.android.AbstractTitleActivity;
import com.zenrelia.framework.android.widget.pulltorefresh.view.ListView;
import com.obrinor.wristband.R;
import com.obrinor.wristband.adapter.YTWristbandDevicesAdapter;
import com.obrinor.wristband.service.ServiceOperator;
import com.obrinor.wristband.service.WristbandConnectService;
import com.obrinor.wristband.util.WristbandEngine;
import com.obrinor.wristband.widget.ObrinorWristbandViewDialog;
import com.obrinor.wristband.wrapper.DriverManager;
import com.obrinor.wristband.wrapper.WristbandBackService;
import com.obrinor.wristband.wrapper.WristbandInfo;

import java.util.List;

/** 设备列表显示Activity类 */
public class YTWristbandDevicesActivity extends AbstractTitleActivity {

    private LinearLayout devices_empty, devices_notEmpty;
    
    private TextView devices_empty_tv;

    private ListView devices_list;

    private YTWristbandDevicesAdapter devicesAdapter;
    
    private TextView btn_change;

    @Override
    public Integer getContentView() {
        return R.layout.yingtong_activity_wristband_devices;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        super.setTitle("设备列表");
        super.setTopTitleRightView("绑定手环", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	mContext.startActivity(new Intent(mContext, YTQueryDeviceListActivity.class));
            }
        });

        // The bind passes no callback, so nothing happens when the service connects. The binder is
        // only fetched later, after a server change succeeds.
        ServiceOperator.getInstance().start(ServiceOperator.ConnFlags.BIND, this, WristbandConnectService.class, null);
        devices_empty = (LinearLayout) findViewById(R.id.yt_activity_wristband_devices_empty);
        devices_notEmpty = (LinearLayout) findViewById(R.id.yt_activity_wristband_devices_notEmpty);
        devices_list = (ListView) findViewById(R.id.yt_activity_wristband_devices_list);
        devicesAdapter = new YTWristbandDevicesAdapter(this);
        devices_list.setAdapter(devicesAdapter);
        // 初始化控件状态
        initWristbandDevicesInfo(true);
    }
    
    @Override
    protected void onDestroy() {
        ServiceOperator.getInstance().stop(this);
        super.onDestroy();
    }


    private WristbandConnectService.ConnectBinder getIBinder() {
    	// After onDestroy the binding is gone and getBinder would throw, so there is no binder.
    	if (isDestroyed()) {
    		return null;
    	}
    	ServiceOperator serviceOperator = ServiceOperator.getInstance();
    	return (WristbandConnectService.ConnectBinder) serviceOperator.getBinder(this);
    }
    
    
    /**
     * 根据已绑定的手环刷新页面
     * @param isShowtips
     */
    private void initWristbandDevicesInfo(boolean isShowtips) {
        devicesAdapter.notifyDataSetChanged();
        List<WristbandInfo> wristbands = WristbandEngine.getWristbandInfos();
        if (null != wristbands && !wristbands.isEmpty()) {
            devices_empty.setVisibility(View.GONE);
            devices_notEmpty.setVisibility(View.VISIBLE);
            // Only the first entry of the loaded list is shown. The unbind button acts on that
            // entry.
            final WristbandInfo mianInfo = wristbands.get(0);
            ((TextView) findViewById(R.id.yt_wristband_item_devices_name)).setText(mianInfo.getDeviceName());
            ((TextView) findViewById(R.id.yt_wristband_item_devices_num)).setText(mianInfo.getDeviceMac());
            btn_change = (TextView) findViewById(R.id.yt_wristband_item_devices_btn_change);
            btn_change.setVisibility(View.GONE);

            // The click listener is replaced on every refresh, so the button always unbinds the
            // entry shown by the latest redraw.
            findViewById(R.id.yt_wristband_item_devices_btn_unbinding).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    unbindWristband(mianInfo);
                }
            });
        } else {
            devices_empty.setVisibility(View.VISIBLE);
            devices_notEmpty.setVisibility(View.GONE);
            devices_empty_tv = (TextView) findViewById(R.id.yt_activity_wristband_devices_empty_tv);
            devices_empty_tv.setText("\"立即绑定\"");
            devices_empty_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, YTQueryDeviceListActivity.class));
                }

            });
        }
    }
    
    /**
     * 设置手环为主手环
     * @param wristbandInfo
     */
    public void setMainWristband(final WristbandInfo wristbandInfo) {
        // Confirming sets the MAC as main on the server, reloads the list, drops any current
        // Bluetooth link and redraws. A failure at either server step only shows the message.
        ObrinorWristbandViewDialog wristbandViewDialog = ObrinorWristbandViewDialog.create(mContext, "设置当前设备", "请问是否将该手环设置为当前设备");
        wristbandViewDialog.setOnConfirmClickListener(new ObrinorWristbandViewDialog.OnConfirmClickListener() {
            
            @Override
            public void onConfirmClick(View view) {
                DriverManager.getInstance().getDriver().getWristbandBackService(mContext).setMainWristband(wristbandInfo.getDeviceMac(), new WristbandBackService.Callback<Void>() {

                    @Override
                    public void callback(Void result) {
                        WristbandEngine.loadWristbandList(mContext, new WristbandBackService.Callback<Void>() {

                            @Override
                            public void callback(Void result) {
                                // The reload can finish after the activity is destroyed, in which
                                // case getIBinder gives null and the disconnect is skipped. The
                                // redraw still runs.
                                WristbandConnectService.ConnectBinder binder = getIBinder();
                                if (null != binder) {
                                    binder.disconnectBluetoothDevice();
                                }
                                initWristbandDevicesInfo(false);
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

        });
        wristbandViewDialog.show();
    }
    
    /**
     * 解绑手环
     * @param wristbandInfo WristbandInfo.
     */
    public void unbindWristband(final WristbandInfo wristbandInfo) {
        ObrinorWristbandViewDialog wristbandViewDialog = ObrinorWristbandViewDialog.create(mContext, "解绑当前设备", "你确定要解绑当前设备");
        wristbandViewDialog.setOnConfirmClickListener(new ObrinorWristbandViewDialog.OnConfirmClickListener() {

            @Override
            public void onConfirmClick(View view) {
                // The unbind goes to the driver's back service keyed by MAC, and the page changes
                // only after both the unbind and the following list reload succeed.
                DriverManager.getInstance().getDriver().getWristbandBackService(mContext).unbindWristband(wristbandInfo.getDeviceMac(), new WristbandBackService.Callback<Void>() {

                    @Override
                    public void callback(Void result) {
                        WristbandEngine.loadWristbandList(mContext, new WristbandBackService.Callback<Void>() {

                            @Override
                            public void callback(Void result) {
                                // 解绑成功：断开设备连接，刷新页面，重置连接状态。
                                WristbandConnectService.ConnectBinder binder = getIBinder();
                                if (null != binder) {
                                    binder.disconnectBluetoothDevice();
                                }
                                initWristbandDevicesInfo(false);
                                // The connection status in WristbandEngine is set to false after
                                // the redraw, because the link to the unbound device was just
                                // dropped.
                                WristbandEngine.changeConnectStatus(false);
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

        });
        wristbandViewDialog.show();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing on resume picks up a binding made in YTQueryDeviceListActivity, which the bind
        // buttons start without waiting for a result. On first launch this runs right after the
        // redraw in onCreateActivity.
        initWristbandDevicesInfo(true);
        if (null != devicesAdapter) {
			devicesAdapter.notifyDataSetChanged();
		}
    }
}
