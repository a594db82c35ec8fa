/*
 * Binds each Record to a row of the base adapter's layout, showing the transaction name, time,
 * signed amount, a success or failure label and a type icon. It follows the same rules as the bill
 * list: views are found on each bind, blank inputs clear the text, the sign comes from
 * merge_trans_type and "0000" means success. Only the icon for type 3 differs, using the recharge
 * drawable.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.Record;

import java.util.List;

public class YTRecordQueryAdapter extends YTCommonBaseAdapter<Record> {
    private static final String TAG = "YTRecordQueryAdapter";

    /**
     * These fields hold only the views of the row bound last; each bind looks them up again on the
     * given view.
     */
    private ImageView ivRecordType;
    private TextView tvRecordType;
    private TextView tvRecordTime;
    private TextView tvRecordMoney;
    private TextView tvRecordStatus;
    private RelativeLayout rlLayout;

    public YTRecordQueryAdapter(List<Record> list, Context context, int layoutResourse) {
        super(list, context, layoutResourse);
    }

    @Override
    protected void convert(int position, View convertView, ViewGroup viewGroup) {

        // getItem returns data.get(position), so position must be below getCount.
        Record record = getItem(position);

        ivRecordType = (ImageView) convertView.findViewById(R.id.iv_record_type);
        tvRecordType = (TextView) convertView.findViewById(R.id.tv_record_type);
        tvRecordTime = (TextView) convertView.findViewById(R.id.tv_record_time);
        tvRecordMoney = (TextView) convertView.findViewById(R.id.tv_record_money);
        tvRecordStatus = (TextView) convertView.findViewById(R.id.tv_record_status);
        rlLayout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);

        rlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        String trans_name = record.getTrans_name();
        // Text is set in both branches so a recycled row shows nothing from its previous record.
        if (!TextUtils.isEmpty(trans_name)) {
            tvRecordType.setText(trans_name);
        } else {
            tvRecordType.setText("");
        }

        String trans_time = record.getTrans_time();
        if (!TextUtils.isEmpty(trans_time)) {
            tvRecordTime.setText(trans_time);
        } else {
            tvRecordTime.setText("");
        }

        String trans_amt = record.getTrans_amt();
        String merge_trans_type = record.getMerge_trans_type();
        if (!TextUtils.isEmpty(trans_amt)) {
            // Only "-1" yields a minus sign. For example, amount "8.00" with type "-1" shows
            // "-8.00", and any other type shows "+8.00".
            if ("-1".equals(merge_trans_type)) {
                tvRecordMoney.setText("-" + trans_amt);
            } else {
                tvRecordMoney.setText("+" + trans_amt);
            }
        } else {
            tvRecordMoney.setText("");
        }

        String status = record.getError_code();
        // A null code or any code other than "0000" is shown as a failure.
        if ("0000".equals(status)) {
            tvRecordStatus.setText("交易成功");
        } else {
            tvRecordStatus.setText("交易失败");
        }

        //根据交易类型显示相应的图标
        switch (String.valueOf(record.getPic_type())) {
            // The pic type is turned into text with String.valueOf, so a null reference becomes
            // "null" and, like any other unmatched value, clears the icon in default.
            case "1":
                ivRecordType.setImageResource(R.drawable.icon_transfer);
                break;
            case "2":
                ivRecordType.setImageResource(R.drawable.icon_consumption);
                break;
            case "3":
                ivRecordType.setImageResource(R.drawable.icon_recharge);
                break;
            default:
                ivRecordType.setImageDrawable(null);
                break;
        }
    }
}
