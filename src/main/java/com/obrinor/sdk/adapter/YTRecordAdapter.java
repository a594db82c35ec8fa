/*
 * Fills each list row with a card's alias code and a card image. Both widget ids are looked up by
 * name on every bind, and the widgets are taken from the item view through YTViewHolder.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.utils.YTCardUtil;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTViewHolder;

import java.util.List;

public class YTRecordAdapter extends YTCommonBaseAdapter<YTCardInfo> {

    public YTRecordAdapter(List<YTCardInfo> data, Context context, int mItemLayoutId) {
        super(data, context, mItemLayoutId);
    }

    @Override
    protected void convert(int position, View convertView, ViewGroup parent) {
        YTCardInfo ytCardInfo = data.get(position);
        ImageView icon = YTViewHolder.get(convertView,
                YTFindIdUtils.findWidgetById(context, "yt_iv_icon"));
        TextView cardNo = YTViewHolder.get(convertView,
                YTFindIdUtils.findWidgetById(context, "yt_tv_num"));
        cardNo.setText(ytCardInfo.getAliasCode());
        // YTCardUtil sets the icon from the card data after the alias text is written, so a
        // recycled row gets both its text and its image replaced.
        YTCardUtil.setUpCardImage(ytCardInfo, icon, context);

    }

}
