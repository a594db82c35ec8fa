/*
 * Shows a list of YTBankingRecord entries, one row per record, in rows inflated from a layout
 * looked up by name at runtime through YTFindIdUtils. getView inflates a row only when no recycled
 * view is given, and caches its four TextViews in a ViewHolder stored as the row's tag. It then
 * fills the title, date, status text, status colour and amount from the record. Callers swap the
 * whole list with notifyDataSetChanged(List).
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrinor.sdk.entity.YTBankingRecord;
import com.obrinor.sdk.utils.YTFindIdUtils;

import java.util.List;

/**
 * 
 * 类描述：Android-SDK 圈存新增记录适配器
 * 
 */
public class YTBankingRecordAdapter extends BaseAdapter {
	private Context context;

	public YTBankingRecordAdapter(Context context, List<YTBankingRecord> records) {
		this.records = records;
		this.context = context;
	}

	public List<YTBankingRecord> getRecords() {
		return records;
	}

	/**
	 * Replaces the list reference, not its contents, then redraws; passing null makes getCount
	 * report 0.
	 */
	public void notifyDataSetChanged(List<YTBankingRecord> records) {
		this.records = records;
		notifyDataSetChanged();
	}

	private List<YTBankingRecord> records;

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this has no null guard on records, so position must be below getCount.
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater
					.from(context)
					.inflate(
							YTFindIdUtils.findLayoutByName(context,
									"yingtong_mine_banking_record_item"), null);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView
					.findViewById(YTFindIdUtils.findWidgetById(context,
							"yt_banking_record_item_title"));
			holder.txtTime = (TextView) convertView
					.findViewById(YTFindIdUtils.findWidgetById(context,
							"yt_banking_record_item_time"));
			holder.txtStatus = (TextView) convertView
					.findViewById(YTFindIdUtils.findWidgetById(context,
							"yt_banking_record_item_status"));
			holder.txtMony = (TextView) convertView
					.findViewById(YTFindIdUtils.findWidgetById(context,
							"yt_banking_record_item_money"));
		} else {
			// A recycled row carries the holder set at the end of an earlier getView, so the four
			// id lookups are not repeated.
			holder = (ViewHolder) convertView.getTag();
		}
		YTBankingRecord record = records.get(position);
		holder.txtTitle.setText(record.getProductname());
		holder.txtTime.setText(record.getRequestdate());
		holder.txtStatus.setText(record.getRecordStatus().getValue());
		// Color.parseColor throws IllegalArgumentException for a colour string it cannot read, so
		// the status must supply a form such as #RRGGBB.
		holder.txtStatus.setTextColor(Color.parseColor(record.getRecordStatus()
				.getTxtColor()));
		// String.valueOf prints the amount as its plain Java text, with no currency sign or
		// decimal formatting.
		holder.txtMony.setText(String.valueOf(record.getRequestmoney()));
		convertView.setTag(holder);
		return convertView;
	}

	class ViewHolder {
		private TextView txtTitle, txtTime, txtStatus, txtMony;
	}
}
