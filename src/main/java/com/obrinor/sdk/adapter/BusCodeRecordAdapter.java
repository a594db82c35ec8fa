/*
 * Fills one row of the bus-code transaction list from a BusRecordBean, showing its line, serial
 * number, time and amount. YTCommonBaseAdapter inflates item_bus_record and calls convert with the
 * row view and position.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.BusRecordBean;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * <b>类名：</b>
 * BusCodeRecordAdapter
 * </p>
 * <p>
 * <b>描述：</b>
 * 
 * 公交码 交易记录 Adapter
 * </p>
 * 
 */
public class BusCodeRecordAdapter extends YTCommonBaseAdapter<BusRecordBean> {
    private static final String TAG                  = "BusCodeRecordAdapter";

    public BusCodeRecordAdapter(List<BusRecordBean> datas, Context context) {
        super(datas, context, R.layout.item_bus_record);
    }

    @Override
    protected void convert(int position, View convertView, ViewGroup parent) {

        TextView tvLineNumber = (TextView)convertView.findViewById(R.id.tvLineNumber);
        TextView tvOrderNumber = (TextView)convertView.findViewById(R.id.tvOrderNumber);
        TextView tvOrderTime = (TextView)convertView.findViewById(R.id.tvPayTime);
        TextView tvOrderAmount = (TextView)convertView.findViewById(R.id.tvOrderAmount);
        
        // data is the list held by the base class, so position must index into it.
        BusRecordBean value = data.get(position);
        tvLineNumber.setText(value.lgorc);
        tvOrderNumber.setText(value.transseqNo);

        try {
            // Turns a 14-digit yyyyMMddHHmmss stamp into a yyyy-MM-dd HH:mm:ss string. Both
            // formats are built anew on every bind.
            SimpleDateFormat transTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            ParsePosition pos = new ParsePosition(0);
            // With a ParsePosition, parse returns null instead of throwing. The error then comes
            // from format below. It is only logged, and the time view is cleared.
            Date date = transTimeFormat.parse(value.transTime, pos);
            SimpleDateFormat displayFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            tvOrderTime.setText(displayFormat.format(date));

        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            tvOrderTime.setText("");
        }
        // The amount is shown as a spend, with a minus after the currency sign; for example,
        // transAmt 2 is shown as "¥-2".
        tvOrderAmount.setText("¥-"+value.transAmt);

    }
}
