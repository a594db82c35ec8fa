/*
 * Shows at most one row: the wristband held in a single field, with its name and a cleared
 * charge-info text. The field can be replaced through changeWristbandInfo, and a null value makes
 * the list empty.
 */
package com.obrinor.wristband.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrinor.wristband.R;
import com.obrinor.wristband.wrapper.WristbandInfo;

public class YTWristbandHomeDevicesAdapter extends BaseAdapter{
	
	private WristbandInfo wristbandInfo;
	private Context context;
	
	public YTWristbandHomeDevicesAdapter(Context context , WristbandInfo wristbandInfo) {
		this.context = context;
		this.wristbandInfo = wristbandInfo;
	}

	@Override
	public int getCount() {
		return wristbandInfo == null ? 0 : 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the one wristband for any position, since there is at most one row.
		return wristbandInfo;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getView is reached only when the count is 1, so wristbandInfo is non-null here.
		if(convertView == null){
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.yingtong_item_wristband_home_devices, null);
		}
		((TextView)convertView.findViewById(R.id.yt_wristband_devices_item_name)).setText(wristbandInfo.getDeviceName());
		((TextView)convertView.findViewById(R.id.yt_wristband_devices_item_chargeinfo)).setText("");
		return convertView;
	}
	
	/**
	 * 
	 * <p>Title: getWristbandInfo</p>
	 * <p>Description: 获取当前的主手环信息</p>
	 * @return
	 */
	public WristbandInfo getWristbandInfo(){
		return wristbandInfo;
	}
	
	/**
	 * 
	 * <p>Title: changeWristbandInfo</p>
	 * <p>Description: 改变手环内容</p>
	 * @param newValue
	 */
	public void changeWristbandInfo(WristbandInfo newValue){
		// A new value with the same MAC as the current one is ignored, keeping the existing
		// object. A null on either side always leads to replacement, so passing null empties the
		// list. Only the field changes here; the list shows the new value once it asks for its
		// count and views again.
		if(wristbandInfo != null && newValue != null) {
			if(wristbandInfo.getDeviceMac().equals(newValue.getDeviceMac())){
				return;
			}
		}
		wristbandInfo = newValue;
	}

}
