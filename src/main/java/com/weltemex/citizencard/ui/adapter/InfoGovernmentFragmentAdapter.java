/*
 * Binds each article of the given list to a row showing its cover image, title and publish date,
 * reusing row views through a ViewHolder kept in the view's tag. The list is held by reference, so
 * the caller must call notifyDataSetChanged after changing it.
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

public class InfoGovernmentFragmentAdapter extends BaseAdapter {

	private final List<ArticleList> list;
	private final Context mContext;

	public InfoGovernmentFragmentAdapter(List<ArticleList> list, Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the article.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		// Inflating only when no recycled view is offered keeps scrolling from re-running
		// findViewById.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.weltemex_item_info_government, parent,false);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.infohead_image);
			viewHolder.title = (TextView) convertView.findViewById(R.id.infohead_itemtitle);
			viewHolder.content = (TextView) convertView.findViewById(R.id.infohead_itemcontent);

			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(list.get(position).getCOVER(), viewHolder.image
				, DisplayOptions.imageOptions(R.drawable.weltemex_default_image1));
		// Appending "" shows a null title as the text "null" rather than passing null.
		viewHolder.title.setText(list.get(position).getTITLE()+"");
		// The date follows a fixed label; string concatenation shows a null date as "null".
		viewHolder.content.setText("发布日期："+list.get(position).getOnTime());
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView title;
		TextView content;
	}

}
