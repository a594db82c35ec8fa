/*
 * Lists transaction records, one row each with the record's type name, a time stamp built from its
 * separate date and time fields, and a signed amount. setArrayList swaps in the caller's list and
 * redraws. onBindViewHolder reads that list by position.
 */
package com.norrerix.payrealization.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsadex.ble.bean.se.SeTranRecordBean;
import com.norrerix.payrealization.R;
import com.norrerix.payrealization.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class TranRecordAdapter extends BaseRecyclerViewAdapter {
    /**
     * Can become null through setArrayList, in which case getItemCount returns 0 and no row is
     * bound.
     */
    private List<SeTranRecordBean> arrayList = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public TranRecordAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    public void setArrayList(List<SeTranRecordBean> arrayList) {
        // Keeps the caller's list object rather than a copy, so the adapter and the caller share
        // one list from here on.
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchRecordHolder(layoutInflater.inflate(R.layout.search_record_item, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchRecordHolder) {
            final SeTranRecordBean seTranRecordBean = arrayList.get(position);
            SearchRecordHolder searchRecordHolder = (SearchRecordHolder) holder;
            searchRecordHolder.tv_consume.setText(seTranRecordBean.getTypeName());

            // The fields are joined as their plain string forms with no zero-padding, so hour 9,
            // minute 5 and second 0 show as "9:5:0".
            searchRecordHolder.tv_consume_time.setText(seTranRecordBean.tranYear + "-" + seTranRecordBean.tranMonth + "-" +
                    seTranRecordBean.tranDay + " " + seTranRecordBean.tranHour + ":" + seTranRecordBean.tranMinute + ":"
                    + seTranRecordBean.tranSecond);
            // tranType 0 gets a "+" prefix and every other value gets "-". The amount is appended
            // as it stands, so an amount of 100 reads "+100" or "-100".
            if (seTranRecordBean.tranType == 0) {
                searchRecordHolder.tv_consume_money.setText("+" + seTranRecordBean.tranAmount);
            } else {
                searchRecordHolder.tv_consume_money.setText("-" + seTranRecordBean.tranAmount);
            }
        }
    }


    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }


    class SearchRecordHolder extends RecyclerView.ViewHolder {
        private TextView tv_consume;
        private TextView tv_consume_time;
        private TextView tv_consume_money;

        public SearchRecordHolder(View itemView) {
            super(itemView);
            tv_consume = (TextView) itemView.findViewById(R.id.tv_consume);
            tv_consume_time = (TextView) itemView.findViewById(R.id.tv_consume_time);
            tv_consume_money = (TextView) itemView.findViewById(R.id.tv_consume_money);
        }
    }

}
