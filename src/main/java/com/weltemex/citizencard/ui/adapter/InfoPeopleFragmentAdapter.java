/*
 * Feeds a list view with article rows showing a cover image, a title and a line made of a fixed
 * label and the item's on-time value. getView inflates or recycles a row through a ViewHolder
 * cached in the row's tag. It then rebinds every field from the item at that position in the
 * ArticleList list, loading the cover through the ImageLoader singleton with a placeholder
 * drawable.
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

public class InfoPeopleFragmentAdapter extends BaseAdapter {
  private final Context mContext;

  private final List<ArticleList> list;

  public InfoPeopleFragmentAdapter(List<ArticleList> list, Context mContext) {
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
    // Only a fresh row pays for inflation and view lookups; a recycled row gets its cached holder
    // back from the tag.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView =
          LayoutInflater.from(mContext).inflate(R.layout.weltemex_item_info_people, parent, false);
      // The people layout is looked up with the infohead_* ids, so weltemex_item_info_people must
      // declare views with those ids.
      holder.image = (ImageView) convertView.findViewById(R.id.infohead_image);
      holder.title = (TextView) convertView.findViewById(R.id.infohead_itemtitle);
      holder.content = (TextView) convertView.findViewById(R.id.infohead_itemcontent);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // The image is requested again on every bind, so a recycled row does not keep showing the
    // previous item's cover.
    ImageLoader.getInstance().displayImage(list.get(position).getCOVER(), holder.image,
                    DisplayOptions.getDisplayOptions(R.drawable.weltemex_default_image1));
    // Appending an empty string always yields a String, so a null title is shown as the text
    // "null".
    holder.title.setText(list.get(position).getTITLE() + "");
    // The content view holds the fixed label plus the getOnTime value, not the description shown
    // by the head rows.
    holder.content.setText("发布日期：" + list.get(position).getOnTime());
    return convertView;
  }

  class ViewHolder {
    ImageView image;
    TextView content;
    TextView title;
  }
}
