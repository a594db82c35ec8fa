/*
 * Fills a grid with one cell per ArticleList entry. Each cell shows the entry's title as text and
 * the entry's image, loaded asynchronously by Universal Image Loader. Cells are recycled through
 * convertView, and each call rebinds both the image and the title for the requested position.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.ArticleList;
import com.weltemex.citizencard.util.DisplayOptions;

import java.util.ArrayList;

/**
 * 保险品牌格子：图片（image）和品牌名（title）
 */
public class insuranceGridviewAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<ArticleList> list;

    public insuranceGridviewAdapter(Context context, ArrayList<ArticleList> list) {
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
            // Passing the parent without attaching lets the grid's own layout params apply to the
            // inflated cell.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.weltemex_insurance_gridview_item, parent, false);
        }
        // The options use the same default drawable for loading, an empty address and failure. A
        // recycled cell therefore shows that drawable, not the previous position's picture, until
        // this position's image is ready.
        ImageLoader.getInstance().displayImage(list.get(position).getImage(),
                (ImageView) convertView.findViewById(R.id.insurance_grid_image),
                DisplayOptions.getDisplayOptions(R.drawable.weltemex_default_image1));
        ((TextView) convertView.findViewById(R.id.insurance_brand_text)).setText(list.get(position).getTitle());
        return convertView;
    }
}
