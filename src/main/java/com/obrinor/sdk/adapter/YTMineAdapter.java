/*
 * Shows a fixed array of YTItem entries as a mixed list of four row kinds, chosen by each item's
 * icon value: a divider, a web item with an image URL, a regular item with an icon resource, and a
 * centred exit text. getItemViewType maps the negative type constants into 0 to 3, the range
 * getViewTypeCount allows, and getView negates the result back to pick its branch. The number of
 * rows shown can be capped below the array length through notifyDataSetChanged(int).
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.sdk.entity.YTItem;
import com.obrinor.sdk.utils.YTDpPxConvertUtil;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTImageLoaderUtil;
import com.obrinor.sdk.utils.YTViewHolder;

/**
 * 
 * 类描述：Android-SDK 精彩项目适配器
 * 
 */
public class YTMineAdapter extends BaseAdapter {
	private YTItem[] items;
	private LayoutInflater inflater;
	private Context contex;
	/**
	 * -1 means show every item. Any other value is used as the row count and must not exceed
	 * items.length, since rows index the array directly.
	 */
	private int count = -1;

	public static final int TYPE_DIVER = 0;
	public static final int TYPE_COMMENT = -1;
	public static final int TYPE_EXIT = -2;
	public static final int TYPE_WEB = -3;

	public YTMineAdapter(Context contex, YTItem[] items, int count) {
		this.contex = contex;
		this.inflater = LayoutInflater.from(contex);
		this.items = items;
		this.count = count;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Icons 0, -3 and -2 give types 0, 3 and 2. Every other icon, such as a drawable resource
		// id, gives 1, the regular item.
		if (items[position].getIcon() == TYPE_DIVER)
			return -TYPE_DIVER;
		else if (items[position].getIcon() == TYPE_WEB)
			return -TYPE_WEB;
		else if (items[position].getIcon() == TYPE_EXIT)
			return -TYPE_EXIT;
		else
			return -TYPE_COMMENT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (-getItemViewType(position)) {
		// The exit row is a new TextView on each call, so any recycled view is dropped. Its height
		// is 45 dp converted to pixels.
		case TYPE_EXIT:
			TextView txt = new TextView(contex);
			convertView = txt;
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, YTDpPxConvertUtil.dip2px(
							contex, 45)));
			txt.setText(items[position].getTitle());
			txt.setTextColor(Color.parseColor("#FA5D5D"));
			txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			txt.setGravity(Gravity.CENTER);
			txt.setBackgroundResource(YTFindIdUtils.findDrawableById(contex,
					"yingtong_wisdom_item_bg"));
			break;
		case TYPE_WEB:
			// Web and regular rows share one layout but have different types, so the list hands
			// each branch only views recycled from the same type.
			if (convertView == null)
				convertView = inflater.inflate(
						YTFindIdUtils.findLayoutByName(contex, "yingtong_mine_item"),
						null);
			YTItem item_web = items[position];
			ImageView image_web = YTViewHolder.get(
					convertView,
					YTFindIdUtils.findWidgetById(contex,
							"yt_mine_item_image"));
			TextView name_web = YTViewHolder.get(
					convertView,
					YTFindIdUtils.findWidgetById(contex,
							"yt_mine_item_name"));
			// The picture is loaded only when a URL is present, through the shared bitmap loader
			// from YTImageLoaderUtil, and is then stretched to fill the view.
			if (!TextUtils.isEmpty(item_web.getImage())) {
				YTImageLoaderUtil.getInstance().getBitmapUtilChannel(contex)
						.display(image_web, item_web.getImage());
				image_web.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			name_web.setText(item_web.getTitle());
			break;
		case TYPE_COMMENT:
			if (convertView == null)
				convertView = inflater.inflate(
						YTFindIdUtils.findLayoutByName(contex, "yingtong_mine_item"),
						null);
			YTItem item = items[position];
			ImageView image = YTViewHolder.get(
					convertView,
					YTFindIdUtils.findWidgetById(contex,
							"yt_mine_item_image"));
			TextView name = YTViewHolder.get(
					convertView,
					YTFindIdUtils.findWidgetById(contex,
							"yt_mine_item_name"));
			TextView name_add = YTViewHolder.get(
					convertView,
					YTFindIdUtils.findWidgetById(contex,
							"yt_mine_item_name_add"));
			// For regular rows the icon field holds a drawable resource id, which is set directly.
			image.setImageResource(item.getIcon());
			name.setText(item.getTitle());
			break;
		default:
			// Dividers need no data, so a recycled divider is returned untouched.
			if (convertView == null)
				convertView = inflater.inflate(
						YTFindIdUtils.findLayoutByName(contex,
								"yingtong_item_divider"), null);
			break;
		}
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// For example, count -1 with 7 items gives 7, while count 3 gives 3 whatever the array
		// holds.
		return count == -1 ? (items == null ? 0 : items.length) : count;
	}

	/**
	 * Redraws while keeping the current count; notifyDataSetChanged(int) also sets it.
	 */
	@Override
	@Deprecated
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Passing -1 goes back to showing the whole array.
	 */
	public void notifyDataSetChanged(int count) {
		this.count = count;
		super.notifyDataSetChanged();
	}

}
