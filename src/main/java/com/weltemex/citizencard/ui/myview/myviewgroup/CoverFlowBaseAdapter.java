/*
 * A base adapter whose final getView forwards to getCoverFlowItem, so subclasses supply item views
 * only through that method. The recycled view arrives as reusableView and may be null.
 */
package com.weltemex.citizencard.ui.myview.myviewgroup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * FancyCoverFlow 的 adapter：子类在 getCoverFlowItem 里给出每一项的视图
 */
public abstract class CoverFlowBaseAdapter extends BaseAdapter {

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return getCoverFlowItem(position, convertView, parent);
    }

    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
