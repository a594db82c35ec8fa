/*
 * Shows the detail of one sent red packet, with a share action in the header. Unlike its sibling
 * screens, it styles the header through the NewProductTopTitle view's own changebBg and gives that
 * view a new ShareInfo. It then binds a RedpacketShareDetailAdapter to a String list filled with
 * six "1" entries. Clicks only reach BaseActivity2, so the back button is the only view handled.
 */
package com.weltemex.citizencard.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.network.TypedCallback;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.ui.adapter.RedpacketShareDetailAdapter;
import com.weltemex.citizencard.ui.myview.NewProductTopTitle;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout.OnRefreshListener;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RedPacketSendDetailActivity extends BaseActivity2 implements
		OnItemClickListener, TypedCallback<InfoAllType>, OnRefreshListener {

	private TextView red_packet_luck_balance;

	private ArrayList<String> List;
	private RedpacketShareDetailAdapter adapter;
	private PullableListView resultList;
	private PullToRefreshLayout ptrl;
	private TextView empty_text;
	private WaittingProgress waittingProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weltemex_red_packet_send_detail);
		init();
	}

	private void init() {

		// share_title must be a NewProductTopTitle in weltemex_red_packet_send_detail, or the cast
		// fails.
		NewProductTopTitle product_title = (NewProductTopTitle) findViewById(R.id.share_title);
		product_title.changebBg(RedPacketSendDetailActivity.this, R.color.red_bg,
				R.string.red_packet_my_share);
		// The ShareInfo is handed over with no values set on it here.
		product_title.setShareText(new ShareInfo());

		red_packet_luck_balance = (TextView) findViewById(R.id.red_packet_luck_balance);

		empty_text = (TextView) findViewById(R.id.red_packet_empty_text);
		resultList = (PullableListView) findViewById(R.id.result_list);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		waittingProgress = (WaittingProgress) findViewById(R.id.waitting_progress);
		waittingProgress.setEnd();
		resultList.setOnItemClickListener(this);

		List = new ArrayList<String>();
		adapter = new RedpacketShareDetailAdapter(
				RedPacketSendDetailActivity.this, List);
		// setAdapter runs before the adds, so the notifyDataSetChanged call at the end is needed
		// for the six rows to show.
		resultList.setAdapter(adapter);
		List.add("1");
		List.add("1");
		List.add("1");
		List.add("1");
		List.add("1");
		List.add("1");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void requestSuccess(Object tag, InfoAllType type) {

	}

	@Override
	public void requestError(Object tag, VolleyError error) {

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

	}

	@Override
	public void onClick(View v) {
		// This only delegates, so finishing with the close animation on back is the only click
		// behavior.
		super.onClick(v);

	}

	@Override
	public void onResume() {
		super.onResume(); // 统计时长
		// onPageStart and onPageEnd must use the same page name to bracket this screen's time.
		MobclickAgent.onPageStart("RedPacketSendDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RedPacketSendDetailActivity");
		MobclickAgent.onPause(this);
	}

}
