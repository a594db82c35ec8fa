/*
 * Shows the list of received red packets. init colors the header through BaseActivity2.changebBg
 * and binds a RedpacketGetAdapter to a String list that it fills with six "1" entries. Tapping
 * red_packet_get_layout opens RedPacketSendActivity and closes this screen, so the two screens
 * replace each other rather than stacking up. Back navigation and the network check come from
 * BaseActivity2.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.network.TypedCallback;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.ui.adapter.RedpacketGetAdapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout.OnRefreshListener;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RedPacketGetActivity extends BaseActivity2 implements
		OnItemClickListener, TypedCallback<InfoAllType>, OnRefreshListener {

	private TextView red_packet_luck_balance;
	private LinearLayout red_packet_get_layout;

	private ArrayList<String> List;
	private RedpacketGetAdapter adapter;
	private PullableListView resultList;
	private PullToRefreshLayout ptrl;
	private TextView empty_text;
	private WaittingProgress waittingProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before init, because every findViewById in init and in changebBg
		// searches this layout.
		setContentView(R.layout.weltemex_red_packet_get);
		init();
	}

	private void init() {

		// changebBg also hides the right title button and attaches the back button listener.
		changebBg(R.color.red_bg, R.string.red_packet_get_list);

		red_packet_luck_balance = (TextView) findViewById(R.id.red_packet_luck_balance);
		red_packet_get_layout = (LinearLayout) findViewById(R.id.red_packet_get_layout);

		empty_text = (TextView) findViewById(R.id.red_packet_empty_text);
		resultList = (PullableListView) findViewById(R.id.result_list);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		waittingProgress = (WaittingProgress) findViewById(R.id.waitting_progress);
		waittingProgress.setEnd();
		resultList.setOnItemClickListener(this);
		red_packet_get_layout.setOnClickListener(this);

		List = new ArrayList<String>();
		// The rows are added after setAdapter, so the notifyDataSetChanged call below is what
		// makes the list redraw with them.
		adapter = new RedpacketGetAdapter(RedPacketGetActivity.this, List);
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
		// super.onClick handles the back button first, so the id check below only has to match the
		// header link.
		super.onClick(v);

		if (v.getId() == R.id.red_packet_get_layout) {

			mystartActivity(new Intent(RedPacketGetActivity.this,
					RedPacketSendActivity.class));
			// Finishing here means that going back from RedPacketSendActivity does not return to
			// this screen.
			finish();

		}

	}

	@Override
	public void onResume() {
		super.onResume(); // 统计时长
		// onPageStart and onPageEnd bracket this screen under the same name, and the two strings
		// must match.
		MobclickAgent.onPageStart("RedPacketGetActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RedPacketGetActivity");
		MobclickAgent.onPause(this);
	}

}
