/*
 * Fills each contact row with a RedFamiliar's name and mobile number. convert takes the entry at
 * the given position from the inherited data list and writes both fields into two TextViews inside
 * the row view.
 */
package com.obrinor.sdk.redpacket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.YTCommonBaseAdapter;
import com.obrinor.sdk.redpacket.entity.RedFamiliar;
import com.obrinor.sdk.utils.YTViewHolder;

import java.util.List;

/**
 * 联系人列表适配器
 */

public class FamiliarAdapter extends YTCommonBaseAdapter<RedFamiliar> {

	public FamiliarAdapter(List<RedFamiliar> list, Context context, int layoutId) {
		super(list, context, layoutId);
	}

	@Override
	protected void convert(int position, View convertView, ViewGroup parent) {
		// Both ids must exist in the layout passed as layoutId, or setText fails.
		TextView tv_name = YTViewHolder.get(convertView, R.id.tv_familiar_name);
		TextView tv_mobile = YTViewHolder.get(convertView, R.id.tv_familiar_mobile);
		RedFamiliar redFamiliar = data.get(position);
		tv_name.setText(redFamiliar.name);
		tv_mobile.setText(redFamiliar.mobile);
	}
}
