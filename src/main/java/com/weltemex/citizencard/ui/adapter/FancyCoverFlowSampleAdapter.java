/*
 * Supplies item views for a cover-flow widget over a list of articles, each view showing an
 * article image and its description. The widget is told there are 1000 positions, and each
 * position is mapped to an article by taking it modulo the article count, so the articles repeat
 * along the scroll range. Item views are inflated once per recycled slot, with a ViewHolder stored
 * as the view's tag, so later calls only rebind the image and text.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.DisplayOptions;
import com.weltemex.citizencard.bean.ArticleList;
import com.weltemex.citizencard.ui.myview.myviewgroup.CoverFlowBaseAdapter;
import com.weltemex.citizencard.ui.myview.myviewgroup.FancyCoverFlow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FancyCoverFlowSampleAdapter extends CoverFlowBaseAdapter {

    private Context mContext;
    /**
     * Reassigned on every getCoverFlowItem call, so this field and holder only ever refer to the
     * most recent item; the widget keeps the returned view.
     */
    private RelativeLayout convertView;
    private Paint mPaint;
    private ViewHolder holder;
    private ArrayList<ArticleList> articleList;
    private FancyCoverFlow fancyCoverFlow;

    public FancyCoverFlowSampleAdapter(Context context, ArrayList<ArticleList> articleList,
                                       FancyCoverFlow fancyCoverFlow) {
        mContext = context;
        this.articleList = articleList;
        this.fancyCoverFlow = fancyCoverFlow;
    }

    @Override
    public int getCount() {
        // Fixed count that does not depend on the article list; with 3 articles, position 7 shows
        // article 7 % 3 = 1.
        return 1000;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    private long time;
    private float x;

    @SuppressWarnings("deprecation")
    @Override
    public View getCoverFlowItem(final int i, View reuseableView, ViewGroup viewGroup) {
        // A recycled view already carries the ViewHolder that was set as its tag when it was first
        // inflated.
        if (reuseableView != null) {
            convertView = (RelativeLayout) reuseableView;
            holder = (ViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder();

            convertView = (RelativeLayout) LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.weltemex_insurance_activity_item, viewGroup, false);
            convertView.setLayoutParams(new FancyCoverFlow.LayoutParams(500, 300));
            holder.image= ((ImageView) convertView.findViewById(R.id.fancy_cover_bg));
            holder.text=((TextView) convertView.findViewById(R.id.fancy_cover_text));

            // Saved so the reuse branch above can read the cached child views without calling
            // findViewById again.
            convertView.setTag(holder);
        }
        // the item list repeats, so positions wrap around the article count
        ImageLoader.getInstance()
                .displayImage(articleList.get(i % articleList.size()).getImage(),
                        holder.image, DisplayOptions.getDisplayOptions(R.drawable.weltemex_default_image3));
        // Uses the same wrapped index as the image, so image and text always come from one
        // article; the article list must not be empty.
        holder.text.setText(articleList.get(i % articleList.size()).getDesp());
        return convertView;
    }

    class ViewHolder {
        public ImageView image;
        public TextView text;
    }
}
