/*
 * Lists the wristbands held by WristbandEngine apart from the first entry, each with its name and
 * MAC. Each row has two buttons that hand that row's wristband back to the owning activity, one to
 * make it main and one to unbind it. Counts and items are read from the engine on every call, so
 * the list follows the engine's current contents.
 */
package com.obrinor.wristband.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrinor.wristband.R;
import com.obrinor.wristband.util.WristbandEngine;
import com.obrinor.wristband.views.devices.YTWristbandDevicesActivity;
import com.obrinor.wristband.wrapper.WristbandInfo;

/**
 * 手环设备列表适配器
 */
public class YTWristbandDevicesAdapter extends BaseAdapter{
	
	private YTWristbandDevicesActivity context;
	
	public YTWristbandDevicesAdapter(YTWristbandDevicesActivity context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Position p maps to entry p+1. With one entry the count is 0, and with an empty list it
		// is -1, which is clamped to 0.
		int count = WristbandEngine.getWristbandInfos().size() - 1 ; 
		return count <= 0 ? 0 : count;
	}

	@Override
	public Object getItem(int position) {
		return WristbandEngine.getWristbandInfos().get(position + 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
			convertView = LayoutInflater.from(context.getContext())
					.inflate(R.layout.yingtong_item_wristband_devices, null);
		final WristbandInfo wristbandInfo = (WristbandInfo)getItem(position);
		((TextView)convertView.findViewById(R.id.yt_wristband_item_devices_name))
			.setText(wristbandInfo.getDeviceName());
		((TextView)convertView.findViewById(R.id.yt_wristband_item_devices_num))
			.setText(wristbandInfo.getDeviceMac());
		// Listeners are set on every call, so a recycled row acts on the wristband it now shows
		// and not on the one it showed before.
		convertView.findViewById(R.id.yt_wristband_item_devices_btn_change)
			.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View view) {
					context.setMainWristband(wristbandInfo);
				}
			});
		convertView.findViewById(R.id.yt_wristband_item_devices_btn_unbinding)
			.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View view) {
				context.unbindWristband(wristbandInfo);
			}
		});
		return convertView;
	}

}
