/*
 * Two-tab version of the info screen, with people and government fragments in a ViewPager started
 * on the "InfoNum" intent extra (default 0). Tab taps move the pager; each page change records
 * Item, recolors both tabs and calls madapter.update. firstInit is set true after setup and can be
 * changed through setFirstInit.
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
import com.weltemex.citizencard.ui.adapter.InfoCardFragmentAdapter;
import com.weltemex.citizencard.ui.fragment.InfoGovernmentFragment;
import com.weltemex.citizencard.ui.fragment.InfoPeopleFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class InformationCardActivity extends BaseActivity2{

	private myOnPageChangeListener myOnPageChangeListener;
	private InfoCardFragmentAdapter madapter;
	private ViewPager mViewPager;

	private ArrayList<Fragment> fragments;
	
	//Tab
	private TextView[] viewchild = new TextView[2];
	private boolean firstInit;
	private int Item = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weltemex_activity_card_information); 
		initSecondTitle(R.string.info_title,false);//初始化标题
		
		Intent intent =getIntent();
		int InfoNum=intent.getIntExtra("InfoNum", 0);
		// The start page is set before the listener exists, so Item and tab colors are set
		// directly rather than by onPageSelected.
		initViewPager(InfoNum);	
		InitTextView(InfoNum);
	}
	private void InitTextView(int InfoNum) {
		viewchild[0] = (TextView) findViewById(R.id.card_people_title);
		viewchild[1] = (TextView) findViewById(R.id.card_government_title);
		SetTextColor(InfoNum);
		for (int i = 0; i < 2; i++) {
			viewchild[i].setOnClickListener(new txtListener(i));
		}
	}

	/**
	 * Tapping a tab moves the pager, and the resulting page change recolors the tabs.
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
		InfoPeopleFragment People = new InfoPeopleFragment();
		InfoGovernmentFragment Government = new InfoGovernmentFragment();
		
		fragments.add(People);
		fragments.add(Government);
		
		// 将页面切换监听设置在ViewPager上
		madapter = new InfoCardFragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(madapter);
		mViewPager.setCurrentItem(InfoNum);
		myOnPageChangeListener = new myOnPageChangeListener();
		mViewPager.setOnPageChangeListener(myOnPageChangeListener);
		Item = InfoNum;
		firstInit = true;
	}

	 
	public class myOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Keeps Item, tab colors and the adapter in step with the shown page.
		 */
		public void onPageSelected(int position) {
			Item = position;
			SetTextColor(position);
			madapter.update(position);
		}
	}
	 
	/**
	 * Highlights only the tab at index selected; the other tab gets text_normal.
	 */
	private void SetTextColor(int selected) {
		for (int i = 0; i < 2; i++) {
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
