/*
 * Fills a three-column grid where each cell shows an icon and a title. The outer adapter takes a
 * fixed item array with resource icons, and the nested one takes channel items whose images are
 * loaded through YTImageLoaderUtil. Both give every cell a 1-pixel bottom padding and a 1-pixel
 * right padding except in the third column, which draws the divider lines.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.sdk.entity.YTItem;
import com.obrinor.sdk.ui.home.YTChannelItem;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTImageLoaderUtil;
import com.obrinor.sdk.utils.YTViewHolder;

import java.util.List;

/**
 * 卡类型adapter
 * 
 */
public class YTWisdomAdapter extends YTCommonBaseAdapter<YTItem> {
	/**
	 * Column count; a cell's column is position % count.
	 */
	private final int count = 3;
	private int rowQuotient;
	private final int rows;

	/**
	 * 卡类型adapter
	 * 
	 * @param items
	 *            卡类型数据
	 * @param context
	 * @param layoutId
	 *            layout文件id
	 */
	public YTWisdomAdapter(YTItem[] items, Context context, int layoutId) {
		super(items, context, layoutId);
		this.rowQuotient = items.length / count;
		// rows is the zero-based index of the last grid row. For 6 items the quotient is 2 and the
		// count divides evenly, so rows is 1; 7 items give 2; an empty array gives 0.
		this.rows = (items.length % count == 0 && rowQuotient > 0) ? rowQuotient - 1 : rowQuotient;
	}

	@Override
	protected void convert(int position, View convertView, ViewGroup parent) {
		YTItem item = data.get(position);
		ImageView image = YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context,"wisdom_main_item_image"));
		TextView textView = YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context,"wisdom_main_functionName"));
		// Zero-based row of this cell, e.g. position 4 is row 1.
		int row = (position / count);

		// 通过右侧和底部留出 1 像素的内边距，在 3 列之间展示灰色间隔线
		int paddingRight = position % count == 2 ? 0 : 1;
		// Position 5 gives 5 % 3 == 2, so that rightmost cell gets no right padding; every cell
		// gets the same bottom padding.
		convertView.setPadding(0, 0, paddingRight, 1);

		image.setImageResource(item.getIcon());
		textView.setText(item.getTitle());

	}

	/**
	 * Same three-column layout as the outer adapter, but for a list of channel items whose
	 * pictures come from the image loader instead of resource ids.
	 */
	public static class YTWisdomAdapter2 extends YTCommonBaseAdapter<YTChannelItem> {
		private final int count = 3;
		private int rowQuotient;
		private final int rows;

		/**
		 * 卡类型adapter
		 *
		 * @param data
		 *            卡类型数据
		 * @param context
		 * @param layoutId
		 *            layout文件id
		 */
		public YTWisdomAdapter2(List<YTChannelItem> data, Context context, int layoutId) {
			super(data, context, layoutId);
			this.rowQuotient = data.size() / count;
			// Same last-row index rule as the outer constructor, computed from the list size.
			this.rows = (data.size() % count == 0 && rowQuotient > 0) ? rowQuotient - 1 : rowQuotient;
		}

		@Override
		protected void convert(int position, View convertView, ViewGroup parent) {
			YTChannelItem item = data.get(position);
			ImageView image = YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context,"wisdom_main_item_image"));
			TextView textView = YTViewHolder.get(convertView, YTFindIdUtils.findWidgetById(context,"wisdom_main_functionName"));
			int row = (position / count);

			// 通过右侧和底部留出 1 像素的内边距，在 3 列之间展示灰色间隔线
			int paddingRight = position % count == 2 ? 0 : 1;
			convertView.setPadding(0, 0, paddingRight, 1);

			// The picture is displayed through the channel bitmap utility from YTImageLoaderUtil,
			// and FIT_XY then stretches it to fill the image view.
			YTImageLoaderUtil.getInstance().getBitmapUtilChannel(context).display(image,item.getChannelImg());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			textView.setText(item.getChannelName());

		}
	}


}
