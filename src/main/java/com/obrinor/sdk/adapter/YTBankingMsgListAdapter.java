/*
 * Lists banking messages with their title and release time. notifyDataSetChanged(List) replaces
 * the list and refreshes, and a null list shows nothing. Each new row is inflated from a layout
 * resolved by name at runtime; its two widgets are looked up once and kept in a ViewHolder stored
 * as the view's tag.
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

/**
 * <p>
 * <b>类名：</b> YTBankingMsgListAdapter
 * </p>
 * <p>
 * <b>描述：</b> 理财宝消息列表 Adpater
 * </p>
 * 
 */
public class YTBankingMsgListAdapter extends BaseAdapter {

    private List<YTBankingMsgBean> msgs;
    private Context               mContext;

    public YTBankingMsgListAdapter(Context mContext,
            List<YTBankingMsgBean> msgs) {
        this.msgs = msgs;
        this.mContext = mContext;
    }

    public void notifyDataSetChanged(List<YTBankingMsgBean> msgs) {
        this.msgs = msgs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the adapter can be attached before any data arrives.
        if (null == msgs) {
            return 0;
        } else {
            return msgs.size();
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
                            "yingtong_banking_msg_list_item"), null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView
                    .findViewById(YTFindIdUtils.findWidgetById(mContext,
                            "yt_msg_list_item_title"));
            holder.time = (TextView) convertView
                    .findViewById(YTFindIdUtils.findWidgetById(mContext,
                            "yt_msg_list_item_time"));
        }else{
            // Reuse relies on the setTag call below having run when this view was first bound.
            holder = (ViewHolder) convertView.getTag();
        }
        YTBankingMsgBean msg = msgs.get(position);
        holder.title.setText(msg.getTitle());
        // The release time is shown exactly as the bean holds it, with no date formatting.
        holder.time.setText(msg.getReleasetime());
        convertView.setTag(holder);
        return convertView;
    }

    private class ViewHolder {

        private TextView title;

        private TextView time;

    }
}
