/*
 * Hosts a map panel and a list panel on one layout, both built from the same root view and from
 * the Intent's "type" extra, which defaults to 0. The screen opens on the map. The right-hand
 * title text switches between the two panels, and its label also records which panel is showing.
 * The map helper is released in onDestroy before the base class tears down.
 */
package com.obrinor.sdk.ui.other;

import android.os.Bundle;
import android.view.View;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;

/**
 * 类说明：智汇商户、营业网点
 */
public class YTWangdianShanghuListActivity extends YTBaseTitleActivity {

	private WangdianShanghuComm shanghuComm = null;
	private WangdianShanghuMapComm shanghuMapComm = null;
	private int contenttype = 0; // 0:智汇商户，1:营业网点
	
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.yingtong_activity_wd_sh_list);
		// 得到类型
		contenttype = getIntent().getIntExtra("type", 0);
		// 得到界面
		View view = findViewById(R.id.root_layout);
		// 创建Comm
		shanghuComm = new WangdianShanghuComm(this, view, contenttype);
		// The support passed here is this activity, so the map helper's Activity cast holds.
		shanghuMapComm = new WangdianShanghuMapComm(this, view, contenttype);
		// 绘制
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void setUpViews() {
		super.setUpViews();
		// 设置标题
		rightText.setVisibility(View.VISIBLE);
		if(contenttype == 1){
			mTitle.setText("营业网点");
			rightText.setText("搜索网点");
		}else{
			mTitle.setText("智汇商户");
			rightText.setText("搜索商户");
		}
		// 绘制Comm
		shanghuComm.setUpViews();
		// The map views must exist before show(true) below uses mapLayout and the location client.
		shanghuMapComm.setUpViews();
		// 显示
		shanghuMapComm.show(true);
		shanghuComm.show(false);
	}

	@Override
	protected void setListenner() {
		shanghuComm.setListenner();
		shanghuMapComm.setListenner();
		// 地图与列表切换事件
		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设定显示页面
				if(rightText.getText().toString().indexOf("搜索") >= 0){
					shanghuMapComm.show(false);
					shanghuComm.show(true);
					if(contenttype == 1){
						rightText.setText("周边网点");
					}else{
						rightText.setText("周边商户");
					}
				}else{
					shanghuMapComm.show(true);
					shanghuComm.show(false);
					if(contenttype == 1){
						rightText.setText("搜索网点");
					}else{
						rightText.setText("搜索商户");
					}
				}
			}
		});
	}

	@Override
	protected void setUpDatas() {
		
	}

	@Override
	protected void onDestroy() {
		// The location client and map view are released before the base activity is destroyed.
		shanghuMapComm.onDestroy();
		super.onDestroy();
	}

}
