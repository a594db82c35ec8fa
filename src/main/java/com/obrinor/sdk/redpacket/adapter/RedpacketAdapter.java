/*
 * Binds each MineRedpacket in the inherited data list to one row, showing its name, formatted
 * amount and send date.
 */
package com.obrinor.sdk.redpacket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.YTCommonBaseAdapter;
import com.obrinor.sdk.redpacket.entity.MineRedpacket;
import com.obrinor.sdk.redpacket.utils.CommonUtils;
import com.obrinor.sdk.utils.YTViewHolder;

import java.util.List;

/**
 * 我的红包列表适配器
 */

public class RedpacketAdapter extends YTCommonBaseAdapter<MineRedpacket> {

   /**
    * layoutId must name a layout containing tv_item_name, tv_item_money and tv_item_date, because
    * convert looks up these ids.
    */
   public RedpacketAdapter(List<MineRedpacket> list, Context context, int layoutId) {
      super(list, context, layoutId);
   }

   @Override
   protected void convert(int position, View convertView, ViewGroup parent) {
      TextView tv_name = YTViewHolder.get(convertView, R.id.tv_item_name);
      TextView tv_money = YTViewHolder.get(convertView, R.id.tv_item_money);
      TextView tv_date = YTViewHolder.get(convertView, R.id.tv_item_date);
      MineRedpacket item = data.get(position);
      tv_name.setText(item.redPacketName);
      // The amount goes through CommonUtils.getFormatAmount for display instead of being shown
      // raw.
      tv_money.setText(CommonUtils.getFormatAmount(item.amount));
      // The send date is shown as stored, with no reformatting.
      tv_date.setText(item.sendDate);
   }
}
