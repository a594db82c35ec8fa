/*
 * Shows the same one-string rows as RedpacketGetAdapter, in the
 * weltemex_red_packet_send_detail_item layout, which must hold a red_packet_name TextView.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;

import com.weltemex.citizencard.R;

import java.util.ArrayList;

/**
 * 红包领取明细：每行（weltemex_red_packet_send_detail_item）显示列表里的一条文字
 */
public class RedpacketShareDetailAdapter extends RedpacketGetAdapter {

    public RedpacketShareDetailAdapter(Context context, ArrayList<String> list) {
        super(context, list, R.layout.weltemex_red_packet_send_detail_item);
    }
}
