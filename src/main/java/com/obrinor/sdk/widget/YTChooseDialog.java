/*
 * Shows a list picker whose rows come from a YTChooseAdapter holding typed data items followed by
 * plain string extras. A caller builds the dialog with an OnChooseedListener, then calls
 * show(title, adapter). That call shows the dialog before touching the title and list, because the
 * views are looked up in onCreate, which runs on the first show. A row tap cancels the dialog,
 * stores the position in the adapter, and routes to onChoodeed or onExtras. The close area reports
 * the stored position to onClose.
 */
package com.obrinor.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTViewHolder;

import java.util.ArrayList;
import java.util.List;

public class YTChooseDialog extends Dialog {
	private TextView title;
	private LinearLayout image;
	private Context context;
	private ListView list;
	private OnChooseedListener onChooseedListener;
	private YTChooseAdapter adapter;

	public YTChooseDialog(Context context, OnChooseedListener listener) {
		// The theme is resolved by name at runtime through YTFindIdUtils.
		super(context, YTFindIdUtils.findStyleById(context, "yt_loadDialog"));
		this.context = context;
		onChooseedListener = listener;
		// Outside touches are ignored, but the back key still cancels, and that path calls no
		// listener method.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * <p>
	 * Title : OnChooseedListener
	 * </p>
	 * <p>
	 * Description : dialog数据回调接口
	 * </p>
	 */
	public static abstract class OnChooseedListener<T> {
		/**
		 * Gets the data item for a tap on any row before the extras.
		 */
		public abstract void onChoodeed(T t);
		/**
		 * position counts from the first extra; with 3 data items, a tap on row 4 gives position
		 * 1.
		 */
		public abstract void onExtras(String name,int position);
		/**
		 * Gets the adapter's selectPosition, which is 0 if no row was tapped.
		 */
		public abstract void onClose(int position);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(YTFindIdUtils.findLayoutByName(context, "yingtong_dialog"));
		list = (ListView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_dialog_listview"));
		image = (LinearLayout) findViewById(YTFindIdUtils.findWidgetById(context, "yt_dialog_close"));
		title = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_dialog_title"));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
				onChooseedListener.onClose(adapter.getSelectPosition());
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cancel();
				adapter.setSelectPosition(position);
				// Worked case: datas has 3 items and extras is ["A","B"]. Row 1 calls
				// onChoodeed(datas[1]), and row 3 calls onExtras("A", 0).
				if(position<adapter.getDatasCount()){
					onChooseedListener.onChoodeed(adapter.getItem(position));
				}else{
					onChooseedListener.onExtras((String)adapter.getItem(position),position-adapter.getDatasCount());
				}
			}
		});
	}

	/**
	 * Needs onCreate to have run, since list is only assigned there.
	 */
	public void setAdapter(YTChooseAdapter adapter) {
		list.setAdapter(adapter);
		this.adapter = adapter;
	}

	/**
	 * Plain show sets neither title nor adapter; the deprecation points callers to show(String,
	 * YTChooseAdapter).
	 */
	@Override
	@Deprecated
	public void show() {
		super.show();
	}

	public void show(String titleStr, YTChooseAdapter adapter) {
		// Showing first triggers onCreate on first use, so title and list exist before the next
		// two lines use them.
		super.show();
		title.setText(titleStr);
		setAdapter(adapter);
	}

	public static abstract class YTChooseAdapter<T> extends BaseAdapter {
		private List<T> datas;
		private List<String> extras;
		private Context context;
		/**
		 * Starts at 0, so the first row is drawn as selected before any tap.
		 */
		private int selectPosition=0;

		public YTChooseAdapter(List<T> datas, Context context,List<String> extras) {
			this.context = context;
			this.datas = datas;
			this.extras = extras;
		}

		public abstract void setDatas(YTChooseAdapter<T>.ViewHolder holder, T data, int position,int selectPosition);
		public abstract void setExtras(YTChooseAdapter<T>.ViewHolder holder, String name, int position);


		@Override
		public int getCount() {
			// Null lists are replaced with empty ones on the first count request, so getItem and
			// getView, which the list calls only for counted rows, see non-null lists.
			if (datas == null) {
				datas = new ArrayList<T>();
			}
			if(extras==null){
				extras=new ArrayList<>();
			}
			return datas.size()+extras.size();
		}

		/**
		 * Reads datas without replacing it, returning 0 while it is null.
		 */
		public int getDatasCount(){
			if(datas == null){
				return 0;
			}else{
				return datas.size();
			}
		}

		public int getSelectPosition() {
			return selectPosition;
		}

		/**
		 * Does not refresh the rows; setSelectPostion below also calls notifyDataSetChanged.
		 */
		public void setSelectPosition(int selectPosition) {
			this.selectPosition = selectPosition;
		}

		@Override
		public Object getItem(int position) {
			// Positions at or past the data count index into extras, offset by datas.size().
			if(position >= datas.size()){
				return extras.get(position-datas.size());
			}
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows get a fresh holder, while recycled rows reuse the one stored as the tag
			// below.
			if (convertView == null) {
				convertView = LayoutInflater.from(context)
						.inflate(YTFindIdUtils.findLayoutByName(context, "yingtong_choose_bank_item"), null);
				holder = new ViewHolder();
				holder.logo = YTViewHolder.get(convertView,
						YTFindIdUtils.findWidgetById(context, "yt_item_back_logo"));
				holder.state = YTViewHolder.get(convertView,
						YTFindIdUtils.findWidgetById(context, "yt_item_image"));
				holder.logo = (ImageView) convertView.findViewById(YTFindIdUtils.findWidgetById(context, "yt_item_back_logo"));
				holder.state = (TextView) convertView.findViewById(YTFindIdUtils.findWidgetById(context, "yt_item_image"));
				holder.title = (TextView) convertView.findViewById(YTFindIdUtils.findWidgetById(context, "yt_item_name"));
				holder.info = (TextView) convertView.findViewById(YTFindIdUtils.findWidgetById(context, "yt_item_promotion_info"));
			} else {
				holder = (YTChooseAdapter<T>.ViewHolder) convertView.getTag();
			}
			// Both branches are needed because recycled rows can carry a stale selected state.
			if(selectPosition==position){
				holder.state.setSelected(true);
			}else{
				holder.state.setSelected(false);
			}
			if(position<datas.size()){
				setDatas(holder,datas.get(position),position,selectPosition);
			}else{
				// The subclass receives the index within extras, not the list position.
				setExtras(holder,extras.get(position-datas.size()),position-datas.size());
			}
			// The tag is stored on every call so each recycled view carries its holder.
			convertView.setTag(holder);
			return convertView;
		}

		public void setSelectPostion(int selectPostion){
			this.selectPosition=selectPostion;
			notifyDataSetChanged();
		}


		/**
		 * It is an inner, non-static class tied to its adapter, hence the
		 * YTChooseAdapter<T>.ViewHolder cast when reading tags.
		 */
		public class ViewHolder {
			public ImageView logo;
			public TextView info;
			public TextView title;
			public TextView state;
		}

	}

}
