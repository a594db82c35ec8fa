/*
 * Shows a two-entry list of card pages and opens the tapped entry's activity. initActivity sets
 * the layout, then looks up the list, fills it and binds the click handler, in that order, because
 * each step uses what the one before set up.
 */
package com.obrinor.sdk.ui.wisdom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.YTMineAdapter;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTItem;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.mine.YTMineBankCardsActivity;
import com.obrinor.sdk.ui.mine.YTMineWisdomCardsActivity;
import com.obrinor.sdk.utils.YTCheckUtil;

/**
 * "我的卡"页面
 */
public class YTMycardActivity extends YTBaseTitleActivity {

	private ListView listView;
	private YTMineAdapter adapter;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// The layout must be set before setUpViews, or findViewById cannot find the list.
		setContentView(R.layout.yingtong_activity_mycard);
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
		adapter = new YTMineAdapter(getContext(), getFunctionItems2(), -1);
		mTitle.setText("我的卡");
		listView.setAdapter(adapter);
	}

	@Override
	protected void setListenner() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				YTItem item = (YTItem) adapter.getItem(position);
				String memberCode = YTUserInfoPref.getInstance(context)
						.getMemberCode();
				// A null or empty member code counts as logged out, so nothing is opened.
				if (TextUtils.isEmpty(memberCode)) { // 未登录
					showToastShort("请先登录");
					return;
				}
				// If the card-support check fails, the tap ends here with no toast from this
				// method.
				if (!YTCheckUtil.checkCardSupport(context)) {
					return;
				}
				startActivitywithnoBundle(item.getCla());
			}
		});
	}

	/**
	 * Array order is list order, so position 0 opens the wisdom-card page and position 1 the
	 * bank-card page.
	 */
	private YTItem[] getFunctionItems2() {
		return new YTItem[] {
				new YTItem("我的智汇卡", R.drawable.yingtong_mine_zhihui_card,
						YTMineWisdomCardsActivity.class),
				new YTItem("我的银行卡", R.drawable.yingtong_mine_bankcard,
						YTMineBankCardsActivity.class) };
	}

}
