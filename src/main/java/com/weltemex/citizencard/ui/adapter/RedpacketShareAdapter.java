/*
 * Shows the same one-string rows as RedpacketGetAdapter, in the weltemex_redpacket_share_item
 * layout, which must hold a red_packet_name TextView.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;

import com.weltemex.citizencard.R;

import java.util.ArrayList;

/**
 * 发出的红包列表：每行（weltemex_redpacket_share_item）显示列表里的一条文字
 */
public class RedpacketShareAdapter extends RedpacketGetAdapter {

    public RedpacketShareAdapter(Context context, ArrayList<String> list) {
        super(context, list, R.layout.weltemex_redpacket_share_item);
    }
}
