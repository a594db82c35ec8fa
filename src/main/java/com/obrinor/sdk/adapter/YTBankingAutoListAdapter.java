/*
 * Supplies banking message titles to AutoScrollView, one TextView per message, using a layout
 * resolved by name. limitCount caps the count. notifyDataSetChanged(List, int) swaps the list and
 * the cap together, then tells the view through notifyDataSetChange.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obrinor.sdk.entity.YTBankingMsgBean;
import com.obrinor.sdk.ui.banking.AutoScrollView;
import com.obrinor.sdk.utils.YTFindIdUtils;

import java.util.List;

/**
 * <p>
 * <b>类名：</b> YTBankingAutoListAdapter
 * </p>
 * <p>
 * <b>描述：</b> 理财宝没有头的消息列表Adapter
 * </p>
 * 
 */
public class YTBankingAutoListAdapter extends AutoScrollView.AutoScrollAdapter {

    /**
     * A negative value means no cap; the constructor always sets it.
     */
    private int                   limitCount = -1;
    private List<YTBankingMsgBean> msgs;
    private Context               mContext;

    public YTBankingAutoListAdapter(Context mContext,
            List<YTBankingMsgBean> msgs, int limitCount) {
        this.msgs = msgs;
        this.mContext = mContext;
        this.limitCount = limitCount;
    }

    public void notifyDataSetChanged(List<YTBankingMsgBean> msgs,
            int limitCount) {
        this.msgs = msgs;
        this.limitCount = limitCount;
        notifyDataSetChange();
    }

    @Override
    public int getCount() {
        if (null == msgs) {
            return 0;
        } else {
            if (limitCount < 0) {
                return msgs.size();
            } else {
                // For example, 8 messages with limitCount 5 give 5 rows, 3 messages give 3, and
                // limitCount 0 gives none.
                return msgs.size() <= limitCount ? msgs.size() : limitCount;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return msgs.get(position);
    }

    @Override
    public View getView(int position) {
        // A new view is inflated on every call, because this getView has no view to reuse.
        TextView msgItemV = (TextView)LayoutInflater.from(mContext)
                .inflate(YTFindIdUtils.findLayoutByName(mContext,
                        "yingtong_item_banking_msg"), null);
        msgItemV.setText(msgs.get(position).getTitle());
        return msgItemV;
    }

}
