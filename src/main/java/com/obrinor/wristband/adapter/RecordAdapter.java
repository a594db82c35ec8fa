/*
 * Lists wristband transactions, showing each as a recharge or a spend with its time, a signed
 * amount in yuan and a colour for the amount. Type "02" counts as a recharge, shown with a plus
 * sign and the layout's own amount colour; every other type is a spend, shown with a minus sign in
 * red. Rows are inflated once and their views kept in a holder set as the tag, so recycled rows
 * reuse them.
 */
package com.obrinor.wristband.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrinor.wristband.R;
import com.obrinor.wristband.entity.WristbandRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends BaseAdapter{
	
	private List<WristbandRecord> records;
	private Context context;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public RecordAdapter(List<WristbandRecord> records , Context context){
		this.records = records;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		if(records == null)
			records = new ArrayList<WristbandRecord>();
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WristbandRecord record = records.get(position);
		ViewHoder hoder = new ViewHoder();
		
		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yingtong_item_wristband_query, new FrameLayout(context));
			hoder.type = (TextView) convertView.findViewById(R.id.yt_item_query_type);
			hoder.date = (TextView) convertView.findViewById(R.id.yt_item_query_date);
			hoder.money = (TextView) convertView.findViewById(R.id.yt_item_query_money);
			// The amount's original colours are captured only when the row is first inflated,
			// before any red is applied, so a recycled row that now shows a recharge can be
			// restored to them.
			hoder.moneyDefaultColors = hoder.money.getTextColors();
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		hoder.type.setText(parseTypeText(record.getType()));
		hoder.date.setText(getFormatDate(record.getTime()));
		hoder.money.setText((record.getType().equals("02") ? "+" : "-") + record.getValue() + "元");
		// Both branches set a colour because a recycled row may still carry the red of a spend it
		// showed earlier.
		if (!record.getType().equals("02")) {
			hoder.money.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
		} else {
			hoder.money.setTextColor(hoder.moneyDefaultColors);
		}
		convertView.setTag(hoder);
		
		return convertView;
	}
	
	private String parseTypeText(String type) {
		if (type.equals("02")) {
			return "充值";
		} else {
			return "消费";
		}
	}
	
	/**
	 * Cuts off the last three characters, so a time "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd
	 * HH:mm". A string shorter than three characters throws.
	 */
	private String getFormatDate(String time) {
		return time.substring(0, time.length() - 3);
	}
	
	class ViewHoder {
		TextView type;
		TextView date;
		TextView money;
		ColorStateList moneyDefaultColors;
	}

}
