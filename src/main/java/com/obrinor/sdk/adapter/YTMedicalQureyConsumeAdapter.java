/*
 * Renders one medical consumption record per row: a formatted time, a Chinese label for the
 * category code, the station name, and the amount as a red two-decimal figure, with the
 * order-number view hidden. convert reads the record's raw string fields. It relies on
 * getConsumeType and getRealDate to turn codes and compact timestamps into display text.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.ui.citizen.YTMedicalQueryActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class YTMedicalQureyConsumeAdapter extends YTCommonBaseAdapter<YTMedicalQueryActivity.QueryConsume> {
	private DecimalFormat df = new DecimalFormat("#0.00");

	public YTMedicalQureyConsumeAdapter(List<YTMedicalQueryActivity.QueryConsume> data, Context context, int layoutResourse) {
		super(data, context, layoutResourse);
	}

	@Override
	protected void convert(int position, View convertView, ViewGroup parent) {
		YTMedicalQueryActivity.QueryConsume consume = data.get(position);
		TextView tv_card_name = (TextView) YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context, "yt_tv_card_name"));
		TextView tv_order_no = (TextView) YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context, "yt_tv_order_no"));
		final TextView tv_money = (TextView) YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context, "yt_tv_money"));
		final TextView tv_date = (TextView) YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context, "yt_tv_date"));
		final TextView tv_status = (TextView) YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context, "yt_tv_status"));

		// time must have at least 12 characters, or getRealDate throws
		// StringIndexOutOfBoundsException.
		tv_date.setText("交易时间：" + getRealDate(consume.time));
		tv_order_no.setVisibility(View.GONE);
		tv_status.setText(getConsumeType(consume.consumcategory));
		tv_card_name.setText(consume.companystation);
		// applyPattern replaces the constructor's pattern, so the amount always shows two
		// decimals: "12.5" becomes "12.50" and "3" becomes "3.00". A non-numeric amt makes
		// parseDouble throw NumberFormatException.
		DecimalFormat decimalFormat = new DecimalFormat("###.##");
		decimalFormat.applyPattern("0.00");
		String amount = consume.amt;
		amount = decimalFormat.format(Double.parseDouble(amount));
		tv_money.setText(amount);
		tv_money.setTextColor(context.getResources().getColor(R.color.yt_title_bg_red));
	}

	/**
	 * Only the codes 0001 and 0002 have labels. Any other code yields an empty status, and a null
	 * code throws NullPointerException.
	 */
	private String getConsumeType(String consumcategory) {
		String result = "";
		if (consumcategory.equals("0001")) {
			//门诊收费
			result = "门诊缴费";
		} else if (consumcategory.equals("0002")) {
			//住院收费
			result = "住院缴费";
		}
		return result;
	}

	/**
	 * Cuts the string at fixed offsets: characters 0-3, 4-5, 6-7, 8-9 and 10-11 become
	 * year-month-day hour:minute, and anything after index 12 is dropped.
	 */
	private String getRealDate(String date) {
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8) + " " + date.substring(8, 10) + ":" + date.substring(10, 12);
	}


}
