/*
 * Shows a list of self-service card maintenance functions and opens the screen of the one tapped.
 * initActivity sets the layout, then builds views, data and the listener in that order, because
 * setUpDatas needs the list view found first. Each item carries its target activity class, which
 * becomes the Intent target.
 */
package com.obrinor.sdk.ui.mine.cardmaintain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.YTMineAdapter;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTItem;

/**
 * 
 * 智汇卡自助维护.
 * 
 * 
 */
public class YTMaintainActivtiy extends YTBaseTitleActivity {
	private ListView listView;
	private YTMineAdapter adapter;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.yingtong_activity_maintain);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		listView = (ListView) findViewById(R.id.yt_my_list);
	}

	@Override
	protected void setUpDatas() {
		// The adapter holds the array built below, so the list shows exactly those entries.
		adapter = new YTMineAdapter(getContext(), getFunctionItems2(), -1);
		mTitle.setText("智汇自助维护");
		listView.setAdapter(adapter);
	}

	@Override
	protected void setListenner() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes that array, so position 0 yields the repair item, which
				// opens YTMaintainNfc.
				YTItem item = (YTItem) adapter.getItem(position);
				Intent intent = new Intent(context, item.getCla());
				// The extra is chosen by exact title text; a title matching neither branch starts
				// the activity with no type extra.
				if (item.getTitle().equals("自助修复")) {
					intent.putExtra(YTMaintainDoneActivity.EXTRA_TYPE, YTMaintainNfc.ACTIVE);

				} else if (item.getTitle().equals("自助激活")) {
					intent.putExtra(YTMaintainDoneActivity.EXTRA_TYPE, YTMaintainNfc.ACTIVE);
				}

				startActivity(intent);
			}
		});
	}

	/**
	 * The array order is the on-screen order.
	 */
	private YTItem[] getFunctionItems2() {
		return new YTItem[] {
				new YTItem("自助修复", R.drawable.yingtong_maintain_weihu,
						YTMaintainNfc.class),

		};
	}
}
