/*
 * onCreate only sets the layout, background colour and title. onResume and onPause pair Umeng's
 * page and session tracking under the class name, so the start and end calls must use the same
 * string.
 */
package com.weltemex.citizencard.ui.activity;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.weltemex.citizencard.R;

/**
 * 发拼手气红包的页面（红包主页的 red_packet_for_luck 打开）。和其他红包页一样只有界面，没有服务器调用；
 * 返回键由 BaseActivity2 处理。
 */
public class RedPacketGiveOutkActivity extends BaseActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weltemex_red_packet_give_out);
		changebBg(R.color.red_bg, R.string.red_packet_luck);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RedPacketGiveOutkActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RedPacketGiveOutkActivity");
		MobclickAgent.onPause(this);
	}
}
