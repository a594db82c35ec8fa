/*
 * Binds each transit record to a list row: a type label from the adapter-wide type code, the
 * record's datetime reformatted for display, and the payment amount shown as a negative yuan
 * value. typeText starts as null and parseTypeText cannot parse null, so setTypeText must be
 * called before any row is bound.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrinor.sdk.entity.RecordTransit;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTViewHolder;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 花费查询adapter
 * 
 */
public class YTTransitRecordAdapter extends YTCommonBaseAdapter<RecordTransit> {

	private static final String TAG = "YTTransitRecordAdapter";

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * No default value; it must be set before binding, or parseTypeText throws on null.
	 */
	private String typeText;

	public YTTransitRecordAdapter(List<RecordTransit> data, Context context, int layoutId) {
		super(data, context, layoutId);
	}

	@Override
	protected void convert(int position, View convertView, ViewGroup parent) {
		RecordTransit bean = getItem(position);
		TextView typeTextView = YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context,"yt_item_query_type"));
		TextView dateTextView = YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context,"yt_item_query_date"));
		TextView moneyTextView = YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context,"yt_item_query_money"));
		typeTextView.setText(parseTypeText(typeText));
		SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			// A time that does not match the source pattern is logged and the field is cleared
			// instead of keeping earlier text.
			dateTextView.setText(sdf.format(sourceFormat.parse(bean.getGetOnOffDatetime())));
		} catch (ParseException e) {
			Logger.error(TAG, e.getMessage());
			dateTextView.setText("");
		}
		// The amount string is shown as delivered, with no numeric formatting, after a "¥-"
		// prefix, e.g. "2.00" shows as "¥-2.00".
		moneyTextView.setText("¥-" + bean.getPayMentamount());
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
	public static String parseTypeText(String typeCode) {
		String type = "";
		// Static and without a route code. parseInt("01") gives 1, a code outside 1 to 5 gives "",
		// and a null or non-numeric code throws NumberFormatException.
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

		return type;
	}

}
