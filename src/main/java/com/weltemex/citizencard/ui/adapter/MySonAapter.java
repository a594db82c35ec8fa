/*
 * Shows each ArticleList's TITLE in a row that is reused when scrolling. The list is kept by
 * reference, not copied, so caller changes appear only after notifyDataSetChanged.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.ArticleList;

import java.util.List;

/**
 * 某一类常见问题的问题列表，每行显示问题标题（TITLE）
 */
public class MySonAapter extends BaseAdapter {
    private final Context mContext;
    private final List<ArticleList> list;

    public MySonAapter(Context context, List<ArticleList> list) {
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
        // Uses the position as the id, so ids shift whenever items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given; attachToRoot false keeps the parent's
        // layout params without adding the view. The title is then set on every call, because a
        // recycled row still shows the previous item's text.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.weltemex_questions_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.question_content)).setText(list.get(position).getTITLE());
        return convertView;
    }
}
