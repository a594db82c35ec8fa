/*
 * Binds each recharge amount to a grid cell by overriding the base adapter's convert hook, which
 * takes the item at the given position from the inherited data list. The cell's text view is
 * located by resource name at run time, filled with the formatted amount plus the 元 suffix, and
 * given a background chosen by the item's selected flag.
 */
package com.obrinor.sdk.ui.jsykt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrinor.jsykt.justgo.lib.api.RechargeAmount;
import com.obrinor.jsykt.justgo.lib.api.RechargeAmountList;
import com.obrinor.jsykt.justgo.lib.util.CommonUtils;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.YTCommonBaseAdapter;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTViewHolder;

/**
 * Grid adapter for recharge amounts; each cell shows the amount (fen) in yuan with the yuan sign
 * appended, e.g. amount 5000 shows "50.00元".
 */
public class AmoutDataAdapter extends YTCommonBaseAdapter<RechargeAmount> {

    private boolean isFirstFlag;

    public AmoutDataAdapter(RechargeAmountList dataList, Context context, int layoutId,
            boolean isFirstFlag) {
        super(dataList, context, layoutId);
        this.isFirstFlag = isFirstFlag;
    }

    @Override
    protected void convert(int position, View convertView, ViewGroup parent) {
        RechargeAmount rechargeAmount = data.get(position);
        // The widget id is resolved from a string name through YTFindIdUtils rather than from a
        // generated R.id constant.
        TextView moneyText = YTViewHolder.get(convertView,
                YTFindIdUtils.findWidgetById(context, "jsykt_card_recharge_amount_grid_item_text"));
        // The amount is turned into a String by concatenating it with an empty string, because
        // formatMoney is called here with text.
        moneyText.setText(CommonUtils.formatMoney(rechargeAmount.amount + "") + "元");
        // 选中项使用选中背景
        if (rechargeAmount.selected) {
            moneyText.setBackgroundResource(R.drawable.jsykt_card_recharge_selected_bg);
        } else {
            moneyText.setBackgroundResource(R.drawable.jsykt_card_recharge_normal_bg);
        }
    }
}
