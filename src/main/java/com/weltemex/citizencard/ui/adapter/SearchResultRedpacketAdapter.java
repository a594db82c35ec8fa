/*
 * Shows the same one-string rows as RedpacketGetAdapter, in the weltemex_result_redpacket_item
 * layout, which must hold a red_packet_name TextView.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;

import com.weltemex.citizencard.R;

import java.util.ArrayList;

/**
 * 红包对象的搜索结果：每行（weltemex_result_redpacket_item）显示列表里的一条文字
 */
public class SearchResultRedpacketAdapter extends RedpacketGetAdapter {

    public SearchResultRedpacketAdapter(Context context, ArrayList<String> list) {
        super(context, list, R.layout.weltemex_result_redpacket_item);
    }
}
