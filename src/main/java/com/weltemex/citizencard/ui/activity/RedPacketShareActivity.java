/*
 * Shows the confirmation that a red packet was sent, with share buttons. init sets the header via
 * changebBg, chooses the success message from the accountbool intent extra, and sets a font loaded
 * from the assets on that message. Each share layout click calls one share method on a new
 * ShareSelectDialog built with an empty ShareInfo.
 */
package com.weltemex.citizencard.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.ui.adapter.RedpacketShareAdapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.ShareSelectDialog;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RedPacketShareActivity extends BaseActivity2 {

	private TextView red_packet_success_text;
	private LinearLayout weicin_haoyou_layout, weicin_pengyouquan_layout,
			qq_share_layout;

	private TextView red_packet_luck_balance;
	private LinearLayout red_packet_send_layout;

	private ArrayList<String> List;
	private RedpacketShareAdapter adapter;
	private PullableListView resultList;
	private PullToRefreshLayout ptrl;
	private TextView empty_text;
	private WaittingProgress waittingProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weltemex_red_packet_share);
		init();
	}

	private void init() {

		changebBg(R.color.red_bg, R.string.red_packet_my_share_title);

		red_packet_success_text = (TextView) findViewById(R.id.red_packet_success_text);
		weicin_haoyou_layout = (LinearLayout) findViewById(R.id.weicin_haoyou_layout);
		weicin_pengyouquan_layout = (LinearLayout) findViewById(R.id.weicin_pengyouquan_layout);
		qq_share_layout = (LinearLayout) findViewById(R.id.qq_share_layout);

		weicin_haoyou_layout.setOnClickListener(this);
		weicin_pengyouquan_layout.setOnClickListener(this);
		qq_share_layout.setOnClickListener(this);
		
		//判断是否普通账户           true  高级            false  普通
		boolean isSelect = getIntent().getBooleanExtra("accountbool", true);
		if(!isSelect){
			red_packet_success_text.setText(getResources().getString(R.string.red_packet_send_success_nomal));
		}

		// The font is loaded from the app's assets each time init runs.
		Typeface fontFace = Typeface.createFromAsset(getAssets(),
				"fonts/SentySnowMountain.ttf");
		red_packet_success_text.setTypeface(fontFace);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);

		// A new ShareInfo and ShareSelectDialog are built on every click, including a back-button
		// click, before the id is checked. Only the three share ids lead to a call on the dialog.
		ShareInfo shareInfo = new ShareInfo();
		ShareSelectDialog ds = new ShareSelectDialog(this, shareInfo);

		if (v.getId() == R.id.weicin_haoyou_layout) {

			ds.setSocializeWeixin();

		} else if (v.getId() == R.id.weicin_pengyouquan_layout) {

			ds.setSocializeWxcircle();

		} else if (v.getId() == R.id.qq_share_layout) {

			ds.setSocializeQQ();

		}

	}

	@Override
	public void onResume() {
		super.onResume(); // 统计时长
		// The page name must match the one in onPageEnd so the analytics can pair the two calls.
		MobclickAgent.onPageStart("RedPacketShareActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RedPacketShareActivity");
		MobclickAgent.onPause(this);
	}

}
