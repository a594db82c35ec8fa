package com.weltemex.citizencard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltemex.citizencard.R;

import java.util.ArrayList;

/**
 * 红包对象的搜索结果：每行（weltemex_result_redpacket_item）显示列表里的一条文字
 */
public class SearchResultRedpacketAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<String> list;

    public SearchResultRedpacketAdapter(Context context, ArrayList<String> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.weltemex_result_redpacket_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.red_packet_name)).setText(list.get(position));
        return convertView;
    }
}
