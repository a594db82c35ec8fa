/*
 * Renders one medical-account transaction per row: the time as received, the transaction style as
 * status, the source as title, a signed two-decimal amount, and a visible balance line built from
 * afterAmt. Both amounts go through the same "0.00" formatter. View ids are looked up by name
 * through YTFindIdUtils.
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

public class YTMedicalQureyTransactionAdapter extends YTCommonBaseAdapter<YTMedicalQueryActivity.QueryTransaction> {
	private DecimalFormat df = new DecimalFormat("#0.00");

	public YTMedicalQureyTransactionAdapter(List<YTMedicalQueryActivity.QueryTransaction> data, Context context, int layoutResourse) {
		super(data, context, layoutResourse);
	}

	@Override
	protected void convert(int position, View convertView, ViewGroup parent) {
		YTMedicalQueryActivity.QueryTransaction transaction = data.get(position);
		TextView tv_card_name = (TextView) YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context, "yt_tv_card_name"));
		TextView tv_order_no = (TextView) YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context, "yt_tv_order_no"));
		final TextView tv_money = (TextView) YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context, "yt_tv_money"));
		final TextView tv_date = (TextView) YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context, "yt_tv_date"));
		final TextView tv_status = (TextView) YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context, "yt_tv_status"));
		final TextView tv_yue = (TextView) YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context, "tv_yue"));

		tv_date.setText("交易时间：" + transaction.time);
		tv_order_no.setVisibility(View.GONE);
		tv_status.setText(transaction.style);
		DecimalFormat decimalFormat = new DecimalFormat("###.##");
		decimalFormat.applyPattern("0.00");
		String amount = transaction.amt;
		amount = decimalFormat.format(Double.parseDouble(amount));
		tv_card_name.setText(transaction.resource);
		// Only non-negative amounts get an explicit plus, because the formatter already prints a
		// minus: "12.5" shows "+12.50", "0" shows "+0.00" and "-3" shows "-3.00".
		if (Double.parseDouble(transaction.amt) >= 0) {
			tv_money.setText("+" + amount);
		} else {
			tv_money.setText(amount);
		}
		tv_yue.setVisibility(View.VISIBLE);
		// afterAmt is parsed like amt, so a non-numeric balance throws NumberFormatException; "88"
		// shows as 余额：88.00元.
		tv_yue.setText("余额："+decimalFormat.format(Double.parseDouble(transaction.afterAmt))+"元");
	}


	/**
	 * Uses fixed offsets 0 to 12 to build yyyy-MM-dd HH:mm, and a string shorter than 12
	 * characters throws StringIndexOutOfBoundsException.
	 */
	private String getRealDate(String date) {
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8) + " " + date.substring(8, 10) + ":" + date.substring(10, 12);
	}


}
