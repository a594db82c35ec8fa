/*
 * Fills each ListView row of the loss-report transaction list from a Record, showing its name,
 * time and a signed amount. convert looks up the row's views by id and writes the record's fields
 * into them, using the position to fetch the record.
 */
package com.obrinor.sdk.ui.reportloss.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.YTCommonBaseAdapter;
import com.obrinor.sdk.entity.Record;

import java.util.List;

/**
 * @Description： 挂失交易记录ListView适配器
 */
public class ReportCardTransAdapter extends YTCommonBaseAdapter<Record> {

    //定义的变量
    private static final String TAG = "ReportCardTransAdapter";
    /**
     * These fields hold only the views of the row converted last; every convert call reassigns
     * them.
     */
    private RelativeLayout rlLayout;
    private TextView tvRecordType, tvRecordTime, tvRecordMoney;

    public ReportCardTransAdapter(List<Record> mList, Context context, int layoutId) {
        super(mList, context, layoutId);
    }


    @Override
    protected void convert(int postion, View convertView, ViewGroup parent) {
        Record transDetail = getItem(postion);
        rlLayout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
        tvRecordType = (TextView) convertView.findViewById(R.id.tv_record_type);
        tvRecordTime = (TextView) convertView.findViewById(R.id.tv_record_time);
        tvRecordMoney = (TextView) convertView.findViewById(R.id.tv_record_money);

        rlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        String consum_type = transDetail.getTrans_name();
        // Empty or null values set an empty string instead of being skipped, so any text the view
        // already holds is cleared.
        if (!TextUtils.isEmpty(consum_type)) {
            tvRecordType.setText(consum_type);
        } else {
            tvRecordType.setText("");
        }

        String trans_time = transDetail.getTrans_time();
        if (!TextUtils.isEmpty(trans_time)) {
            tvRecordTime.setText(trans_time);
        } else {
            tvRecordTime.setText("");
        }

        String trans_amt = transDetail.getTrans_amt();
        // A merge type of "-1" marks money out: amount "20.00" shows as -20.00. Any other merge
        // type, null included, shows +20.00. An empty amount shows nothing, whatever the type.
        String tradeType = transDetail.getMerge_trans_type();
        if (!TextUtils.isEmpty(trans_amt)) {
            if ("-1".equals(tradeType)) {
                tvRecordMoney.setText("-" + trans_amt);
            } else {
                tvRecordMoney.setText("+" + trans_amt);
            }
        } else {
            tvRecordMoney.setText("");
        }


    }
}
