/*
 * Shows transaction records in a RecyclerView, one row per record with a type label, its time and
 * a signed amount. A caller passes the records to setArrayList, which replaces the backing list
 * and triggers a full redraw. getItemCount sizes the list from that list, and onBindViewHolder
 * fills each row built by onCreateViewHolder from the record at its position.
 */
package com.norrerix.payrealization.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrerix.etublecore.business.recharge.TranRecordBean;
import com.norrerix.payrealization.R;
import com.norrerix.payrealization.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseRecyclerViewAdapter {

    private LayoutInflater layoutInflater;

    /**
     * Starts empty so the adapter shows zero rows until a list arrives.
     */
    private List<TranRecordBean> arrayList = new ArrayList<>();

    public SearchAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list itself, so later edits to it appear only after another
     * notifyDataSetChanged; a null list yields zero rows.
     */
    public void setArrayList(List<TranRecordBean> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchRecordHolder(layoutInflater.inflate(R.layout.search_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only SearchRecordHolder rows get bound; any other holder is left as it is.
        if (holder instanceof SearchRecordHolder) {
            TranRecordBean tranRecordBean = arrayList.get(position);
            // A recharge gets the recharge label and a leading plus, any other record the spending
            // label and a minus, so an amount of 50 shows as +50 or -50.
            if (tranRecordBean.isRecharge) {

                SearchRecordHolder searchRecordHolder = (SearchRecordHolder) holder;
                searchRecordHolder.tv_consume.setText("充值");
                searchRecordHolder.tv_consume_time.setText(tranRecordBean.time);
                searchRecordHolder.tv_consume_money.setText("+" + tranRecordBean.amount);

            } else {

                SearchRecordHolder searchRecordHolder = (SearchRecordHolder) holder;
                searchRecordHolder.tv_consume.setText("消费");
                searchRecordHolder.tv_consume_time.setText(tranRecordBean.time);
                searchRecordHolder.tv_consume_money.setText("-" + tranRecordBean.amount);

            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    /**
     * Looks up the three TextViews once per inflated row, so binding reuses them instead of
     * searching the view tree again.
     */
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
