/*
 * Shows recharge records as list rows, each labelled as a recharge, with its formatted time, its
 * amount with a plus sign and a status text. getView looks up the record by position and inflates
 * a row only when no recycled view is given. It keeps the found TextViews in a holder stored as
 * the view's tag, so recycled rows skip the lookups. Two private helpers turn the status code and
 * the compact time string into display text.
 */
package com.obrinor.wristband.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrinor.wristband.R;
import com.obrinor.wristband.wrapper.RechargeRecord;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordAdapter extends BaseAdapter{
	
	private List<RechargeRecord> records;

	private Context context;

	public RechargeRecordAdapter(List<RechargeRecord> records , Context context){
		this.records = records;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null list passed to the constructor is swapped for an empty list on the first count,
		// giving zero rows instead of a NullPointerException.
		if(records == null)
			records = new ArrayList<RechargeRecord>();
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
		final RechargeRecord record = records.get(position);
		ViewHoder hoder = new ViewHoder();
		
		if (convertView == null) {
			hoder = new ViewHoder();
			// With a non-null root, inflate attaches the item layout to the new FrameLayout and
			// returns that frame, so the frame becomes the row view that carries the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.yingtong_item_wristband_query, new FrameLayout(context));
			hoder.type = (TextView) convertView.findViewById(R.id.yt_item_query_type);
			hoder.date = (TextView) convertView.findViewById(R.id.yt_item_query_date);
			hoder.money = (TextView) convertView.findViewById(R.id.yt_item_query_money);
			hoder.status = (TextView) convertView.findViewById(R.id.yt_item_query_status);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		hoder.type.setText("充值");
		hoder.date.setText(getRealDate(record.transtime));
		hoder.money.setText("+" + record.transamt + "元");
		hoder.status.setText(parseTypeText(record.orderstatus));
		hoder.status.setVisibility(View.VISIBLE);
		// The tag is stored after filling so that a recycled view hands this holder back through
		// the else branch.
		convertView.setTag(hoder);
		
		return convertView;
	}
	
	/**
	 * Maps order status codes: "1" is processing, "3" is booking succeeded, "0" is recharge
	 * succeeded and "4" is transaction cancelled. Any other code yields an empty string, and a
	 * null code throws.
	 */
	private String parseTypeText(String type) {
		String text = "";
		if (type.equals("1")) {
			text = "正在处理中";
		} else if (type.equals("3")) {
			text = "预约成功";
		} else if (type.equals("0")) {
			text = "充值成功";
		} else if (type.equals("4")) {
			text = "交易撤销";
		}
		return text;
	}
	
	/**
	 * 
	 * <p>Title: getRealDate</p>
	 * <p>Description: 获取实际时间</p>
	 * @param time
	 * @return
	 */
	private String getRealDate(String time) {
		// Reads the first 12 characters as yyyyMMddHHmm and rebuilds them as "yyyy-MM-dd HH:mm".
		// Anything after them is dropped, and a string shorter than 12 characters throws
		// StringIndexOutOfBoundsException.
		String real = "";
		real += time.substring(0, 4);
		real += "-";
		real += time.substring(4,6);
		real += "-";
		real += time.substring(6,8);
		real += " ";
		real += time.substring(8, 10);
		real += ":";
		real += time.substring(10, 12);
		return real;
	}
	
	class ViewHoder {
		TextView type;
		TextView date;
		TextView money;
		TextView status;
	}

}
