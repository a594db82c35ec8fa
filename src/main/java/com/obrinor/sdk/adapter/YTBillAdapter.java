/*
 * Binds one Bill to a row of the layout given to the base adapter, filling in the type, time,
 * signed amount, a success or failure text and an icon. Views are looked up with findViewById on
 * every call. The view fields therefore hold only the views of the row bound last and are not
 * per-row state. Empty strings from the bill give blank text, so a recycled row never keeps an old
 * value.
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
import com.obrinor.sdk.entity.Bill;

import java.text.DecimalFormat;
import java.util.List;

/**
 * @desc 账单适配器
 */

public class YTBillAdapter extends YTCommonBaseAdapter<Bill>{

    private TextView tvBillTime,tvBillMoney,tvBillStatus,tvBillType;
    private ImageView ivBillType;
    private RelativeLayout rlLayout;

    private DecimalFormat df = new DecimalFormat("#0.00");

    public YTBillAdapter(List<Bill> list, Context context, int layoutResourse) {
        super(list, context, layoutResourse);
    }

    @Override
    protected void convert(int position, View convertView, ViewGroup parent) {
        Bill bill = data.get(position);
        rlLayout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
        ivBillType = (ImageView) convertView.findViewById(R.id.iv_bill_type);
        tvBillType = (TextView) convertView.findViewById(R.id.tv_bill_type);
        tvBillTime = (TextView) convertView.findViewById(R.id.tv_bill_time);
        tvBillMoney = (TextView) convertView.findViewById(R.id.tv_bill_money);
        tvBillStatus = (TextView) convertView.findViewById(R.id.tv_bill_status);
        rlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //账单类型
        String trans_name = bill.getTrans_name();
        // Text is set in both branches so a recycled row never shows the previous bill's value.
        if(!TextUtils.isEmpty(trans_name)){
            tvBillType.setText(trans_name);
        }else{
            tvBillType.setText("");
        }
        //显示日期
        String trans_time = bill.getTrans_time();
        if(!TextUtils.isEmpty(trans_time)){
            tvBillTime.setText(trans_time);
        }else{
            tvBillTime.setText("");
        }
        //消费金额
        String trans_amt = bill.getTrans_amt();
        String merge_trans_type = bill.getMerge_trans_type();
        if(!TextUtils.isEmpty(trans_amt)){
            // Only a merge_trans_type of exactly "-1" gives a minus sign; any other value, null
            // included, gives plus. For example, amount "12.50" with type "-1" shows "-12.50".
            if ("-1".equals(merge_trans_type)){
                tvBillMoney.setText("-"+trans_amt);
            }else{
                tvBillMoney.setText("+"+trans_amt);
            }
        }else{
            tvBillMoney.setText("");
        }
        //交易状态
        String status = bill.getError_code();
        // Any error_code other than "0000", null included, is shown as a failure.
        if("0000".equals(status)){
            tvBillStatus.setText("交易成功");
        }else{
            tvBillStatus.setText("交易失败");
        }

        //根据交易类型显示相应的图标
        String pic_type = bill.getPic_type();
        // A null pic_type is mapped to "" because switching on a null String throws
        // NullPointerException. Unknown codes clear the icon, so a recycled row drops its old
        // image.
        switch (pic_type == null ? "" : pic_type){
            case "1":
                ivBillType.setImageResource(R.drawable.icon_transfer);
                break;
            case "2":
                ivBillType.setImageResource(R.drawable.icon_consumption);
                break;
            case "3":
                ivBillType.setImageResource(R.drawable.icon_value_in);
                break;
            default:
                ivBillType.setImageDrawable(null);
                break;
        }
    }
}
