/*
 * Binds each bill-query entry to a list row. The base adapter supplies the data list and context,
 * and convert fills the row's icon and label. View ids are looked up by name through
 * YTFindIdUtils.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.sdk.entity.BillQuery;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTViewHolder;

import java.util.List;

/**
 * 类描述：账单查询适配器
 */

public class YTBillQueryAdapter extends YTCommonBaseAdapter<BillQuery> {

	public YTBillQueryAdapter(List<BillQuery> data, Context context,
			int layoutResourse) {
		super(data, context, layoutResourse);
	}

	@Override
	protected void convert(int position, View convertView, ViewGroup parent) {
		// position indexes the data list held by the base adapter, so it must lie within that
		// list's size.
		BillQuery query = data.get(position);
		ImageView iv_drawable = (ImageView) YTViewHolder.get(convertView,
				YTFindIdUtils.findWidgetById(context, "yt_iv_drawable"));
		TextView tv_name = (TextView) YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context,
				"yt_tv_name"));
		iv_drawable.setImageResource(YTFindIdUtils.findDrawableById(context,query.getDrawableId()));
		tv_name.setText(query.getName());
	}

}
