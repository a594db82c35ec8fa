/*
 * Builds the pages of a ViewPager in which each page shows the titles of two consecutive articles
 * as selectable tabs. The constructor inflates one page per pair of articles and keeps the pages
 * in mListViews. instantiateItem adds the stored page to the pager, fills in its titles and wires
 * click handlers, and destroyItem removes the page again. Tapping a title reports that article's
 * index through PositionListener, colors the title as selected, shows its underline and dims the
 * other title. Page 0 starts with its first title selected.
 */
package com.weltemex.citizencard.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.ArticleList;

import java.util.ArrayList;
import java.util.List;

public class InsurancePagerAdapter extends PagerAdapter {
    Context context;
    PositionListener insurancelistener;
    private FunctionAdapter adapter;
    public List<View> mListViews;
    private ArrayList<ArticleList> articleList;

    public InsurancePagerAdapter(Context context, ArrayList<ArticleList> articleList,
                                 PositionListener insurancelistener) {

        this.context = context;
        this.insurancelistener = insurancelistener;
        // The context must be an Activity, since its layout inflater is obtained through a cast.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        this.articleList = articleList;
        int size = articleList.size();
        mListViews = new ArrayList<View>();
        // one page holds two articles
        for (int i = 0; i < size; ) {
            View imagePageView = inflater.inflate(R.layout.weltemex_insurance_pageradapter_item, null);
            mListViews.add(imagePageView);
            i = i + 2;
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager) container).removeView(mListViews.get(position));

    }

    @Override
    public int getCount() {

        return mListViews.size();
    }

    @Override
    public Object instantiateItem(View container, final int position)
    {

        ((ViewPager) container).addView(mListViews.get(position), 0);

        final View one_view = mListViews.get(position).findViewById(R.id.insurance_pageradapter_one_view);
        final View two_view = mListViews.get(position).findViewById(R.id.insurance_pageradapter_two_view);
        final TextView name_one = (TextView) mListViews.get(position).findViewById(R.id.insurance_pageradapter_one_name);
        final TextView name_two = (TextView) mListViews.get(position).findViewById(R.id.insurance_pageradapter_two_name);
        RelativeLayout layout_one = (RelativeLayout) mListViews.get(position).findViewById(R.id.insurance_pageradapter_one);
        RelativeLayout layout_two = (RelativeLayout) mListViews.get(position).findViewById(R.id.insurance_pageradapter_two);
        // Page p shows articles 2p and 2p + 1; at position 2 these are articles 4 and 5.
        name_one.setText(articleList.get(position * 2).getTitle());
        layout_one.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                insurancelistener.getposition(position * 2);
                //设置字体颜色
                name_one.setTextColor(context.getResources().getColor(R.color.title_bg));
                name_two.setTextColor(context.getResources().getColor(R.color.gray_text_four));
                //设置下横线
                one_view.setVisibility(View.VISIBLE);
                two_view.setVisibility(View.GONE);
            }
        });
        // Only page 0 is preset to the selected look, and it is reset to its first title each time
        // the page is instantiated again.
        if (position == 0) {
            name_one.setTextColor(context.getResources().getColor(R.color.title_bg));
            name_two.setTextColor(context.getResources().getColor(R.color.gray_text_four));
            one_view.setVisibility(View.VISIBLE);
            two_view.setVisibility(View.GONE);
        }
        // With an odd article count the last page has only one article, so its second title keeps
        // the inflated text and gets no click listener.
        if (articleList.size() > position * 2 + 1) {
            name_two.setText(articleList.get(position * 2 + 1).getTitle());
            layout_two.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    insurancelistener.getposition(position * 2 + 1);
                    //设置字体颜色
                    name_two.setTextColor(context.getResources().getColor(R.color.title_bg));
                    name_one.setTextColor(context.getResources().getColor(R.color.gray_text_four));
                    //设置下横线
                    two_view.setVisibility(View.VISIBLE);
                    one_view.setVisibility(View.GONE);
                }
            });
        }
        return mListViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public void startUpdate(View arg0) {

    }

    @Override
    public void finishUpdate(View arg0) {

    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Implemented by the owner to receive the index of the tapped article within the full article
     * list.
     */
    public interface PositionListener {
        public void getposition(int position);
    }
}
