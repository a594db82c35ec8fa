/*
 * Lists recommended banking products, each row showing rate, term, term type, amount and name.
 * limitShow caps the rows: a negative value shows every item, otherwise the smaller of the list
 * size and limitShow is shown. notifyDataSetChanged(List, int) replaces both the list and the cap,
 * then refreshes. Each new row is inflated from a layout resolved by name; its five widgets are
 * found once and held in a ViewHolder tag for later reuse.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrinor.sdk.entity.BankingRecBean;
import com.obrinor.sdk.utils.YTFindIdUtils;

import java.util.List;

/**
 * <p>
 * <b>类名：</b> YTBankingRecAdapter
 * </p>
 * <p>
 * <b>描述：</b> 理财宝推荐Adapter
 * </p>
 * 
 */
public class YTBankingRecAdapter extends BaseAdapter {

    private Context              mContext;
    /**
     * A negative value means no cap; the constructor always overwrites this default.
     */
    private int                  limitShow  = -1;
    private List<BankingRecBean> bankingRecs;

    public YTBankingRecAdapter(Context mContext,
            List<BankingRecBean> bankingRecs, int limitShow) {
        this.mContext = mContext;
        this.bankingRecs = bankingRecs;
        this.limitShow = limitShow;
    }

    public void notifyDataSetChanged(List<BankingRecBean> bankingRecs,
            int limitShow) {
        this.bankingRecs = bankingRecs;
        this.limitShow = limitShow;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null == bankingRecs) {
            return 0;
        } else {
            if (limitShow < 0) {
                return bankingRecs.size();
            } else {
                // For example, 6 products with limitShow 4 give 4 rows, and 2 products give 2.
                return bankingRecs.size() <= limitShow
                        ? bankingRecs.size()
                        : limitShow;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // Indexes the full list directly; positions past the cap are simply not counted by
        // getCount.
        return bankingRecs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            // Only a newly inflated row pays for the five by-name widget lookups below.
            convertView = LayoutInflater.from(mContext)
                    .inflate(YTFindIdUtils.findLayoutByName(mContext,
                            "yingtong_banking_list_item"), null);
            holder = new ViewHolder();
            holder.interestrate = (TextView) convertView
                    .findViewById(YTFindIdUtils.findWidgetById(mContext,
                            "yt_banking_rec_item_interestrate"));
            holder.deadline = (TextView) convertView
                    .findViewById(YTFindIdUtils.findWidgetById(mContext,
                            "yt_banking_rec_item_deadline"));
            holder.deadlineType = (TextView) convertView
                    .findViewById(YTFindIdUtils.findWidgetById(mContext,
                            "yt_banking_rec_item_deadline_type"));
            holder.amount = (TextView) convertView
                    .findViewById(YTFindIdUtils.findWidgetById(mContext,
                            "yt_banking_rec_item_amount"));
            holder.name = (TextView) convertView
                    .findViewById(YTFindIdUtils.findWidgetById(mContext,
                            "yt_banking_rec_item_name"));
        }else{
            // A recycled row takes its holder from the tag set at the end of an earlier bind.
            holder = (ViewHolder) convertView.getTag();
        }
        BankingRecBean rec = bankingRecs.get(position);
        // Concatenating with an empty string turns each value into text, so numbers print in their
        // default form and a null object prints as "null".
        holder.interestrate.setText(""+rec.getInterestrate());
        holder.deadline.setText(""+rec.getDeadline());
        holder.deadlineType.setText(rec.getDeadlineType());
        holder.amount.setText(""+rec.getAmount());
        holder.name.setText(rec.getName());
        // The tag is set on both paths so that any row can later be reused with its holder.
        convertView.setTag(holder);
        return convertView;
    }

    private class ViewHolder {

        private TextView interestrate;

        private TextView deadline;

        private TextView deadlineType;

        private TextView amount;

        private TextView name;

    }

}
