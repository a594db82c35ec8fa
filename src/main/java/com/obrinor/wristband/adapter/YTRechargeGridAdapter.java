/*
 * Offers a grid of six recharge amounts as check boxes, keeps exactly one of them checked, and
 * reports each new choice to an optional callback. One holder per position is built up front, so
 * getView ignores convertView and always returns that position's same view, which keeps check
 * state across scrolling. The check listener drives the selection. Checking a box records its
 * position and unchecks all others, while unchecking the last checked box puts the recorded one
 * back.
 */
package com.obrinor.wristband.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obrinor.wristband.R;

public class YTRechargeGridAdapter extends BaseAdapter{
	
	/**
	 * The last entry is shown as the other-amount option, so choosing it reports -1 as the money.
	 */
	private int[] moneys =  {50,100,200,300,500,-1};
	private int selectItem = 0;
	
	private Context context;
	private SparseArray<GridHolder> gridHolders;
	private int length;
	
	private ItemSelectCallback callback;
	
	public YTRechargeGridAdapter(Context context) {
		this.context = context;
		this.length = moneys.length;
		initHolders();
	}
	
	private void initHolders(){
		gridHolders = new SparseArray<GridHolder>();
		for (int i = 0; i < length; i++) {
			gridHolders.put(i, new GridHolder(context));
		}
		// Position 0 starts checked to match selectItem = 0; no listener is attached yet, so this
		// fires no callback.
		gridHolders.get(0).checkBox.setChecked(true);
	}

	@Override
	public int getCount() {
		return length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridHolder holder = gridHolders.get(position);
		holder.checkBox.setText( position == length - 1 ? "其它金额" : moneys[position] + "元");
		// The tag carries the position that both the listener and checkboxClear read back.
		holder.checkBox.setTag(position);
		
		// Setting a listener replaces the one attached to this box by an earlier getView.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					selectItem = (Integer) buttonView.getTag();
					checkboxClear(selectItem);
				} else {
					// Runs for each box that checkboxClear unchecks, and when the user unchecks
					// the selected box. In that second case no box is left checked, so the box at
					// selectItem is checked again, which reruns the checked branch and the
					// callback.
					checkHasOneSelect(selectItem);
				}
			}
		});		
		
		return holder.view;
	}
	
	/**
	 * 
	 * <p>Title: getSelectMoney</p>
	 * <p>Description: 获取当前选择的金额</p>
	 * @return
	 */
	public int getSelectMoney(int row){
		// row is used directly as an index into moneys, so 5 returns -1 and any value outside 0 to
		// 5 throws ArrayIndexOutOfBoundsException.
		return moneys[row];
	}
	
	/**
	 * 
	 * <p>Title: getSelectItemPosition</p>
	 * <p>Description: 获取当前选择的ITEM位置</p>
	 */
	public int getSelectItemPosition(){
		return selectItem;
	}
	
	/**
	 * 
	 * <p>Title: checkHasOneSelect</p>
	 * <p>Description: 确认是否至少有一个ITEM被选中</p>
	 */
	private void checkHasOneSelect(int selectTag){
		boolean hasOneSelect = false;
		for (int i = 0; i < length; i++) {
			CheckBox box = gridHolders.get(i).checkBox;
			if(box.isChecked()){
				hasOneSelect = true;
				break;
			}
		}
		if(!hasOneSelect)
			gridHolders.get(selectTag).checkBox.setChecked(true);
	}
	
	/**
	 * 
	 * <p>Title: checkboxClear</p>
	 * <p>Description: CheckBox排他性选择效果</p>
	 * @param tag 选中
	 */
	private void checkboxClear(int tag){
		for (int i = 0; i < length; i++) {
			GridHolder holder = gridHolders.get(i);
			// Compares the unboxed tag with tag, so every box's tag must already have been set by
			// getView.
			if((Integer)holder.checkBox.getTag() != tag)
				holder.checkBox.setChecked(false);
		}
		if(callback != null){
			callback.itemSelect(tag, moneys[tag]);
		}
	}
	
	public void setItemSelectCallback(ItemSelectCallback callback){
		this.callback = callback;
	}
	
	public interface ItemSelectCallback{
		/**
		 * 
		 * <p>Title: itemSelect</p>
		 * <p>Description: item选择回调</p>
		 * @param selectItem
		 * @param money
		 */
		void itemSelect(int selectItem, int money);
	}
	
	
	class GridHolder{
		
		View view;
		CheckBox checkBox;
		@SuppressLint("InflateParams")
		public GridHolder(Context context) {
			super();
			view = LayoutInflater.from(context).inflate(R.layout.yingtong_wristband_recharge_item, null);
			checkBox = (CheckBox) view.findViewById(R.id.yt_check);
		}
	}

}
