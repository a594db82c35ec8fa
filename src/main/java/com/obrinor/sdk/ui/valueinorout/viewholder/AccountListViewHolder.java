/*
 * Holds the tick, tag, type label and row container of one account-list row for the adapter to
 * fill.
 */
package com.obrinor.sdk.ui.valueinorout.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;

public class AccountListViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivSelect;
    public ImageView ivAccountTag;
    public TextView tvAccoutType;
    public LinearLayout llItemLayout;


    public AccountListViewHolder(View itemView) {
        super(itemView);
        // The rl_item_layout id is cast to LinearLayout here, so this holder only fits a layout
        // whose view with that id is a LinearLayout.
        llItemLayout = (LinearLayout) itemView.findViewById(R.id.rl_item_layout);
        ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
        ivAccountTag = (ImageView) itemView.findViewById(R.id.iv_account_tag);
        tvAccoutType = (TextView) itemView.findViewById(R.id.tv_accout_type);
    }
}
