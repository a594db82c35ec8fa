/*
 * Fills one page of a grid of function shortcuts from a shared article list, showing each
 * article's title and icon. The constructor works out how many of the six cells hold articles, and
 * getCount always reports six. getView fills the first length cells and blanks the rest, so every
 * page keeps the same grid shape.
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

import java.util.ArrayList;

/**
 * One page of a six-cell grid: the page at index page shows articles page*6 to page*6+5. With 14 articles, page
 * 2 has length 2, and cells 2–5 are blank.
 */
public class FunctionAdapter extends BaseAdapter {

	/**
	 * Number of filled cells on this page, at most 6.
	 */
	private int length = 0;
	private Context context;
	private int page;
	private ArrayList<ArticleList> articleList;

	@SuppressWarnings("static-access")
	public FunctionAdapter(Context context, int page, ArrayList<ArticleList> articleList) {
		super();
		this.context = context;
		// If page*6 is past the end, length is zero or negative and every cell is blank.
		if (articleList.size() - page * 6 <= 6) {
			this.length = articleList.size() - page * 6;
		} else {
			this.length = 6;
		}
		this.page = page;
		this.articleList = articleList;


	}

	/**
	 * Maps the cell to its absolute article index. On a blank cell past the end, such as page 2
	 * position 3 with 14 articles (index 15), it throws IndexOutOfBoundsException.
	 */
	public Object getItem(int position) {
		return articleList.get(position + 6 * page);
	}

	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView text;
		ImageView image;
	}

	public int getCount() {
		return 6;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.weltemex_function_item, null);

			holder.text = (TextView) convertView.findViewById(R.id.func_name);
			holder.image = (ImageView) convertView.findViewById(R.id.func_icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Blank cells clear their text and image explicitly, since a recycled cell would otherwise
		// still show an earlier article.
		if (position < length) {
			// The index is 6 * page + position; page 1, position 2 reads article 8.
			holder.text.setText(articleList.get(6 * page + position).getTitle());
			ImageLoader.getInstance().displayImage(articleList.get(position + 6 * page).getImage(), holder.image, DisplayOptions.imageOptions(R.drawable.weltemex_logo));
		} else {
			holder.text.setText("");
			holder.image.setImageResource(R.color.transparent);
		}
		return convertView;
	}
}
