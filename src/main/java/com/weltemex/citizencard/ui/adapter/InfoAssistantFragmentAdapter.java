/*
 * Binds each article of the given list to a row showing its cover image and title, reusing row
 * views through a ViewHolder kept in the view's tag. The list is stored by reference, not copied,
 * so after the caller changes it the adapter must be told through notifyDataSetChanged.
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

public class InfoAssistantFragmentAdapter extends BaseAdapter {

	private final List<ArticleList> list;
	private final Context mContext;

	public InfoAssistantFragmentAdapter(List<ArticleList> list, Context mContext) {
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
		// Views are inflated only when no recycled row is offered; otherwise the cached holder is
		// reused.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.weltemex_item_info_assistant, parent,false);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.infoassistent_image);
			viewHolder.content = (TextView) convertView.findViewById(R.id.infoassistent_itemcontent);

			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		// The image loader fetches the cover into the row's ImageView, using options built from
		// the weltemex_assistant drawable.
		ImageLoader.getInstance().displayImage(list.get(position).getCOVER(), viewHolder.image
				, DisplayOptions.imageOptions(R.drawable.weltemex_assistant));
		viewHolder.content.setText(list.get(position).getTITLE());
		
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView content;
	}

}
