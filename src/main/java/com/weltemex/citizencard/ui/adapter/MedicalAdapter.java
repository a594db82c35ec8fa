/*
 * Feeds a list view with medical payment records, one row per MedicalInfo in the list passed in.
 * getView inflates or recycles a row with a ViewHolder. It then writes the station, consumption
 * type, category, amount and a reformatted time into the row and hides the number field. getItem
 * returns the MedicalInfo at the given position.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.DateUtils2;
import com.weltemex.citizencard.bean.MedicalInfo;

import java.util.List;

public class MedicalAdapter extends BaseAdapter {

	/**
	 * Kept by reference and read by getCount and getView on every call, so changes to the list
	 * show up the next time the view asks.
	 */
	private List<MedicalInfo> resultList;
	private Context context;

	public MedicalAdapter(Context context, List<MedicalInfo> resultList) {
		this.context = context;
		this.resultList = resultList;
	}

	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public Object getItem(int position) {
		return resultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and all six text views are cached in a ViewHolder set as its
		// tag. A recycled row gets that holder back and skips the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.weltemex_medical_activity_layout_item, parent, false);

			holder.medical_item_title = (TextView) convertView
					.findViewById(R.id.medical_item_title);
			holder.medical_item_type = (TextView) convertView
					.findViewById(R.id.medical_item_type);
			holder.medical_item_mode = (TextView) convertView
					.findViewById(R.id.medical_item_mode);
			holder.medical_item_money = (TextView) convertView
					.findViewById(R.id.medical_item_money);
			holder.medical_item_number = (TextView) convertView
					.findViewById(R.id.medical_item_number);
			holder.medical_item_time = (TextView) convertView
					.findViewById(R.id.medical_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.medical_item_title.setText(resultList.get(position)
				.getCOMPANYSTATION());
		holder.medical_item_type.setText(resultList.get(position)
				.getCONSUMTYPE());
		holder.medical_item_mode.setText(resultList.get(position)
				.getCONSUMCATEGORY());
		int val = 0;
		try {
			val = Integer.valueOf(resultList.get(position).getAMT()).intValue();
		} catch (NumberFormatException e) {
		}

		// The amount is shown as the raw text from getAMT, with no number formatting.
		holder.medical_item_money.setText(resultList.get(position).getAMT());
		// The number view is hidden on every bind, so this row never shows it, whatever the record
		// holds.
		holder.medical_item_number.setVisibility(View.GONE);
		// The stored time is read with the pattern yyyyMMddHHmmss, which is fourteen digits with
		// no separators. It is written back as yyyy-MM-dd HH:mm, which drops the seconds and adds
		// dashes, a space and a colon.
		holder.medical_item_time.setText(DateUtils2.format(
				DateUtils2.parse(resultList.get(position).getTIME(),
						"yyyyMMddHHmmss"), "yyyy-MM-dd HH:mm"));
		return convertView;
	}

	class ViewHolder {
		TextView medical_item_title;
		TextView medical_item_type;
		TextView medical_item_mode;
		TextView medical_item_money;
		TextView medical_item_number;
		TextView medical_item_time;

	}

}
