/*
 * Shows one featured article per news column as list rows, each with a cover image, a title that
 * scrolls when long, and a publish date. The constructor or init keeps only the two known column
 * entries in a fixed order. change then starts a chain: carduri loads one column from the network
 * or from the stored response, and requestSuccess caches it, adds the article to list, refreshes
 * the view and, after column 0, loads column 1. getView reads list and the ordered articleList at
 * the same index, so the two must line up. Taps open detail screens through the hosting
 * MainActivity.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.network.ApiUrls;
import com.weltemex.citizencard.network.MessageBuilder;
import com.weltemex.citizencard.network.RequestApi;
import com.weltemex.citizencard.network.StringCallback;
import com.weltemex.citizencard.util.CacheUtils;
import com.weltemex.citizencard.util.DisplayOptions;
import com.weltemex.citizencard.util.JsonUtils;
import com.weltemex.citizencard.bean.ArticleList;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.ui.activity.MainActivity;
import com.weltemex.citizencard.ui.myview.BulletinView;
import com.weltemex.citizencard.ui.publicActivity.InformationCardActivity;
import com.weltemex.citizencard.ui.publicActivity.WebDetails;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows at most two rows: row 0 is one article from column APP_SMK_ZX_MSKS, row 1 one from
 * APP_SMK_ZX_ZFGG. Column 1 is loaded only after column 0 succeeds, and the view is refreshed after
 * each column.
 */
public class CardFragmentListViewAdapter extends BaseAdapter implements
        StringCallback {

    /**
     * Context used for inflating, cache access and starting screens; jump1 and jump2 cast it to
     * MainActivity.
     */
    private Context mContext;
    /**
     * Articles fetched so far, one per column: index 0 for APP_SMK_ZX_MSKS and index 1 for
     * APP_SMK_ZX_ZFGG. Its size drives getCount.
     */
    private List<ArticleList> list;
    /**
     * Column entries given by the caller, replaced in change by the filtered, ordered copy. It
     * supplies the cache key and each row's image.
     */
    private List<ArticleList> articleList;

    /**
     * true requests each column from the network; false replays its stored response without any
     * request.
     */
    private boolean cache;

    public CardFragmentListViewAdapter(Context mContext,
                                       ArrayList<ArticleList> articleList, boolean cache) {
        super();
        this.articleList = articleList;
        this.mContext = mContext;
        this.list = new ArrayList<ArticleList>();
        this.cache = cache;
        change();
    }

    /**
     * Resets the adapter the same way as the constructor: rows start empty and both columns are
     * loaded again, starting from the first.
     */
    public void init(Context mContext, ArrayList<ArticleList> articleList,
                     boolean cache) {
        this.articleList = articleList;
        this.mContext = mContext;
        this.list = new ArrayList<ArticleList>();
        this.cache = cache;
        change();
    }

    /**
     * cache false reads the stored response and feeds it through requestSuccess at once, with no
     * request. Otherwise only page 1 with one article is requested. i comes back as the tag in
     * the callback.
     */
    private void carduri(int i) {
        JsonObject params = new JsonObject();
        params.addProperty("pageNum", "1");
        params.addProperty("pageSize", "1");
        switch (i) {
            case 0:
                if (!cache) {
                    requestSuccess(0, CacheUtils.getCache(mContext, "APP_SMK_ZX_MSKS"));
                    return;
                }
                params.addProperty("columnCode", "APP_SMK_ZX_MSKS");
                RequestApi.post(0, ApiUrls.actionUrl("queryArticleByCode"),
                        MessageBuilder.buildMessage("queryArticleByCode", params), this);
                break;
            case 1:
                if (!cache) {
                    requestSuccess(1, CacheUtils.getCache(mContext, "APP_SMK_ZX_ZFGG"));
                    return;
                }
                params.addProperty("columnCode", "APP_SMK_ZX_ZFGG");
                RequestApi.post(1, ApiUrls.actionUrl("queryArticleByCode"),
                        MessageBuilder.buildMessage("queryArticleByCode", params), this);
                break;

        }

    }

    /**
     * Keeps only entries whose code is one of the two columns, with all APP_SMK_ZX_MSKS entries
     * before all APP_SMK_ZX_ZFGG ones, and drops the rest. For example, [ZFGG, other, MSKS]
     * becomes [MSKS, ZFGG]. An entry with a null code throws NullPointerException.
     */
    private void change() {

        List<ArticleList> ordered = new ArrayList<ArticleList>();
        for (int i = 0; i < articleList.size(); i++) {
            if (articleList.get(i).getCode().equals("APP_SMK_ZX_MSKS")) {
                ordered.add(articleList.get(i));
            }

        }
        for (int i = 0; i < articleList.size(); i++) {
            if (articleList.get(i).getCode().equals("APP_SMK_ZX_ZFGG")) {
                ordered.add(articleList.get(i));
            }

        }

        articleList = ordered;
        // With cache false the whole chain runs synchronously, so both rows can already be in list
        // before the constructor returns.
        carduri(0);
    }

    @Override
    public int getCount() {

        // Grows 0, 1, 2 as responses arrive; the view is notified at each step.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.weltemex_card_fragment_layout_item, parent, false);
            viewHolder.image = (ImageView) convertView
                    .findViewById(R.id.card_fragment_item_image);
            viewHolder.content = (BulletinView) convertView
                    .findViewById(R.id.card_fragment_item_text);
            viewHolder.time = (TextView) convertView
                    .findViewById(R.id.card_fragment_item_time);
            viewHolder.layout = (LinearLayout) convertView
                    .findViewById(R.id.card_fragment_item_layout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The image comes from the ordered column entry at this index, not from the fetched
        // article. Appending "" turns a null image into the text "null".
        String image = articleList.get(position).getImage() + "";
        ImageLoader.getInstance().displayImage(image,
                viewHolder.image, DisplayOptions
                        .imageOptions(R.drawable.weltemex_default_image1));
        viewHolder.content.setText(list.get(position).getTITLE() + "");
        // Titles over 16 characters scroll. The flag is set both ways because a recycled view
        // keeps its last value. A null title shows "null", which has length 4, so it does not
        // scroll.
        if (viewHolder.content.getText().toString().length() > 16) {
            viewHolder.content.setScroll(true);
        } else {
            viewHolder.content.setScroll(false);
        }
        // The date follows a fixed label; a null date is shown as "null".
        viewHolder.time.setText("发布日期：" + list.get(position).getOnTime());
        // 第一个点击事件
        viewHolder.image.setTag(position);
        // The position is read back from the tag at click time, and a recycled view is re-tagged
        // on every bind, so the tag names the current row. A non-Integer tag, or a context that
        // isn't MainActivity inside jump1, raises ClassCastException; it is caught and the tap is
        // ignored.
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int position = (Integer) view.getTag();
                    jump1(position);
                } catch (ClassCastException e) {
                }
            }

        });

        // 第二个点击事件
        viewHolder.layout.setTag(position);
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int position = (Integer) view.getTag();
                    jump2(position);
                } catch (ClassCastException e) {
                }
            }
        });

        // 第三个点击事件
        viewHolder.content.setTag(position);
        // Unlike the two listeners above, this one captures the position when it is bound. A new
        // listener is set on every bind, so the captured position stays current.
        viewHolder.content.setOnClickListener(new MyOnClickListener(position) {
            @Override
            public void onClick(View v, int position) {
                try {
                    jump2(position);
                } catch (ClassCastException e) {
                }
            }

        });
        return convertView;
    }

    /**
     * Cached child views of one row, stored in the row's tag so that recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        ImageView image;
        BulletinView content;
        TextView time;
        LinearLayout layout;

    }

    /**
     * Forwards the framework's onClick(View) to onClick(View, int) with the position fixed at
     * construction. The two-argument method does nothing unless overridden.
     */
    class MyOnClickListener implements View.OnClickListener {
        private int position;

        public MyOnClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            onClick(v, position);
        }

        public void onClick(View v, int position) {
        }

    }

    /**
     * Opens InformationCardActivity with the row index as InfoNum. The cast requires mContext to
     * be a MainActivity.
     */
    final void jump1(int position) {
        Intent intent = new Intent(mContext, InformationCardActivity.class);
        intent.putExtra("InfoNum", position);
        ((MainActivity) mContext).mystartActivity(intent);
    }

    /**
     * Opens WebDetails on the fetched article's URL with a fixed title. It also packs the
     * article's cover, subtitle, title and URL into a ShareInfo extra for sharing.
     */
    final void jump2(int position) {
        Intent intent = new Intent(mContext, WebDetails.class);
        intent.putExtra("URI", list.get(position).getURL());
        intent.putExtra("title", "资讯详情");
        ShareInfo info = new ShareInfo();
        info.setImageurl(list.get(position).getCOVER());
        info.setText(list.get(position).getSUBTITLE());
        info.setTitle(list.get(position).getTITLE());
        info.setUrl(list.get(position).getURL());
        intent.putExtra("share", info);
        ((MainActivity) mContext).mystartActivity(intent);
    }

    /**
     * tag is 0 or 1. Only a result_code of "0" with a non-null article list is cached
     * under the column code and inserted. The list must hold at least one article. list.add(1, …)
     * needs one element already present, which holds because column 1 is requested only after
     * column 0 succeeded.
     */
    @Override
    public void requestSuccess(Object tag, String result) {
        // tag is parsed back to an int through toString, so it must be the Integer passed to
        // RequestApi.post or requestSuccess.
        InfoAllType info = JsonUtils.fromJson(result, InfoAllType.class);
        if (null != info
                && info.getRespInfo().getResult_code().equals("0")
                && info.getArticleList() != null) {
            // The cache key is the code at articleList index tag. It matches the requested column
            // only when the ordered list holds one APP_SMK_ZX_MSKS entry followed by one
            // APP_SMK_ZX_ZFGG entry. Saving before inserting lets a later cache-false load replay
            // this response.
            CacheUtils.saveCache(mContext,
                    articleList.get(Integer.valueOf(tag.toString())).getCode(), result);
            int i = Integer.valueOf(tag.toString());
            // Only the first article of the response is kept.
            list.add(i, info.getArticleList().get(0));
            if (0 == i) {
                notifyDataSetChanged();
                // Column 1 is loaded only from here, so if column 0 is rejected, column 1 is never
                // requested either.
                carduri(1);
            } else if (1 == i) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Errors are dropped: rows stay as they are, and if column 0 failed, column 1 is never
     * requested.
     */
    @Override
    public void requestError(Object tag, VolleyError t) {
    }

}
