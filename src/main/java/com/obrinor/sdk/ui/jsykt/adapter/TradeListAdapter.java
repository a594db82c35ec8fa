/*
 * Lists card transaction records. setmList swaps in a new list and triggers a redraw, and getView
 * reuses or inflates a row before convert fills it. Each row shows labelled line and order
 * numbers, a formatted payment time, and the amount with a plus or minus sign chosen from the
 * record's card type. The top view is hidden only on the first row.
 */
package com.obrinor.sdk.ui.jsykt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrinor.jsykt.justgo.lib.util.StringUtils;
import com.obrinor.jsykt.justgo.nfc.entity.CardRecord;
import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.util.StringUtil;

import java.util.ArrayList;

/**
 * 交易明细adapter
 */
public class TradeListAdapter extends BaseAdapter {

    /**
     * This stays null until setmList is called, and the count, item lookup and row filling all
     * treat null as an empty list.
     */
    private ArrayList<CardRecord> mList;
    protected LayoutInflater mInflater;
    private Context mContext;

    public void setmList(ArrayList<CardRecord> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public TradeListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return (null == mList) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return (null == mList) ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.jsykt_trade_list_item, parent, false);
        }
        convert(position, convertView, parent);
        return convertView;
    }

    private void convert(int position, View view, ViewGroup parent) {
        // Positions past the end of the list leave the row unfilled instead of throwing.
        if (null == mList || mList.size() <= position) {
            return;
        }
        View topView = view.findViewById(R.id.jsykt_trade_list_item_top_view);
        TextView txtLineNumber = view.findViewById(R.id.jsykt_trade_list_item_line_number);
        TextView txtOrderNumber = view.findViewById(R.id.jsykt_trade_list_item_order_number);
        TextView txtTime = view.findViewById(R.id.jsykt_trade_list_item_time);
        TextView txtMoney = view.findViewById(R.id.jsykt_trade_list_item_money);

        CardRecord cardRecord = mList.get(position);
        if (null == cardRecord) {
            return;
        }
        // Visibility is reset to VISIBLE before the first-row check, because a recycled row that
        // was first in the list may still have its top view hidden.
        topView.setVisibility(View.VISIBLE);
        if (position == 0) {
            topView.setVisibility(View.GONE);
        }

        // nullStrToEmpty turns a null source into an empty string, so the label is still shown
        // with nothing after it.
        txtLineNumber.setText("线路编号：" + StringUtil.nullStrToEmpty(cardRecord.getSource()));
        txtOrderNumber.setText("订单编号：" + StringUtil.nullStrToEmpty(cardRecord.getSource()));
        String date = cardRecord.getDateTime();
        // Only a non-empty time is reformatted. A null time becomes an empty string after the 支付时间
        // label.
        if (!TextUtils.isEmpty(date)) {
            date = StringUtils.formatTimestamp(date, "yyyy-MM-dd HH:mm:ss");
        }
        txtTime.setText("支付时间：" + StringUtil.nullStrToEmpty(date));

        // Card type "02" or "10" puts a plus sign before the amount, and any other type, including
        // null, puts a minus sign. For example, amount "300" with type "10" shows "+300", and with
        // type "01" shows "-300". An empty amount shows nothing.
        String cardType = cardRecord.getCardType();
        String rawMoney = cardRecord.getAmount();
        if (!StringUtil.isEmpty(rawMoney)) {
            rawMoney =
                "02".equals(cardType) || "10".equals(cardType) ? "+" + rawMoney : "-" + rawMoney;
        } else {
            rawMoney = "";
        }
        txtMoney.setText(rawMoney);
    }
}
