/*
 * Binds each YTCardInfo in the list to a recycled item view. It shows the card's alias code in a
 * text view whose id is looked up by resource name on every bind.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTViewHolder;

import java.util.List;

public class YTRechargeAdapter extends YTCommonBaseAdapter<YTCardInfo> {

    public YTRechargeAdapter(List<YTCardInfo> data, Context context, int mItemLayoutId) {
        super(data, context, mItemLayoutId);
    }

    @Override
    protected void convert(int position, View convertView, ViewGroup parent) {
        // The row's card is read straight from the list, so position must lie within the list
        // size.
        YTCardInfo ytCardInfo = data.get(position);
        TextView tvCardNo = YTViewHolder.get(convertView,
                YTFindIdUtils.findWidgetById(context, "yt_tv_card"));
        TextView tvUserName = YTViewHolder.get(convertView,
                YTFindIdUtils.findWidgetById(context, "yt_tv_user_name"));
        tvCardNo.setText(ytCardInfo.getAliasCode());
    }

}
