/*
 * Holds the views of one row in the account-with-balance list, looked up once so the adapter can
 * set icons, colours, text and the click target without searching again.
 */
package com.obrinor.sdk.ui.valueinorout.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;

public class AccountListOtherOrMineViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout llItemLayout;
    public ImageView ivSelect;
    public ImageView ivAccountTag;
    public TextView tvAccoutType;
    public TextView tvAccountBalance;


    /**
     * The casts expect the row root with this id to be a RelativeLayout and the other ids to be
     * ImageView and TextView; a mismatch throws when the holder is built.
     */
    public AccountListOtherOrMineViewHolder(View itemView) {
        super(itemView);
        llItemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_layout);
        ivAccountTag = (ImageView) itemView.findViewById(R.id.iv_account_tag);
        tvAccoutType = (TextView) itemView.findViewById(R.id.tv_accout_type);
        tvAccountBalance = (TextView) itemView.findViewById(R.id.tv_account_balance);
        ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
    }
}
