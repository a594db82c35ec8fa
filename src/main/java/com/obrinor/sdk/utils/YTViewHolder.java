/*
 * Caches a list row's child views by id in a SparseArray kept as the row's tag.
 */
package com.obrinor.sdk.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的控件缓存：每行的子控件只查找一次，存在行 View 的 tag 里。
 */
public class YTViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // The row's tag must be unset or this SparseArray; any other tag object makes the cast
        // throw ClassCastException.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
