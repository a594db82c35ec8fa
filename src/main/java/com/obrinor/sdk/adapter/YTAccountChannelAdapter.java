/*
 * Binds each YTChannelItem to a function-list row by setting its icon drawable and its name. The
 * base class inflates itemLayoutId and calls convert. The adapter also keeps its own reference to
 * the same list in mDatas, which convert reads from.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.ui.home.YTChannelItem;

import java.util.List;

/**
 * <p>
 * <b>类名：</b> YTAccountChannelAdapter
 * </p>
 * <p>
 * <b>描述：</b> 功能列表 Adapter
 * </p>
 */
public class YTAccountChannelAdapter extends YTCommonBaseAdapter<YTChannelItem> {

    private Context                context;
    private List<YTChannelItem>    mDatas;
    /**
     * Hold only the views of the row bound most recently; convert reassigns them on every call.
     */
    private ImageView              wisdomMainItemImage;
    private TextView               wisdomMainFunctionName;

    public YTAccountChannelAdapter(Context context, List<YTChannelItem> data,
            int itemLayoutId) {
        super(data, context, itemLayoutId);
        this.context = context;
        this.mDatas = data;
    }

    @Override
    protected void convert(int position, View convertView, ViewGroup parent) {
        YTChannelItem channel = mDatas.get(position);
        wisdomMainItemImage = (ImageView)convertView.findViewById(R.id.wisdom_main_item_image);
        wisdomMainFunctionName = (TextView)convertView.findViewById(R.id.wisdom_main_functionName);
        wisdomMainItemImage.setImageResource(channel.getChannelDrawble());
        wisdomMainFunctionName.setText(channel.getChannelName());
    }

}
