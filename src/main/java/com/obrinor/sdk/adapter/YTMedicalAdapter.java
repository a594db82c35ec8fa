/*
 * Fills one cell of the medical-account menu from a YTItemMedical: an icon, a title, info text,
 * and one pixel of right and bottom padding. The title colour shows whether the item is enabled.
 * The items arrive as an array handed to the base adapter, and view ids are looked up by name
 * through YTFindIdUtils.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.ui.citizen.YTMedicalAccountActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTViewHolder;

public class YTMedicalAdapter extends YTCommonBaseAdapter<YTMedicalAccountActivity.YTItemMedical> {

    /**
     * This is the number of cells per row used by the padding rule in convert; changing it shifts
     * which positions lose their right padding.
     */
    private final int count = 3;

    public YTMedicalAdapter(YTMedicalAccountActivity.YTItemMedical[] medicals, Context context, int layoutResourse) {
        super(medicals, context, layoutResourse);
    }

    @Override
    protected void convert(int position, View convertView, ViewGroup parent) {
        YTMedicalAccountActivity.YTItemMedical item = data.get(position);
        ImageView iv_item_icon = (ImageView) YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context, "medical_main_item_image"));
        TextView tv_title = (TextView) YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context, "medical_main_functionName"));
        TextView tv_info = (TextView) YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context, "medical_main_functionName_small"));
        // no right padding for the last item of each row
        int right = position % count == count - 1 ? 0 : 1;
        convertView.setPadding(0, 0, right, 1);
        iv_item_icon.setImageResource(item.getIcon());
        tv_title.setText(item.getTitle());
        tv_info.setText(item.getInfo());
        // Disabled items keep their text but draw the title in the hint colour. Both branches set
        // a colour, so a row view that is used again never keeps the grey from an earlier disabled
        // item.
        if (!item.isEnabled()) {
            tv_title.setTextColor(context.getResources().getColor(R.color.yt_input_text_hint_color));
        } else {
            tv_title.setTextColor(context.getResources().getColor(R.color.yt_two_text_color));
        }
    }
}
