/*
 * Adapts a list of strings to a list widget, one row per string, using a row layout chosen at
 * construction. getView inflates that layout only when no recycled row is passed in, then writes
 * the string into the row's red_packet_name TextView. Subclasses reuse all of this by passing
 * their own layout id to the protected constructor, so each such layout must contain a TextView
 * with that id.
 */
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
 * 收到的红包列表：每行（weltemex_red_packet_get_item）显示列表里的一条文字
 */
public class RedpacketGetAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<String> list;
    private final int layout;

    public RedpacketGetAdapter(Context context, ArrayList<String> list) {
        this(context, list, R.layout.weltemex_red_packet_get_item);
    }

    /** The other red-packet lists: the same row text in their own row layout. */
    protected RedpacketGetAdapter(Context context, ArrayList<String> list, int layout) {
        this.mContext = context;
        // The list is kept by reference, so later changes to it appear after the adapter is told
        // its data changed.
        this.list = list;
        this.layout = layout;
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
        // Row ids are just positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.red_packet_name)).setText(list.get(position));
        return convertView;
    }
}
