/*
 * Feeds a list view with article rows that take one of two shapes, chosen by whether the article
 * has a subtitle. getView inflates or recycles a row through a cached ViewHolder and loads the
 * cover through the ImageLoader singleton with a placeholder drawable. It then shows either the
 * subtitle alone, or two lines built from the creator and the description. The row count follows
 * the ArticleList list passed in, which is kept by reference.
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
import com.weltemex.citizencard.util.StringUtils;
import com.weltemex.citizencard.bean.ArticleList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InfoNewFragmentAdapter extends BaseAdapter {
  private final Context mContext;
  private final List<ArticleList> list;

  public InfoNewFragmentAdapter(List<ArticleList> list, Context mContext) {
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
    // Without a recycled row, the layout is inflated and all five child views are cached in a
    // ViewHolder set as the tag. A recycled row reads that holder back instead.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView =
          LayoutInflater.from(mContext).inflate(R.layout.weltemex_item_info_new, parent, false);
      holder.image = (ImageView) convertView.findViewById(R.id.infonew_image);
      holder.title = (TextView) convertView.findViewById(R.id.infonew_itemtitle);
      holder.content = (TextView) convertView.findViewById(R.id.infonew_itemcontent);
      holder.identityInfo = (TextView) convertView.findViewById(R.id.infonew_itemidentityInfo);
      holder.function = (TextView) convertView.findViewById(R.id.infonew_itemfunction);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Concatenation always yields a String. A null cover therefore becomes the text "null", and
    // that text is passed to the loader in place of null.
    String imgUrl = list.get(position).getCOVER() + "";
    ImageLoader.getInstance().displayImage(imgUrl, holder.image,
                    DisplayOptions.getDisplayOptions(R.drawable.weltemex_default_image1));
    holder.title.setText(list.get(position).getTITLE());
    // Both branches set the visibility of all three text views, because a recycled row may come
    // from an item of the other shape. For example, a row first used for a subtitled article and
    // then reused for one without a subtitle would otherwise keep the subtitle view visible.
    if (!StringUtils.isEmpty(list.get(position).getSUBTITLE())) {
      holder.content.setText(list.get(position).getSUBTITLE());
      holder.content.setVisibility(View.VISIBLE);
      holder.identityInfo.setVisibility(View.GONE);
      holder.function.setVisibility(View.GONE);
    } else {
      // Each line is a fixed label followed by the value. A null creator or description is
      // appended as the text "null".
      holder.identityInfo.setText("身份信息：" + list.get(position).getCREATE_USER());
      holder.function.setText("功能：" + list.get(position).getDESCRIPTION());
      holder.content.setVisibility(View.GONE);
      holder.identityInfo.setVisibility(View.VISIBLE);
      holder.function.setVisibility(View.VISIBLE);
    }
    return convertView;
  }

  class ViewHolder {
    ImageView image;
    TextView content;
    TextView title;
    TextView identityInfo;
    TextView function;
  }
}
