/*
 * Binds each spend record to a list row with three text views: a type label, the record time
 * reformatted for display, and the amount with a yuan sign and two decimals. The type label
 * combines the adapter-wide type code with the record's route code. That code is one value shared
 * by every row, so calling setTypeText changes the label of every row bound afterwards.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrinor.sdk.entity.Record2;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTViewHolder;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 花费查询adapter
 *
 */
public class  YTRecordQueryAdapter2 extends YTCommonBaseAdapter<Record2> {

	private static final String TAG = "YTRecordQueryAdapter2";

	/**
	 * Display pattern; every row's time is written through this one instance.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Read by convert for every row; "01" parses to 1 in parseTypeText.
	 */
	private String typeText = "01";


	public YTRecordQueryAdapter2(List<Record2> data, Context context, int layoutId) {
		super(data, context, layoutId);
	}

	@Override
	protected void convert(int position, View convertView, ViewGroup parent) {
		Record2 bean = getItem(position);
		TextView typeTextView = YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context,"yt_item_query_type"));
		TextView dateTextView = YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context,"yt_item_query_date"));
		TextView moneyTextView = YTViewHolder.get(convertView,  YTFindIdUtils.findWidgetById(context,"yt_item_query_money"));

		typeTextView.setText(parseTypeText(typeText,bean.getRoutecode()));
		SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			// A time string that does not match the source pattern is logged, and the date field
			// is blanked instead of keeping earlier text.
			dateTextView.setText(sdf.format(sourceFormat.parse(bean.getDatetime())));
		} catch (ParseException e) {
			Logger.error(TAG, e.getMessage());
			dateTextView.setText("");
		}
		DecimalFormat df = new DecimalFormat("###.##");
		// applyPattern replaces the first pattern, so amounts always get two decimals: "3.5" shows
		// as "¥3.50" and "12" as "¥12.00". A non-numeric amount throws NumberFormatException out
		// of convert.
		df.applyPattern("0.00");
		moneyTextView.setText("¥"+df.format(Double.parseDouble(bean.getAmount())));
	}

	public String getTypeText() {
		return typeText;
	}

	public void setTypeText(String typeText) {
		this.typeText = typeText;
	}

	/**
	 * 解析消费类型
	 */
	public String parseTypeText(String typeCode,String routecode) {
		String type = "";
		// Integer.parseInt accepts leading zeros, so "01" selects case 1. A code outside 1 to 5
		// leaves the label empty, and a non-numeric code throws NumberFormatException.
		switch (Integer.parseInt(typeCode)) {
			case 1:
				type = "充值";
				break;

			case 2:
				type = "公交";
				break;

			case 3:
				type = "地铁";
				break;

			case 4:
				type = "出租车";
				break;

			case 5:
				type = "商户";
				break;
		}
		// The route code is appended in full-width parentheses, e.g. code "2" with route "12"
		// gives "公交 （12）". A null or empty route adds nothing.
		if(!TextUtils.isEmpty(routecode)){
			type += " （" + routecode + "）";
		}
		return type;
	}
}
