/*
 * Renders transaction records as rows showing a type label, a formatted time and an amount. The
 * label combines one adapter-wide code in typeText with each record's transaddr, so setTypeText
 * changes the label of every row rather than of one record. Each bind reparses the compact
 * transaction time and reformats it with the shared sdf.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrinor.sdk.entity.Record1;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTViewHolder;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 交易记录列表的适配器
 */
public class YTRecordQueryAdapter1 extends YTCommonBaseAdapter<Record1> {
    /**
     * A numeric code kept as a string and parsed by parseTypeText on every bind. It must stay a
     * valid integer, or binding throws NumberFormatException.
     */
    private String typeText = "1";
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public YTRecordQueryAdapter1(List<Record1> datas, Context context, int mItemLayoutId) {
        super(datas, context, mItemLayoutId);
    }

    @Override
    protected void convert(int position, View convertView, ViewGroup parent) {
        Record1 record = getItem(position);
        TextView typeTv = YTViewHolder.get(convertView,
                YTFindIdUtils.findWidgetById(context, "yt_item_query_type"));
        TextView dateTv = YTViewHolder.get(convertView,
                YTFindIdUtils.findWidgetById(context, "yt_item_query_date"));
        TextView moneyTv = YTViewHolder.get(convertView,
                YTFindIdUtils.findWidgetById(context, "yt_item_query_money"));
        typeTv.setText(parseTypeText(typeText, record.getTransaddr()));
        try {
            // transtime is expected as 14 digits from year to second. On a ParseException the date
            // text is cleared.
            SimpleDateFormat transTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            dateTv.setText(sdf.format(transTimeFormat.parse(record.getTranstime())));
        } catch (ParseException e) {
            e.printStackTrace();
            dateTv.setText("");
        }
        // The pattern is replaced by "0.00", so amounts always show two decimals: "12.5" becomes
        // ¥12.50 and "3" becomes ¥3.00. A non-numeric transamt throws from parseDouble.
        DecimalFormat df = new DecimalFormat("###.##");
        df.applyPattern("0.00");
        moneyTv.setText("¥" + df.format(Double.parseDouble(record.getTransamt())));
    }

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public String parseTypeText(String type, String transaddr) {
        String result = "";
        // Codes 1 to 5 map to fixed labels, and any other number leaves the label empty. For
        // example, code 9 with transaddr "X" yields " （X）", with the address in full-width
        // parentheses.
        switch (Integer.parseInt(type)) {
            case 1:
                result = "充值";
                break;
            case 2:
                result = "公交";
                break;
            case 3:
                result = "地铁";
                break;
            case 4:
                result = "出租车";
                break;
            case 5:
                result = "商户";
                break;

            default:
                break;
        }
        if (!TextUtils.isEmpty(transaddr)) {
            result = result + " （" + transaddr + "）";
        }
        return result;
    }
}
