/*
 * Base activity for the red packet screens. It applies a shared red-packet colour scheme to the
 * title bar and status bar. The back button closes the screen, and the right button opens
 * RedpacketHelpActivity. It also fixes the order in which subclasses build their screen through
 * initView and initListener.
 */
package com.obrinor.sdk.redpacket.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.redpacket.detail.RedpacketHelpActivity;

/**
 * 红包模块基类
 */

public abstract class RedpacketBaseActivity extends YTBaseTitleActivity {

   @Override
   protected void initActivity(Bundle savedInstanceState) {
      // The layout is set first so the later steps can find their views in it.
      setContentView(getContentID());
      setUpViews();
      // The order is base title views, then subclass views, then data, then listeners, so data is
      // shown only in views that are ready.
      initView();
      setUpDatas();
      setListenner();
   }

   /**
    * 初始化控件
    */
   protected abstract void initView();

   /**
    * 初始化监听事件
    */
   protected abstract void initListener();

   @Override
   protected void setUpViews() {
      // The parent call must stay first, because the lines below recolour the title views it
      // prepares.
      super.setUpViews();
      title.setBackgroundResource(R.color.redpacket_home_bg);
      back.setBackgroundResource(R.drawable.redpacket_btn_back_selector);
      mTitle.setTextColor(getResources().getColor(R.color.redpacket_title_color));
      rightText.setTextColor(getResources().getColor(R.color.redpacket_title_color));
   }

   @Override
   protected Integer getStatusBarTintResource() {
      return R.color.redpacket_home_bg;
   }

   /**
    * 设置布局id
    *
    * @return 布局资源id
    */
   protected abstract int getContentID();

   @Override
   protected void setListenner() {
      back.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            finish();
         }
      });
      rightButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent intent = new Intent(RedpacketBaseActivity.this, RedpacketHelpActivity.class);
            startActivity(intent);
         }
      });
      // Subclass listeners are attached last, after the shared back and help buttons.
      initListener();
   }
}
