/*
 * Renders one medical recharge record per row with the same view names as the consumption adapter:
 * a formatted time, the recharge type shown as received, the station name, and a two-decimal
 * amount, with the order-number view hidden. Unlike the consumption rows, no text colour is set
 * for the amount here.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrinor.sdk.ui.citizen.YTMedicalQueryActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class YTMedicalQureyRechargeAdapter extends YTCommonBaseAdapter<YTMedicalQueryActivity.QueryRecharge> {
	private DecimalFormat df = new DecimalFormat("#0.00");

	public YTMedicalQureyRechargeAdapter(List<YTMedicalQueryActivity.QueryRecharge> data, Context context, int layoutResourse) {
		super(data, context, layoutResourse);
	}

	@Override
	protected void convert(int position, View convertView, ViewGroup parent) {
		YTMedicalQueryActivity.QueryRecharge recharge = data.get(position);
		TextView tv_card_name = (TextView) YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context, "yt_tv_card_name"));
		TextView tv_order_no = (TextView) YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context, "yt_tv_order_no"));
		final TextView tv_money = (TextView) YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context, "yt_tv_money"));
		final TextView tv_date = (TextView) YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context, "yt_tv_date"));
		final TextView tv_status = (TextView) YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context, "yt_tv_status"));

		// time needs at least 12 characters, because getRealDate cuts it at fixed offsets into
		// yyyy-MM-dd HH:mm.
		tv_date.setText("交易时间：" + getRealDate(recharge.time));
		tv_order_no.setVisibility(View.GONE);
		tv_status.setText(recharge.rechargetype);
		DecimalFormat decimalFormat = new DecimalFormat("###.##");
		// The pattern set here replaces the constructor's, giving two decimals; for example, "100"
		// shows as "100.00".
		decimalFormat.applyPattern("0.00");
		String amount = recharge.amt;
		amount = decimalFormat.format(Double.parseDouble(amount));
		tv_card_name.setText(recharge.companystation);
		tv_money.setText(amount);
	}

	/**
	 * Characters past index 12 are ignored, and a shorter string throws
	 * StringIndexOutOfBoundsException.
	 */
	private String getRealDate(String date) {
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8) + " " + date.substring(8, 10) + ":" + date.substring(10, 12);
	}

}
