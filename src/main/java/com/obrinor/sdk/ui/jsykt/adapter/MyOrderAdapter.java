/*
 * Shows the user's order history in a list. setmList swaps in a new list and asks the list view to
 * redraw. getView reuses a recycled row or inflates a new one, then convert fills it. Each row
 * shows a short type mark with a description chosen from the display business type, the total
 * amount with a leading minus sign, the formatted processing time, and a status label whose text
 * and color setStatus picks from the status code.
 */
package com.obrinor.sdk.ui.jsykt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrinor.jsykt.justgo.lib.util.CommonUtils;
import com.obrinor.jsykt.justgo.lib.util.StringUtils;
import com.obrinor.jsykt.justgo.lib.entity.MyOrder;
import com.obrinor.njcitizencard.R;

import java.util.ArrayList;

/**
 * 我的订单
 */
public class MyOrderAdapter extends BaseAdapter {
    /**
     * This is null until setmList is first called, so getCount, getItem and convert each test for
     * null before using it.
     */
    private ArrayList<MyOrder> mList;
    protected LayoutInflater mInflater;
    private Context mContext;

    /**
     * The list passed in is kept by reference, and notifyDataSetChanged makes the list view call
     * getCount and getView again.
     */
    public void setmList(ArrayList<MyOrder> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public MyOrderAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return (null == mList) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns null. With a list, a position past its end is passed straight
        // to ArrayList.get, which throws.
        return (null == mList) ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so convert must set every field that differs between
        // rows.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.jsykt_order_list_item, parent, false);
        }
        convert(position, convertView, parent);
        return convertView;
    }

    private void convert(int position, View view, ViewGroup parent) {
        // If the position is past the end of the list, the row is returned without being filled.
        if (null == mList || mList.size() <= position) {
            return;
        }
        TextView txtOrderType = view.findViewById(R.id.txt_order_type);
        TextView txtOrderTypeDesc = view.findViewById(R.id.txt_order_type_desc);
        TextView txtMoney = view.findViewById(R.id.jsykt_order_list_item_money);
        TextView txtDate = view.findViewById(R.id.jsykt_order_list_item_date);
        TextView txtStatus = view.findViewById(R.id.jsykt_order_list_item_status);

        MyOrder myOrder = mList.get(position);
        if (null == myOrder) {
            return;
        }
        // Codes "1" and "2" both map to a wallet recharge with mark 充, and "3" and "4" both map to
        // card opening with mark 开. Any other value, and also an empty or null one, falls through
        // to 其 with the unknown-business text. For example, "5" shows 其.
        if (!TextUtils.isEmpty(myOrder.getDisplayBizType())) {
            if ("1".equals(myOrder.getDisplayBizType())) {
                txtOrderType.setText("充");
                txtOrderTypeDesc.setText("NFC钱包充值");
            } else if ("2".equals(myOrder.getDisplayBizType())) {
                txtOrderType.setText("充");
                txtOrderTypeDesc.setText("NFC钱包充值");
            } else if ("3".equals(myOrder.getDisplayBizType())) {
                txtOrderType.setText("开");
                txtOrderTypeDesc.setText("NFC钱包开卡");
            } else if ("4".equals(myOrder.getDisplayBizType())) {
                txtOrderType.setText("开");
                txtOrderTypeDesc.setText("NFC钱包开卡");
            } else {
                txtOrderType.setText("其");
                txtOrderTypeDesc.setText("其他业务（未知类型）");
            }
        } else {
            txtOrderType.setText("其");
            txtOrderTypeDesc.setText("其他业务（未知类型）");
        }

        // If formatMoney throws, the exception is swallowed and the money text keeps whatever the
        // row showed before. A total that formats to 12.00 is shown as "- 12.00".
        try {
            String money = "- " + CommonUtils.formatMoney(myOrder.getTotalAmount());
            txtMoney.setText(money);
        } catch (Exception e) {

        }
        String date = myOrder.getProcessingTime();
        // The date is written only when present; an empty value clears the text.
        if (!TextUtils.isEmpty(date)) {
            // The processing time goes through StringUtils.formatTimestamp with the pattern
            // year-month-day and 24-hour time.
            txtDate.setText(StringUtils.formatTimestamp(date, "yyyy-MM-dd HH:mm:ss"));
        } else {
            txtDate.setText("");
        }
        setStatus(txtStatus, myOrder.getStatus());
    }

    /**
     * Each status code sets a label and one of four colors: color_C2 for failures and unknown
     * codes, color_C3 for success and refund, color_C4 for pending states, and color_C7 for a
     * closed trade. Matching uses String equality, so "010" does not match "10" and shows 未知状态.
     * For example, "21" shows 待充值 in color_C4.
     */
    private void setStatus(TextView txtStatus, String status) {
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case "0":// 交易失败
                    txtStatus.setText("交易失败");
                    txtStatus.setTextColor(mContext.getResources().getColor(R.color.color_C2));
                    break;
                case "10":// 写卡成功
                    txtStatus.setText("写卡成功");
                    txtStatus.setTextColor(mContext.getResources().getColor(R.color.color_C3));
                    break;
                case "11":// 交易成功
                    txtStatus.setText("交易成功");
                    txtStatus.setTextColor(mContext.getResources().getColor(R.color.color_C3));
                    break;
                case "12":// 预约成功
                    txtStatus.setText("预约成功");
                    txtStatus.setTextColor(mContext.getResources().getColor(R.color.color_C3));
                    break;
                // Code "13" shows the same 写卡成功 label and color as "10".
                case "13":
                    txtStatus.setText("写卡成功");
                    txtStatus.setTextColor(mContext.getResources().getColor(R.color.color_C3));
                    break;
                case "14":// 开卡成功
                    txtStatus.setText("开卡成功");
                    txtStatus.setTextColor(mContext.getResources().getColor(R.color.color_C3));
                    break;

                // Codes "20" and "21" both mean waiting for recharge. In the same way, "30" and
                // "31" are both refund success, and "40" and "41" are both refund failure.
                case "20":
                    txtStatus.setText("待充值");
                    txtStatus.setTextColor(mContext.getResources().getColor(R.color.color_C4));
                    break;
                case "21":
                    txtStatus.setText("待充值");
                    txtStatus.setTextColor(mContext.getResources().getColor(R.color.color_C4));
                    break;
                case "30":
                    txtStatus.setText("退款成功");
                    txtStatus.setTextColor(mContext.getResources().getColor(R.color.color_C3));
                    break;
                case "31":
                    txtStatus.setText("退款成功");
                    txtStatus.setTextColor(mContext.getResources().getColor(R.color.color_C3));
                    break;
                case "40":// 退款失败
                    txtStatus.setText("退款失败");
                    txtStatus.setTextColor(mContext.getResources().getColor(R.color.color_C2));
                    break;
                case "41":
                    txtStatus.setText("退款失败");
                    txtStatus.setTextColor(mContext.getResources().getColor(R.color.color_C2));
                    break;
                case "5":// 支付处理中
                    txtStatus.setText("支付处理中");
                    txtStatus.setTextColor(mContext.getResources().getColor(R.color.color_C4));
                    break;
                case "6":// 交易关闭
                    txtStatus.setText("交易关闭");
                    txtStatus.setTextColor(mContext.getResources().getColor(R.color.color_C7));
                    break;
                case "7":// 待支付
                    txtStatus.setText("待支付");
                    txtStatus.setTextColor(mContext.getResources().getColor(R.color.color_C4));
                    break;
                case "8": // 待开卡
                    txtStatus.setText("待开卡");
                    txtStatus.setTextColor(mContext.getResources().getColor(R.color.color_C4));
                    break;
                case "9":// 再次预约
                    txtStatus.setText("再次预约");
                    txtStatus.setTextColor(mContext.getResources().getColor(R.color.color_C4));
                    break;
                // Any code not listed above, such as "42", is shown as an unknown status in the
                // failure color.
                default:
                    txtStatus.setText("未知状态");
                    txtStatus.setTextColor(mContext.getResources().getColor(R.color.color_C2));
                    break;
            }
        } else {
            // An empty or null status reaches this branch.
            txtStatus.setText("未知状态");
            txtStatus.setTextColor(mContext.getResources().getColor(R.color.color_C2));
        }
    }

}
