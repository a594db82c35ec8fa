/*
 * Feeds a list view with article rows, each showing a cover image, a title and a description taken
 * from the ArticleList list passed in. getCount reads its size from that list. getView builds a
 * new row or reuses a recycled one, then loads the cover through the ImageLoader singleton with a
 * default placeholder drawable. The list is kept by reference, so the caller's changes to it are
 * seen on the next getCount or getView call.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.DisplayOptions;
import com.weltemex.citizencard.bean.ArticleList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InfoHeadFragmentAdapter extends BaseAdapter {
  private final Context mContext;
  private final List<ArticleList> list;
  public InfoHeadFragmentAdapter(List<ArticleList> list, Context mContext) {
    this.list = list;
    this.mContext = mContext;
  }

  @Override
  public int getCount() {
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
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A null convertView means there is no recycled row to reuse. The layout is then inflated, its
    // child views are looked up once, and they are cached in a ViewHolder stored as the row's tag.
    // A recycled row skips those lookups and reads the holder back from its tag.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView =
          LayoutInflater.from(mContext).inflate(R.layout.weltemex_item_info_head, parent, false);
      holder.image = (ImageView) convertView.findViewById(R.id.infohead_image);
      holder.title = (TextView) convertView.findViewById(R.id.infohead_itemtitle);
      holder.content = (TextView) convertView.findViewById(R.id.infohead_itemcontent);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Every field is bound again on each call, because a recycled row still shows the previous
    // item's image and text.
    ImageLoader.getInstance().displayImage(list.get(position).getCOVER(), holder.image,
                    DisplayOptions.getDisplayOptions(R.drawable.weltemex_default_image1));
    holder.title.setText(list.get(position).getTITLE());
    holder.content.setText(list.get(position).getDESCRIPTION());
    return convertView;
  }

  class ViewHolder {
    ImageView image;
    TextView content;
    TextView title;
  }
}
