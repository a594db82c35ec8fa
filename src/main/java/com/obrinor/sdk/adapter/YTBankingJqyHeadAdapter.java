/*
 * Shows the top banking messages as a numbered list, where each row shows its rank and the message
 * title. A negative limitCount shows every message; otherwise the count is the smaller of the list
 * size and limitCount. Rows are reused through a ViewHolder stored as the view's tag.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrinor.sdk.entity.YTBankingMsgBean;
import com.obrinor.sdk.utils.YTFindIdUtils;

import java.util.List;

public class YTBankingJqyHeadAdapter extends BaseAdapter {

    /**
     * A negative value means no cap; the constructor always overwrites the default.
     */
    private int                   limitCount = -1;
    private List<YTBankingMsgBean> msgs;
    private Context               mContext;

    public YTBankingJqyHeadAdapter(Context mContext,
            List<YTBankingMsgBean> msgs, int limitCount) {
        this.mContext = mContext;
        this.msgs = msgs;
        this.limitCount = limitCount;
    }

    public void notifyDataSetChanged(List<YTBankingMsgBean> msgs,
            int limitCount) {
        this.msgs = msgs;
        this.limitCount = limitCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null == msgs) {
            return 0;
        } else {
            if (limitCount < 0) {
                return msgs.size();
            } else {
                // For example, 10 messages with limitCount 3 show 3 rows, ranked 1 to 3; with 2
                // messages, both are shown.
                return msgs.size() <= limitCount ? msgs.size() : limitCount;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return msgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(YTFindIdUtils.findLayoutByName(mContext,
                            "yingtong_banking_jqy_head_item"), null);
            holder = new ViewHolder();
            holder.icon = (TextView) convertView
                    .findViewById(YTFindIdUtils.findWidgetById(mContext,
                            "yt_banking_jqy_head_item_icon"));
            holder.title = (TextView) convertView
                    .findViewById(YTFindIdUtils.findWidgetById(mContext,
                            "yt_banking_jqy_head_item_title"));
        }else{
            // A recycled view already carries the holder tagged on an earlier bind, so widget
            // lookups happen only for freshly inflated rows.
            holder = (ViewHolder) convertView.getTag();
        }
        YTBankingMsgBean msg = msgs.get(position);
        // The rank is position plus one, so position 0 shows "1".
        holder.icon.setText(String.valueOf(position + 1));
        holder.title.setText(msg.getTitle());
        // The tag is set on both paths; a fresh view needs it so that a later reuse finds the
        // holder.
        convertView.setTag(holder);
        return convertView;
    }

    private class ViewHolder {

        private TextView icon;

        private TextView title;
    }
}
