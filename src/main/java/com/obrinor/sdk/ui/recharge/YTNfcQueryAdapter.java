/*
 * Binds each NfcCardRecords to one row of the query list. The row shows the type code as a
 * recharge or consumption label with a matching icon, the time as stored, and the amount with a
 * yuan sign. Views are looked up again on every convert call and kept in fields, so those fields
 * only ever refer to the last row bound.
 */
package com.obrinor.sdk.ui.recharge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.YTCommonBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 适配nfc查询记录数据
 * 
 */
public class YTNfcQueryAdapter extends YTCommonBaseAdapter<YTNfcCardQueryActivity.NfcCardRecords> {

	/** 记录类型,充值/消费 */
	private TextView tvRecordType;
	/** 记录消费/充值的类型图标 */
	private ImageView ivRecordType;
	/** 记录消费/充值时间 */
	private TextView tvRecordTime;
	/** 记录消费/充值金额 */
	private TextView tvRecordMoney;
	/** 切换背景颜色的布局 */
	private RelativeLayout rlLayout;
	/** 记录状态 */
	private TextView tvRecordStatus;
	/** 格式化时间 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Hands the records, context and row layout resource to the base adapter.
	 */
	public YTNfcQueryAdapter(List<YTNfcCardQueryActivity.NfcCardRecords> data, Context cx, int res) {
		super(data, cx, res);
	}

	@Override
	protected void convert(int position, View convertView, ViewGroup parent) {
		// 设置数据
		YTNfcCardQueryActivity.NfcCardRecords records = getItem(position);

		rlLayout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
		ivRecordType = (ImageView) convertView.findViewById(R.id.iv_record_type);
		tvRecordType = (TextView) convertView.findViewById(R.id.tv_record_type);
		tvRecordTime = (TextView) convertView.findViewById(R.id.tv_record_time);
		tvRecordMoney = (TextView) convertView.findViewById(R.id.tv_record_money);
		tvRecordStatus = (TextView) convertView.findViewById(R.id.tv_record_status);
		// parseTypeText returns only one of the two labels, so exactly one icon branch below
		// always runs.
		String type = parseTypeText(records.getType());
		tvRecordType.setText(type);
		tvRecordTime.setText(records.getTime());
		// The stored amount is shown unchanged, e.g. "10.00" becomes "¥10.00".
		tvRecordMoney.setText("¥" + records.getValue());
		if ("充值".equals(type)) {
			ivRecordType.setImageResource(R.drawable.icon_recharge);
		} else if ("消费".equals(type)) {
			ivRecordType.setImageResource(R.drawable.icon_consumption);
		}
	}

	/**
	 * 改变充值消费标识
	 * 
	 */
	private String parseTypeText(String type) {
		// "02" maps to recharge, and any other code maps to consumption. type must be non-null
		// because equals is called on it.
		if (type.equals("02")) {
			return "充值";
		} else {
			return "消费";
		}
	}
}
