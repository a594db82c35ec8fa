/*
 * Feeds a list view with rows of one cover image and one line of text, the text taken from each
 * article's getOther value rather than its title. getView inflates or recycles a row with a
 * ViewHolder cached in the row's tag. It then rebinds both views from the item at that position,
 * loading the cover through the ImageLoader singleton with a placeholder drawable.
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

public class InfoQuestionFragmentAdapter extends BaseAdapter {
  private final Context mContext;

  private final List<ArticleList> list;

  public InfoQuestionFragmentAdapter(List<ArticleList> list, Context mContext) {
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
    // A fresh row is inflated and its two views cached in a ViewHolder tag; a recycled row reuses
    // that holder.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView =
          LayoutInflater.from(mContext).inflate(R.layout.weltemex_item_info_question, parent, false);
      holder.image = (ImageView) convertView.findViewById(R.id.infoquestion_image);
      holder.title = (TextView) convertView.findViewById(R.id.infoquestion_itemtitle);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Concatenation turns a null cover into the text "null" before it reaches the loader.
    String imgUrl = list.get(position).getCOVER() + "";
    ImageLoader.getInstance().displayImage(imgUrl, holder.image,
                    DisplayOptions.getDisplayOptions(R.drawable.weltemex_default_image1));
    // Only getOther reaches the text view, so an article whose other value is empty shows a blank
    // line even when it has a title.
    holder.title.setText(list.get(position).getOther());
    return convertView;
  }

  class ViewHolder {
    ImageView image;
    TextView title;
  }
}
