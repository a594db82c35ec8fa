/*
 * Binds a list of ReportResult cards to RecyclerView rows, each showing the alias card number
 * after a 卡号： prefix, plus the card status. A click on a row hands that row's card number and
 * status to the listener given in the constructor, which may be null.
 */
package com.obrinor.sdk.ui.reportloss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.ReportResult;
import com.obrinor.sdk.ui.reportloss.viewholder.ReportCardViewHoler;

import java.util.List;

/**
 * 卡片挂失、解挂列表页面RecycleView适配器
 */

public class ReportCardAdapter extends RecyclerView.Adapter<ReportCardViewHoler> {
    private Context mContext;
    private List<ReportResult> mDatas;
    private OnItemClickListener onItemClickListener;

    public ReportCardAdapter(List<ReportResult> mDatas, Context mContext,OnItemClickListener onItemClickListener) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ReportCardViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_report_cart_recycler,parent,false);
        return new ReportCardViewHoler(itemView);

    }

    @Override
    public void onBindViewHolder(ReportCardViewHoler holer, int position) {
        // The item is captured as final so the click listener set below reports this row's values.
        // Rebinding a recycled holder replaces the listener with one for the new position.
        final ReportResult cardInfo = mDatas.get(position);
        holer.tvCardNum.setText("卡号："+cardInfo.getAliasCardNo());
        holer.tvCardStatus.setText(cardInfo.getCardStatus());
        holer.rlItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(cardInfo.getAliasCardNo(),cardInfo.getCardStatus());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is stored as passed in, so the size here follows the caller's list.
        return mDatas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(String cardNum,String cardStatus);
    }

}
