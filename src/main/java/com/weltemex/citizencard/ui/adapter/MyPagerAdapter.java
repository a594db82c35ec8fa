/*
 * Pages a ViewPager over a fixed list of prebuilt views, each linked to an article from an
 * InfoAllType result, and opens that article's web page when its view is tapped. The page count
 * comes from the constructor and can exceed both lists: a position picks its view modulo the
 * number of views and its article modulo the number of articles. instantiateItem attaches the view
 * and replaces its click listener. The listener builds an Intent with the article URL, a title and
 * a ShareInfo, and mystartActivity starts it only while the network is connected, otherwise
 * showing a custom toast. destroyItem leaves views attached, so reattaching is handled when a view
 * is instantiated again.
 */
package com.weltemex.citizencard.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.NetworkUtils;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.ui.publicActivity.MyWebView;
import com.weltemex.citizencard.ui.publicActivity.WebDetails;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
    Context context;
    public List<View> mListViews;
    /**
     * Page count reported to the pager; it is not tied to the sizes of mListViews or the article
     * list, and the modulo indexing in instantiateItem wraps around both.
     */
    private int size;
    InfoAllType UriListres;
    private ViewPager viewPager;

    public MyPagerAdapter(Context context, List<View> mListViews,
                          InfoAllType UriListres, ViewPager viewPager, int size) {
        this.mListViews = mListViews;
        this.context = context;
        this.UriListres = UriListres;
        this.viewPager = viewPager;
        this.size = size;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public Object instantiateItem(View container, final int position) {

        // detach the recycled view before adding it to the pager again
        if (mListViews.get(position % mListViews.size()).getParent() != null) {
            // addView throws if the child already has a parent, which can happen here because
            // destroyItem does not remove views.
            viewPager.removeView(mListViews.get(position % mListViews.size()));
        }
        ((ViewPager) container).addView(
                mListViews.get(position % mListViews.size()), 0);
        // setOnClickListener replaces the listener from any earlier instantiation, so a tap uses
        // the position of the latest page that showed this view.
        mListViews.get(position % mListViews.size()).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // The article index can differ from the view index: with 3 views, 4
                        // articles and position 5, the view is 5 % 3 = 2 while the article is 5 %
                        // 4 = 1. Type "1" opens MyWebView, and a type other than "1" or "2" makes
                        // the tap do nothing.
                        if ("1".equals(UriListres.getArticleList().get(
                                position % UriListres.getArticleList().size())
                                .getType())) {
                            Intent intent = new Intent(context,
                                    MyWebView.class);
                            intent.putExtra(
                                    "URI",
                                    UriListres
                                            .getArticleList()
                                            .get(position
                                                    % UriListres.getArticleList()
                                                    .size()).getURL());
                            // A URL containing "cctv" gets the service-guide title; every other
                            // URL gets the bill-payment title.
                            if (UriListres
                                    .getArticleList()
                                    .get(position
                                            % UriListres.getArticleList().size())
                                    .getURL().indexOf("cctv") != -1) {
                                intent.putExtra("title", "服务指南");
                            } else {
                                intent.putExtra("title", "生活缴费");
                            }
                            // The share data repeats the article's cover, subtitle, title and URL
                            // so that the opened page can offer sharing.
                            ShareInfo shareInfo = new ShareInfo();
                            shareInfo.setImageurl(UriListres
                                    .getArticleList()
                                    .get(position
                                            % UriListres.getArticleList().size())
                                    .getCOVER());
                            shareInfo.setText(UriListres
                                    .getArticleList()
                                    .get(position
                                            % UriListres.getArticleList().size())
                                    .getSUBTITLE());
                            shareInfo.setTitle(UriListres
                                    .getArticleList()
                                    .get(position
                                            % UriListres.getArticleList().size())
                                    .getTITLE());
                            shareInfo
                                    .setUrl(UriListres
                                            .getArticleList()
                                            .get(position
                                                    % UriListres.getArticleList()
                                                    .size()).getURL());
                            intent
                                    .putExtra("share", shareInfo);
                            mystartActivity(intent);

                        }
                        // Same steps as the branch above except that the target is WebDetails; a
                        // type cannot match both checks.
                        if ("2".equals(UriListres.getArticleList().get(
                                position % UriListres.getArticleList().size())
                                .getType())) {
                            Intent intent = new Intent(context,
                                    WebDetails.class);
                            intent.putExtra(
                                    "URI",
                                    UriListres
                                            .getArticleList()
                                            .get(position
                                                    % UriListres.getArticleList()
                                                    .size()).getURL());
                            if (UriListres
                                    .getArticleList()
                                    .get(position
                                            % UriListres.getArticleList().size())
                                    .getURL().indexOf("cctv") != -1) {
                                intent.putExtra("title", "服务指南");
                            } else {
                                intent.putExtra("title", "生活缴费");
                            }
                            ShareInfo shareInfo = new ShareInfo();
                            shareInfo.setImageurl(UriListres
                                    .getArticleList()
                                    .get(position
                                            % UriListres.getArticleList().size())
                                    .getCOVER());
                            shareInfo.setText(UriListres
                                    .getArticleList()
                                    .get(position
                                            % UriListres.getArticleList().size())
                                    .getSUBTITLE());
                            shareInfo.setTitle(UriListres
                                    .getArticleList()
                                    .get(position
                                            % UriListres.getArticleList().size())
                                    .getTITLE());
                            shareInfo
                                    .setUrl(UriListres
                                            .getArticleList()
                                            .get(position
                                                    % UriListres.getArticleList()
                                                    .size()).getURL());
                            intent
                                    .putExtra("share", shareInfo);
                            mystartActivity(intent);
                        }

                    }
                });
        // Returns the same view that was added, which isViewFromObject relies on when it compares
        // identity.
        return mListViews.get(position % mListViews.size());
    }

    /**
     * Left empty, so views stay in the pager and are detached only when instantiateItem reuses
     * them.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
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
     * Starts the given intent only while a network connection is reported, then applies the slide
     * transition; the context must be an Activity for the cast.
     */
    protected void mystartActivity(Intent intent) {
        if (NetworkUtils.isNetworkConnected(context)) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(
                    R.anim.weltemex_activity_new, R.anim.weltemex_activity_out);
        } else {
            setmytoast(context);
        }
    }

    /**
     * Shows a toast with a custom layout whose text reports that there is no network.
     */
    protected void setmytoast(Context context) {
        LayoutInflater Inflater = ((Activity) context).getLayoutInflater();
        View layout = Inflater.inflate(R.layout.weltemex_my_toast, null);
        Toast mytoast = new Toast(context);
        mytoast.setView(layout);
        TextView textinfo = (TextView) layout.findViewById(R.id.TextViewInfo);
        textinfo.setText("当前没有网络");
        mytoast.show();
    }
}
