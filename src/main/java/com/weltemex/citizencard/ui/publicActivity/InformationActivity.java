/*
 * Shows four info fragments in a ViewPager under four tab TextViews, starting on the page named by
 * the "InfoNum" intent extra (default 0). Tab taps move the pager, and each page change records
 * Item, recolors the tabs and calls madapter.update with the new position. firstInit is set true
 * after setup and can be changed through setFirstInit.
 */
package com.weltemex.citizencard.ui.publicActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.ui.activity.BaseActivity2;
import com.weltemex.citizencard.ui.adapter.InfoFragmentAdapter;
import com.weltemex.citizencard.ui.fragment.InfoAssistantFragment;
import com.weltemex.citizencard.ui.fragment.InfoHeadFragment;
import com.weltemex.citizencard.ui.fragment.InfoNewFragment;
import com.weltemex.citizencard.ui.fragment.InfoQuestionFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class InformationActivity extends BaseActivity2{

	private myOnPageChangeListener myOnPageChangeListener;
	private InfoFragmentAdapter madapter;
	private ViewPager mViewPager;

	private ArrayList<Fragment> fragments;
	
	//Tab
	private TextView[] viewchild = new TextView[4];
	private boolean firstInit;
	private int Item = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weltemex_activity_information); 
		initSecondTitle(R.string.info_title,false);//初始化标题
		
		Intent intent =getIntent();
		int InfoNum=intent.getIntExtra("InfoNum", 0);
		// The start page is set before the page listener is attached, so onPageSelected does not
		// fire for it; Item is set by hand here and the tabs are colored in InitTextView.
		initViewPager(InfoNum);	
		InitTextView(InfoNum);
	}
	private void InitTextView(int InfoNum) {
		viewchild[0] = (TextView) findViewById(R.id.info_headline);
		viewchild[1] = (TextView) findViewById(R.id.info_newrecommend);
		viewchild[2] = (TextView) findViewById(R.id.info_assistant);
		viewchild[3] = (TextView) findViewById(R.id.info_question);
		SetTextColor(InfoNum);
		for (int i = 0; i < 4; i++) {
			viewchild[i].setOnClickListener(new txtListener(i));
		}
	}

	/**
	 * Each listener keeps its tab index and moves the pager there, which then triggers
	 * onPageSelected.
	 */
	public class txtListener implements View.OnClickListener {
		private int index = 0;

		public txtListener(int i) {
			index = i;
		}
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}
	}
	
	private void initViewPager(int InfoNum) {
		mViewPager = (ViewPager) findViewById(R.id.myViewPager);
		fragments = new ArrayList<Fragment>(); 
		InfoHeadFragment InfoHead = new InfoHeadFragment();
		InfoNewFragment InfoNew = new InfoNewFragment();
		InfoAssistantFragment InfoAssistant = new InfoAssistantFragment();
		InfoQuestionFragment InfoQuestion = new InfoQuestionFragment();
		
		fragments.add(InfoHead);
		fragments.add(InfoNew);
		fragments.add(InfoAssistant);
		fragments.add(InfoQuestion);
		
		// 将页面切换监听设置在ViewPager上
		madapter = new InfoFragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(madapter);
		mViewPager.setCurrentItem(InfoNum);
		myOnPageChangeListener = new myOnPageChangeListener();
		mViewPager.setOnPageChangeListener(myOnPageChangeListener);
		// Records the start page, because the listener misses the first selection.
		Item = InfoNum;
		firstInit = true;
	}

	 
	public class myOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Keeps Item, tab colors and the adapter in step with the visible page.
		 */
		public void onPageSelected(int position) {
			Item = position;
			SetTextColor(position);
			madapter.update(position);
		}
	}
	 
	/**
	 * Only the tab whose index equals selected gets the title_bg color; every other tab gets
	 * text_normal.
	 */
	private void SetTextColor(int selected) {
		for (int i = 0; i < 4; i++) {
			if (i == selected)
				viewchild[i].setTextColor(getResources().getColor(R.color.title_bg));
			else
				viewchild[i].setTextColor(getResources().getColor(R.color.text_normal));
		}
	}

	public int getItem() {
		return Item;
	}

	public boolean isFirstInit() {
		return firstInit; 
	}

	public void setFirstInit(boolean firstInit) {
		this.firstInit = firstInit;
	}

	@Override
	protected void onDestroy() { 
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
