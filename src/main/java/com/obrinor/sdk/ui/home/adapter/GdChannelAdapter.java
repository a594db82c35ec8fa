/*
 * Shows each MoreChannelBean of a list as one grid item with its name and image resource. The
 * adapter keeps the caller's list reference, so count, item lookup and binding all read that list
 * as it stands at the moment of each call.
 */
package com.obrinor.sdk.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.ui.home.bean.MoreChannelBean;

import java.util.List;

/**
 * channel gridview adapter
 */

public class GdChannelAdapter extends BaseAdapter {

    /**
     * The caller's list itself, not a copy; changes to it show up only after the owning view
     * refreshes.
     */
    private List<MoreChannelBean> mChannelDatas;

    private Context mContext;

    public GdChannelAdapter(List<MoreChannelBean> servicelist, Context context) {
        mChannelDatas = servicelist;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mChannelDatas.size();
    }

    @Override
    public MoreChannelBean getItem(int position) {
        return mChannelDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item ID, so IDs do not stay tied to a bean if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // A new item view is inflated only when there is no recycled view to reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_channel_item, null, false);
        }
        // 复用的view也需要重新绑定当前位置的数据
        MoreChannelBean info = mChannelDatas.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.icon_channel_item);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_channel_item);

        textView.setText(info.getChannelName());
        // getImage() is used directly as a drawable resource ID.
        imageView.setImageResource(info.getImage());
        return convertView;
    }
}
