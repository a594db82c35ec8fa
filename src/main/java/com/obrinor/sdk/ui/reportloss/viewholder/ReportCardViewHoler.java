/*
 * Holds the row layout and the card number and status text views of one report-loss list item.
 * They are looked up once when the holder is built, so binding code can set them directly.
 */
package com.obrinor.sdk.ui.reportloss.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;

public class ReportCardViewHoler extends RecyclerView.ViewHolder {


    public RelativeLayout rlItemLayout;
    public TextView tvCardNum;
    public TextView tvCardStatus;

    public ReportCardViewHoler(View itemView) {
        super(itemView);
        rlItemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_layout);
        tvCardNum = (TextView) itemView.findViewById(R.id.tv_card_num);
        tvCardStatus = (TextView) itemView.findViewById(R.id.tv_card_status);
    }
}
